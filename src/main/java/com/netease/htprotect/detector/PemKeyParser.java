/*
 * Builds a KeyStore.PrivateKeyEntry from two inputs. The first is a hex string decoded as a PKCS#8
 * EC private key. The second is an XML document whose first Key element with algorithm "ecdsa"
 * holds Certificate children in "pem" format. loadPrivateKeyEntry resets the shared parser input,
 * certificate list and key, then decodes the key. It then calls readEcdsaKey, which finds the
 * element and hands off to readKeyCertificates to collect each certificate until the closing Key
 * tag. Because these fields are shared by all helpers, one instance serves one load at a time.
 */
package com.netease.htprotect.detector;

import android.util.Base64;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PemKeyParser {
    private final XmlPullParser xmlParser;
    /**
     * Certificates are stored in document order, which becomes the chain order of the returned
     * entry.
     */
    private final List certificates;
    private PrivateKey privateKey;
    private final CertificateFactory certificateFactory;

    public PemKeyParser() throws CertificateException {
        this.xmlParser = Xml.newPullParser();
        this.certificates = new ArrayList<>();
        this.certificateFactory = CertificateFactory.getInstance("X.509");
    }

    private void readKeyCertificates() throws IOException, XmlPullParserException {
        final String KEY_TAG = "Key";
        final String FORMAT_ATTR = "format";
        final String PEM_FORMAT = "pem";
        final String TYPE_CERTIFICATE = "Certificate";

        // The loop runs until the END_TAG named Key. It expects the parser to be positioned inside
        // that element, as readEcdsaKey leaves it.
        while (xmlParser.getEventType() != XmlPullParser.END_TAG || !KEY_TAG.equals(xmlParser.getName())) {
            if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
                String format = xmlParser.getAttributeValue(null, FORMAT_ATTR);
                if (TYPE_CERTIFICATE.equals(xmlParser.getName()) && PEM_FORMAT.equals(format)) {
                    // Advancing once lands on the element's text, which getText returns as the PEM
                    // body.
                    xmlParser.next();
                    addCertificate(xmlParser.getText());
                }
            }
            xmlParser.next();
        }
    }

    private void addCertificate(String certificateData) throws IOException {
        try {
            byte[] cleanedCertData = decodePemBody(certificateData);
            ByteArrayInputStream certStream = new ByteArrayInputStream(cleanedCertData);
            Certificate certificate = certificateFactory.generateCertificate(certStream);
            certificates.add(certificate);
        } catch (CertificateException e) {
            // Parse failures are rethrown as IOException, so callers handle a single checked type.
            throw new IOException(e);
        }
    }

    private static byte[] decodePemBody(String pemData) {
        StringBuilder sb = new StringBuilder();
        // Each line is trimmed, which also strips a trailing carriage return. Blank lines and
        // lines starting with '-', such as the BEGIN and END armor, are dropped. Only the Base64
        // body lines are kept, each followed by a newline.
        String[] lines = pemData.split(Pattern.quote("\n"));
        for (String line : lines) {
            line = line.trim();
            if (!line.isEmpty() && line.charAt(0) != '-') {
                sb.append(line);
                sb.append("\n");
            }
        }
        return Base64.decode(sb.toString(), Base64.DEFAULT);
    }

    // 解析 XML 中 ecdsa Key 下的 PEM 证书链，并与十六进制 PKCS#8 私钥组成条目
    public final KeyStore.PrivateKeyEntry loadPrivateKeyEntry(String xmlContent, String base64PrivateKey) throws IOException {
        try {
            xmlParser.setInput(new StringReader(xmlContent));
            certificates.clear();
            privateKey = null;

            // The second argument is decoded as hex, not Base64. For example, "0a1F" gives the
            // bytes 0x0A and 0x1F.
            byte[] keyBytes = hexToBytes(base64PrivateKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            // The key is decoded before any XML is read, so a bad key fails before parsing starts.
            privateKey = keyFactory.generatePrivate(keySpec);

            readEcdsaKey();

        } catch (XmlPullParserException | GeneralSecurityException e) {
            // Parser and key-spec errors become IOException. An IllegalArgumentException from
            // hexToBytes is not caught here and propagates unchanged.
            throw new IOException(e);
        }

        // This covers XML with no ecdsa Key element, or with no pem Certificate inside it.
        if (privateKey == null || certificates.isEmpty()) {
            throw new IOException("No key or certificate found");
        }

        Certificate[] certArray = (Certificate[]) certificates.toArray(new Certificate[0]);
        return new KeyStore.PrivateKeyEntry(privateKey, certArray);
    }

    private static PrivateKey parseHexPrivateKey(String hexPrivateKey) throws GeneralSecurityException {
        byte[] keyBytes = hexToBytes(hexPrivateKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("EC");
        return keyFactory.generatePrivate(keySpec);
    }

    /**
     * Each pair of characters becomes one byte, and Character.digit accepts either letter case.
     * For example, "a3" gives high 10 and low 3, so (10<<4)+3 = 163, which is stored as the byte
     * -93. An odd length or a non-hex character throws IllegalArgumentException, and an empty
     * string yields an empty array.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex string length must be even");
        }

        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            int high = Character.digit(hex.charAt(i), 16);
            int low = Character.digit(hex.charAt(i + 1), 16);
            if (high == -1 || low == -1) {
                throw new IllegalArgumentException("Invalid hex character in string");
            }
            data[i / 2] = (byte) ((high << 4) + low);
        }
        return data;
    }

    private void readEcdsaKey() throws IOException, XmlPullParserException {
        final String ALGORITHM_ATTR = "algorithm";
        final String ECDSA_ALGO = "ecdsa";

        // Only the first matching Key is handled, because the method returns right after it. If
        // none exists the loop reaches END_DOCUMENT with the certificate list still empty.
        while (xmlParser.next() != XmlPullParser.END_DOCUMENT) {
            if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
                String name = xmlParser.getName();
                String algorithm = xmlParser.getAttributeValue(null, ALGORITHM_ATTR);

                if ("Key".equals(name) && ECDSA_ALGO.equals(algorithm)) {
                    // nextTag moves to the first child start tag, or to Key's own end tag when the
                    // element is empty. In the empty case readKeyCertificates exits at once.
                    xmlParser.nextTag();
                    readKeyCertificates();
                    return;
                }
            }
        }
    }
}
