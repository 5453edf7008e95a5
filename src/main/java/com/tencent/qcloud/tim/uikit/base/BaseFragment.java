package com.tencent.qcloud.tim.uikit.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltaria.broadcast.BroadcastManager;

/**
 * Base of the kit's fragments: context is the hosting activity's context while attached;
 * broadcastManager (made in onCreate) drops its receivers in onDestroy.
 */
public class BaseFragment extends Fragment {

    protected Context context;
    protected BroadcastManager broadcastManager;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastManager = new BroadcastManager(getContext());
    }

    @Override
    public void onDestroy() {
        if (broadcastManager != null) {
            broadcastManager.unregister();
        }
        super.onDestroy();
    }
}
