package com.sdk.smcrypto;

public class SdkCryptoException extends Exception {
   private final ErrorCodes errorCode;

   public SdkCryptoException(ErrorCodes errorCode) {
      super(errorCode.code + ": " + errorCode.message);
      this.errorCode = errorCode;
   }

   public SdkCryptoException(ErrorCodes errorCode, Throwable cause) {
      super(errorCode.code + ": " + errorCode.message, cause);
      this.errorCode = errorCode;
   }

   public ErrorCodes getErrorCode() {
      return errorCode;
   }
}
