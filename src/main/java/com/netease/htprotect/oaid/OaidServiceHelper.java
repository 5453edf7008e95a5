package com.netease.htprotect.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Helper class for fetching an identifier and a limit-tracking flag via a bound service connection.
 */
public final class OaidServiceHelper {

    public static String getOaid(Context context) {
        try {
            return bindAndFetch(context).oaid;
        } catch (Exception e) {
            return null;
        }
    }

    private static IdResult bindAndFetch(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            String msg = decode(new char[] {

            }, "");
            throw new IllegalStateException(msg);
        }

        int appFlags = context.getPackageManager()
                .getPackageInfo(decode(new char[] {

                }, ""), 0).applicationInfo.flags;
        if ((appFlags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            String msg = decode(new char[] {

            }, "");
            throw new IllegalStateException(msg);
        }

        ServiceWaiter waiter = new ServiceWaiter();
        String action = decode(new char[] {

        }, "");
        Intent intent = new Intent(action);
        intent.setPackage(decode(new char[] {

        }, ""));

        if (!context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
            String msg = decode(new char[] {

            }, "");
            throw new IOException(msg);
        }

        try {
            if (waiter.bound) {
                throw new IllegalStateException();
            }
            waiter.bound = true;
            IBinder binder = (IBinder) waiter.binderQueue.poll(waiter.timeoutMs, TimeUnit.MILLISECONDS);
            IdServiceProxy proxy = new IdServiceProxy(binder);
            String oaid = proxy.getOaid();
            boolean limitTracking = proxy.isLimitTrackingEnabled();
            return new IdResult(oaid, limitTracking);
        } finally {
            context.unbindService(waiter);
        }
    }

    // Reverses the per-character byte scrambling using the key.
    public static String decode(char[] chars, String key) {
        int keyLen = key.length();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c > 255) {
                chars[i] = (char) (((c ^ (key.charAt(i % keyLen) & 0xFF)) & 0xFFFF) & 0xFFFF);
            } else {
                int v = c;
                v = ((v << 7) | (v >> 1)) & 0xFF;
                v = (v + i) & 0xFF;
                v = (v ^ i) & 0xFF;
                v = v + 166;
                v = v & 0xFF;
                v = ((v << 7) ^ (v >> 1)) & 0xFF;
                v = v - 90;
                v = v & 0xFF;
                v = ((v << 5) | (v >> 3)) & 0xFF;
                chars[i] = (char) ((key.charAt(i % keyLen) ^ v) & 0xFF & 0xFF);
            }
        }
        return new String(chars);
    }

    public static final class IdResult {
        final String oaid;
        private final boolean limitTracking;

        public IdResult(String oaid, boolean limitTracking) {
            this.oaid = oaid;
            this.limitTracking = limitTracking;
        }
    }

    public static final class ServiceWaiter implements ServiceConnection {
        boolean bound = false;
        final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue<>(1);
        long timeoutMs = 2000L;

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                this.binderQueue.put(binder);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    public static final class IdServiceProxy implements IInterface {
        private final IBinder remote;

        public IdServiceProxy(IBinder binder) {
            this.remote = binder;
        }

        @Override
        public final IBinder asBinder() {
            return this.remote;
        }

        public final boolean isLimitTrackingEnabled() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(decode(new char[] {
                    '0', '\u00ce', '\u00ae', '\u009d', '\u0001', 'V', '\u00b3', '\u00cf', '\u00b6', '\u00dc',
                    '\u00e9', '\u00a9', '\u00b3', '\u00cf', 'm', '\u0085', 'A', 'I', '\u00db', '\u00cf',
                    'v', '\u00ed', '\u0099', 'Y', '\u00f2', '1', '\u0007', '\u0015', 'b', '\u00d8',
                    '\u00b3', '\u0091', '4', '\u009a', '\u00c0', ')', '\u00d3', '\u00a6', ',', '\u0085',
                    '\u00a0', ')', '\u00b3', '\u0090', '\u0017', '-', 'Y', '\u009a', '\u00ad', '/',
                    '\f', '4', '\u00a1', '\u00b6', '\u00b2', '\u00d0', '\u00d5', '}', '\u0001', 'Z',
                    '\u00f2', '\u00bc', 'O', '\u00e5', '\u00e3', '\u00a7', '0', '\u000e'
                }, ""));
                data.writeInt(1);
                remote.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public final String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(decode(new char[] {
                    
                }, ""));
                remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
