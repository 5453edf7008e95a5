package com.sdk.smcrypto;

public enum ErrorCodes {
   E10200(10200, "encryption failed"),
   E10400(10400, "input is null"),
   E10403(10403, "public key is not an uncompressed point"),
   E10406(10406, "cipher text too short"),
   E10415(10415, "input is empty"),
   E10416(10416, "public key cannot be decoded"),
   E10417(10417, "public key length is not 65 bytes");

   public final int code;
   public final String message;

   ErrorCodes(int code, String message) {
      this.code = code;
      this.message = message;
   }
}
