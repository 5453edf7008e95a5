/*
 * Gets an identifier from a service in another package. It first checks that a decoded package is
 * installed, then binds to a decoded class in it, waits up to two seconds for the binder and calls
 * queryId through ISamsungDeviceIdService. Unlike the other service fetchers, it takes no lock and
 * does not check the calling thread. Any exception yields null, and decodeString supplies the
 * package and class names.
 */
package com.netease.htprotect.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import java.util.concurrent.TimeUnit;

public final class ClassServiceIdFetcher {
    public static String getIdFromClassService(Context context) {
        String str = null;
        try {
            // Skips binding entirely when the target package is absent.
            if (!ProbeUtils.hasPackage(context, decodeString(new char[]{}, ""))) {
                return null;
            }
            Intent intent = new Intent();
            intent.setClassName(decodeString(new char[]{}, ""), decodeString(new char[]{}, ""));
            BinderConnection bc = new BinderConnection();
            // Flag 1 is Context.BIND_AUTO_CREATE.
            boolean bound = context.bindService(intent, bc, 1);
            // If binding fails, the method returns the null it started with.
            if (bound) {
                try {
                    // A connection already flagged as bound is rejected; the exception is
                    // swallowed and the connection is still unbound.
                    if (bc.bound) {
                        throw new IllegalStateException();
                    }
                    bc.bound = true;
                    // Waits up to 2000 ms for the binder; a timeout gives null.
                    IBinder binder = bc.binderQueue.poll(2000, TimeUnit.MILLISECONDS);
                    // Whatever queryId returns, including an empty string, is passed back
                    // unchanged.
                    str = ISamsungDeviceIdService.Stub.asInterface(binder).queryId();
                } catch (Exception e) {
                } finally {
                    try {
                        // Runs on every exit from the bound block; unbind errors are ignored.
                        context.unbindService(bc);
                    } catch (Exception e2) {
                    }
                }
            }
        } catch (Exception e3) {
        }
        return str;
    }

    // Decodes the given characters in place with the key and returns them as a string.
    private static String decodeString(char[] encodedChars, String key) {
        int keyLen = key.length();
        for (int i = 0; i < encodedChars.length; i++) {
            char encodedChar = encodedChars[i];
            // Chars above 255 only get XORed with the low byte of the key char at this position
            // modulo the key length.
            if (encodedChar > 255) {
                encodedChar = (char) (((encodedChar ^ (255 & key.charAt(i % keyLen))) & 65535) & 65535);
            } else {
                encodedChar = (char) (((encodedChar << 7) | (encodedChar >> 1)) & 255);
                encodedChar = (char) (((encodedChar & 255) + i) & 255);
                // XORing the position after masking to 255 keeps the value within a byte even when
                // i exceeds 255.
                encodedChar = (char) ((encodedChar ^ i) & 255);
                encodedChar = (char) ((encodedChar + 44) & 255);
                // The XOR of the two masked shifts is a one-bit right rotate, since the halves
                // never share a bit.
                encodedChar = (char) (((encodedChar << 7) & 255) ^ ((encodedChar >> 1) & 255));
                encodedChar = (char) (((encodedChar & 255) - 212) & 255);
                // Rotates right by three bits, for example 0x08 becomes 0x01.
                encodedChar = (char) (((encodedChar << 5) & 255) | ((encodedChar >> 3) & 255));
                encodedChar = (char) (((encodedChar ^ key.charAt(i % keyLen)) & 255) & 255);
            }
            encodedChars[i] = encodedChar;
        }
        return new String(encodedChars);
    }
}
