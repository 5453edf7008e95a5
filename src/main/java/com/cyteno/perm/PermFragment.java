/*
 * Hosts one permission request inside a platform fragment. onCreate reads a PermissionRequest from
 * the arguments under "ALL" and starts it with request code 10341. onCreateView then lays a
 * translucent overlay of rationale texts over the whole activity window. Results carrying 10341 go
 * back to the request together with requestPending. The onStop/onStart pair restarts the request
 * after a stop unless onStateChanged has marked the fragment hidden, and onDestroy detaches the
 * overlay.
 */
package com.cyteno.perm;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.StateChangeListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionDescriptions;

import java.util.HashMap;

public class PermFragment extends Fragment implements StateChangeListener {

    /**
     * Assigned in onCreate and dereferenced by every later callback, so those callbacks rely on
     * onCreate having found the "ALL" argument.
     */
    public PermissionRequest request;

    /**
     * Set only when onStart restarts the request, and cleared once the next matching result has
     * been handed on, so it tells handleRequestResult whether that result answers a restart.
     */
    public boolean requestPending;

    /**
     * Set by onStop and consumed by the next onStart, so the restart happens once per stop/start
     * cycle and never on the first start.
     */
    public boolean wasStopped;

    /**
     * Written by onStateChanged; while true, onStart skips the restart.
     */
    public boolean hidden;

    // Overlay listing the description of each requested permission
    public LinearLayout tipsLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("PermFragment", "onCreate");
        // A missing arguments bundle or "ALL" entry yields null and fails at the startRequest call
        // below.
        request = getArguments().getParcelable("ALL");

        // Must equal the code tested in onRequestPermissionsResult and reused in onStart.
        request.startRequest(this, 10341);
        Log.d("PERMS", "onCreate");
    }

    @Nullable
    @Override
    @RequiresApi(api = 23)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("PermFragment", "onCreateView");
        // The overlay exists only when this map is non-empty; each key becomes a row title and its
        // value the row text.
        HashMap<String, String> desc = PermissionDescriptions.buildRationaleMessages(request.getDeniedPermissions());
        if (desc != null && desc.size() > 0) {
            tipsLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Top padding of 40 scaled pixels, e.g. scaledDensity 2.0 gives 80 px, truncated by
            // the int cast.
            tipsLayout.setPadding(0, (int) (40 * (getContext().getResources().getDisplayMetrics().scaledDensity)), 0, 0);
            tipsLayout.setLayoutParams(params);
            tipsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            tipsLayout.setOrientation(LinearLayout.VERTICAL);
            tipsLayout.setBackgroundColor(Color.parseColor("#70000000"));
            // HashMap iteration order is unspecified, so the row order is not fixed.
            for (String key: desc.keySet()) {
                View descView = LayoutInflater.from(getContext()).inflate(R.layout.layout_authority_tips, null);
                TextView title = descView.findViewById(R.id.titleTv);
                TextView descl = descView.findViewById(R.id.descTv);
                String d = desc.get(key);
                title.setText(key + "权限使用说明:");
                descl.setText(d);
                Log.d("PermFragmentV4", "key: " + key + " desc: " + d);
                tipsLayout.addView(descView);
            }
            ((ViewGroup)getActivity().getWindow().getDecorView()).addView(tipsLayout);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (tipsLayout != null) {
            // The null-parent check lets onDestroy run even if the overlay was already detached.
            ViewGroup parent = (ViewGroup) tipsLayout.getParent();
            if (parent != null)
                parent.removeView(tipsLayout);
        }
        super.onDestroy();
        Log.d("PERMS", "onDestroy");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10341) {
            // requestPending is passed before being reset, so the flag applies to exactly one
            // result.
            request.handleRequestResult(this, permissions, grantResults, requestPending);
            requestPending = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (wasStopped) {
            wasStopped = false;
            if (!hidden) {
                // Reuses 10341 so the new result reaches handleRequestResult through
                // onRequestPermissionsResult.
                request.startRequest(this, 10341);
                requestPending = true;
            }
        }
        Log.d("PERMS", "onStart");
    }

    @Override
    public void onStateChanged(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!wasStopped) {
            wasStopped = true;
        }
        Log.d("PERMS", "onStop");
    }
}
