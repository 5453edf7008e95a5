/*
 * Base for presenters that hold a model of type T and pass updates on to listeners. handle(client)
 * stores the ReaderClient and then calls the onInit hook. dispatch copies a non-null update into
 * the held model before passing it to the registered listeners.
 */
package com.bytedance.sdk.djx.proguard2.reader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.proguard2.layout2.Preference;
import com.bytedance.sdk.djx.proguard2.dispatch.ListenerDispatcher;
import com.bytedance.sdk.djx.proguard2.dispatch.Listener;
import com.bytedance.sdk.djx.proguard2.api.ActionListener;
import com.bytedance.sdk.djx.proguard2.api.ModelSource;

public abstract class BasePresenter<T extends Preference> implements ModelSource<T>, ActionListener {
    protected final ListenerDispatcher<T> listeners = new ListenerDispatcher<>(true);
    protected ReaderClient listener;
    /**
     * The model instance is kept and updated in place by copyFrom, so a reference taken from
     * getModel sees later dispatches.
     */
    protected T data;

    public BasePresenter(T data) {
        this.data = data;
    }

    public void onInit() {
    }

    @NonNull
    @Override
    public T getModel() {
        return this.data;
    }

    @Override
    public void handle(ReaderClient client) {
        // The client is stored before onInit runs, so subclasses can use it inside onInit.
        this.listener = client;
        onInit();
    }

    @Override
    public void addListener(Listener<T> listener) {
        listeners.addListener(listener);
    }

    @Override
    public void dispatch(@Nullable T data) {
        if (data != null) {
            this.data.copyFrom(data);
        }
        // Listeners receive the argument itself rather than the held model, and they receive null
        // as well.
        listeners.dispatch(data);
    }
}
