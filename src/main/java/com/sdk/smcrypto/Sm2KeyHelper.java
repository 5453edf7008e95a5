package com.sdk.smcrypto;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

/**
 * SM2 keys on the sm2p256v1 curve.
 */
public class Sm2KeyHelper {
   private final ECDomainParameters domain;

   public Sm2KeyHelper() {
      X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
      domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
   }

   /** A public key from its encoded point (65 bytes, 0x04 || X || Y). */
   public ECPublicKeyParameters decodePublicKey(byte[] encoded) {
      return new ECPublicKeyParameters(domain.getCurve().decodePoint(encoded), domain);
   }
}
