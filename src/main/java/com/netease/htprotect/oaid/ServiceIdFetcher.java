/*
 * Asks a bound service, through IOaidService, for an identifier tied to this app's package name
 * and signature hash. getIdFromService binds to a component given by decoded names and an action,
 * waits up to two seconds for the binder, passes it to readId for the query and then unbinds.
 * readId returns null for a missing service, an error or an empty reply. Calls are serialized on
 * the class and refused on the main thread.
 */
package com.netease.htprotect.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import java.util.concurrent.TimeUnit;

public final class ServiceIdFetcher {
  /**
   * Synchronized on the class, so only one bind-and-wait runs at a time.
   */
  public static synchronized String getIdFromService(Context context) {
    // Because the binder wait can block for two seconds and connection callbacks arrive on the
    // main thread by default, a main-thread call returns null immediately.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      return null;
    }

    String str = null;
    try {
      Intent intent = new Intent();
      ComponentName component = new ComponentName(decodeString(new char[]{}, ""), decodeString(new char[]{}, ""));
      intent.setComponent(component);
      intent.setAction(decodeString(new char[]{}, ""));
      BinderConnection bc = new BinderConnection();
      boolean bound = context.bindService(intent, bc, Context.BIND_AUTO_CREATE);
      // A failed bind leaves nothing to unbind, so the method returns at once.
      if (!bound) {
        return null;
      }
      try {
        // A connection already flagged as bound is rejected. The exception is swallowed, and the
        // finally block still unbinds.
        if (bc.bound) {
          throw new IllegalStateException();
        }
        bc.bound = true;
        // Waits up to 2000 ms for the binder; a timeout gives null.
        IBinder binder = bc.binderQueue.poll(2000, TimeUnit.MILLISECONDS);
        IOaidService service = IOaidService.Stub.asInterface(binder);
        str = readId(service, context);
      } catch (Exception e) {
      } finally {
        try {
          // Unbinding happens on success, failure or timeout, and its errors are ignored.
          context.unbindService(bc);
        } catch (Exception e) {
        }
      }
    } catch (Exception e) {
    }
    return str;
  }

  private static String readId(IOaidService service, Context context) {
    if (service == null) {
      return null;
    }
    try {
      String packageName = context.getPackageName();
      String signHash = ProbeUtils.getSignatureHash(context, packageName);
      String appId = decodeString(new char[]{}, "");
      String id = service.queryId(packageName, signHash, appId);
      // An empty reply is turned into null.
      return TextUtils.isEmpty(id) ? null : id;
    } catch (Exception e) {
      return null;
    }
  }

  // Decodes the given characters in place with the key and returns them as a string.
  public static String decodeString(char[] encodedChars, String key) {
    int i = key.length();
    for (int j = 0; j < encodedChars.length; j++)
    {
      int m = encodedChars[j];
      char c;
      // Chars above 255 are XORed with the low byte of the key char at this position modulo the
      // key length; the rest take the byte-wide path.
      if (m > 255) {
        c = (char)((m ^ (0xFF & key.charAt(j % i))) & 0xFFFF);
      } else {
        int k;
        k = 0xFF & (m << 7 | m >> 1);
        // Adding and XORing the position makes each byte's result depend on its index. j may
        // exceed 255, so the next step masks again.
        k = (k + j & 0xFF) ^ j;
        k = 0xFF & k;
        k = k + 233 & 0xFF;
        k = 0xFF & (k << 7 ^ k >> 1);
        k = k - 23 & 0xFF;
        // Rotates right by three bits. The XOR two steps earlier is likewise a one-bit right
        // rotate, since its halves never overlap.
        k = 0xFF & (k << 5 | k >> 3);
        k = 0xFF & (k ^ key.charAt(j % i));
        k = 0xFF & k;
        c = (char) k;
      }
      // The decoded value overwrites the caller's array.
      encodedChars[j] = c;
    }
    return new String(encodedChars);
  }
}
