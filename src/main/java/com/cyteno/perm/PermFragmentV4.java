/*
 * Does the same work as the platform-fragment variant, but as an AndroidX fragment with request
 * code 10342. Creation starts the PermissionRequest taken from the "ALL" argument, and a non-empty
 * rationale map becomes an overlay on the activity's decor view. Results for 10342 return to the
 * request along with the restart flag. A stop followed by a visible start re-issues the request,
 * and destruction removes the overlay.
 */
package com.cyteno.perm;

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
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.StateChangeListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionDescriptions;

import java.util.HashMap;

public class PermFragmentV4 extends Fragment implements StateChangeListener {

    /**
     * Filled in onCreate; all other callbacks assume it is non-null.
     */
    public PermissionRequest request;

    /**
     * True only between a restart in onStart and the next matching result, telling
     * handleRequestResult that the result follows a restart.
     */
    public boolean requestPending;

    /**
     * Raised by onStop and lowered by the next onStart, which limits restarts to one per
     * stop/start cycle.
     */
    public boolean wasStopped;

    /**
     * Updated through onStateChanged; a true value blocks the restart in onStart.
     */
    public boolean hidden;

    // Overlay listing the description of each requested permission
    public LinearLayout tipsLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("PermFragmentV4", "onCreate");
        // Without arguments or an "ALL" parcelable this is null, and the next line throws.
        request = getArguments().getParcelable("ALL");

        // 10342 must match the check in onRequestPermissionsResult and the restart in onStart.
        request.startRequest(this, 10342);
        Log.d("PERMS", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("PermFragmentV4", "onCreateView");
        // Nothing is drawn when the map is null or empty; otherwise there is one row per entry,
        // titled by its key.
        HashMap<String, String> desc = PermissionDescriptions.buildRationaleMessages(request.getDeniedPermissions());
        if (desc != null && desc.size() > 0) {
            tipsLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 40 scaled pixels of top padding: with scaledDensity 3.0 this is 120 px.
            tipsLayout.setPadding(0, (int) (40 * (getContext().getResources().getDisplayMetrics().scaledDensity)), 0, 0);
            tipsLayout.setLayoutParams(params);
            tipsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            tipsLayout.setOrientation(LinearLayout.VERTICAL);
            tipsLayout.setBackgroundColor(Color.parseColor("#70000000"));
            // Row order follows HashMap iteration and is therefore unspecified.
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
            ((ViewGroup)requireActivity().getWindow().getDecorView()).addView(tipsLayout);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (tipsLayout != null) {
            // Skips removal when the overlay has no parent, e.g. if it was never attached.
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
        if (10342 == requestCode) {
            // Hands over the flag before clearing it.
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
                // Same code as onCreate, so the restarted result is routed back to
                // handleRequestResult.
                request.startRequest(this, 10342);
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
