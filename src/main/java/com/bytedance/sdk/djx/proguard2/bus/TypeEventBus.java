/*
 * Delivers each posted event to the listeners registered under the exact runtime class name of
 * that event. The bus keeps two maps: one from a class name to its set of listeners, used by post,
 * and one from a listener to its class name, used by unregister. Because the match is on the exact
 * name, a listener registered for a supertype does not get subclass events. Every map access runs
 * under the instance lock.
 */
package com.bytedance.sdk.djx.proguard2.bus;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.ReaderLog;
import com.bytedance.sdk.djx.proguard2.dispatch.Listener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TypeEventBus implements EventBus {
    private final HashMap<String, Set<Listener>> receiversByType = new HashMap<>();
    private final HashMap<Listener, String> typesByReceiver = new HashMap<>();

    @Override
    public <T> void register(Listener<T> receiver) {
        // Only the first generic interface of the receiver's runtime class is read, and its first
        // type argument becomes the event type. A lambda's class has no type arguments, so it ends
        // in one of the logged failures and is not registered.
        Type[] types = receiver.getClass().getGenericInterfaces();
        if (types != null && types.length != 0) {
            Type type = types[0];
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) type;
                Type[] actualTypeArgument = parameterized.getActualTypeArguments();
                Type realType = actualTypeArgument[0];
                if (realType == Object.class) {
                    ReaderLog.errorDefaultTag("fail to register,receiver =%s has Object ParameterizedType ", receiver);
                } else if (realType instanceof Class) {
                    Class<T> convertClass = (Class<T>) realType;
                    registerForType(convertClass, receiver);
                } else {
                    ReaderLog.errorDefaultTag("fail to register,receiver =%s, type = %s is not Class ", receiver, realType);
                }
            } else {
                ReaderLog.errorDefaultTag("fail to register,receiver =%s has no ParameterizedType ", receiver);
            }
        } else {
            ReaderLog.errorDefaultTag("fail to register,receiver =%s has no generic interfaces ", receiver);
        }

    }

    /**
     * Callable directly when reflection cannot find the type. Since the HashSet is keyed by the
     * receiver, registering the same receiver twice for one class keeps one entry.
     */
    public synchronized <T> void registerForType(@NonNull Class<T> clz, @NonNull Listener<T> receiver) {
        String type = clz.getName();
        // A receiver keeps only one type name. Registering it for a second class replaces this
        // entry but leaves it in the first class's set.
        typesByReceiver.put(receiver, type);
        Set<Listener> receivers = receiversByType.get(type);
        if (receivers == null) {
            receivers = new HashSet<>();
            receiversByType.put(type, receivers);
        }
        receivers.add(receiver);
    }

    @Override
    public synchronized void unregister(Listener receiver) {
        if (receiver == null) {
            return;
        }
        // A second unregister of the same receiver finds null here and returns.
        String type = typesByReceiver.remove(receiver);
        if (TextUtils.isEmpty(type)) {
            return;
        }

        Set<Listener> receivers = receiversByType.get(type);
        if (receivers != null) {
            receivers.remove(receiver);
        }
    }

    @Override
    public synchronized void post(@NonNull Object event) {
        String type = event.getClass().getName();
        Set<Listener> receivers = receiversByType.get(type);

        if (receivers == null || receivers.isEmpty()) {
            return;
        }

        // Looping over a copy lets onEvent unregister listeners; the lock is reentrant, and
        // editing the live HashSet mid-loop would throw ConcurrentModificationException. Listeners
        // run on the posting thread while the lock is held.
        for (final Listener receiver : receivers.toArray(new Listener[0])) {
            receiver.onEvent(event);
        }
    }


}
