package com.eltaria.utlis;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.bean.VipPrivilegeBean;
import com.eltaria.mine.adapter.VipPrivilegeDetailAdapter;

import java.util.List;

/**
 * Pages through the VIP privileges, one card per privilege, starting at the tapped one. Closing
 * a card or choosing to open VIP closes the dialog and leaves the user on the purchase page.
 */
public class VipPrivilegeDetailDialog {
    private static final VipPrivilegeDetailDialog INSTANCE = new VipPrivilegeDetailDialog();

    private VipPrivilegeDetailDialog() {
    }

    public static VipPrivilegeDetailDialog getInstance() {
        return INSTANCE;
    }

    public void showVipPrivilegeDetailDialog(Context context, int position, List<VipPrivilegeBean> privileges) {
        if (privileges == null || privileges.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView pager = new RecyclerView(context);
        pager.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        VipPrivilegeDetailAdapter adapter = new VipPrivilegeDetailAdapter(context);
        adapter.setClickListener(new VipPrivilegeDetailAdapter.DialogClickListener() {
            @Override
            public void closeDialogClick() {
                dialog.dismiss();
            }

            @Override
            public void openVipClick() {
                dialog.dismiss();
            }
        });
        pager.setAdapter(adapter);
        adapter.setDataList(privileges);
        pager.scrollToPosition(Math.max(0, Math.min(position, privileges.size() - 1)));
        dialog.setContentView(pager);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        dialog.show();
    }
}
