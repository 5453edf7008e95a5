package com.eltaria.util;

import android.content.Context;

import com.eltaria.bean.VipPrivilegeBean;
import com.eltaria.utlis.VipPrivilegeDetailDialog;

import java.util.List;

/**
 * Privilege details opened from the VIP privilege grid: pages through the privileges starting at
 * the one with the given id. vipStyle (1 SVIP, 2 VIP) is the grid the tap came from.
 */
public class PrivilegeDetailDialog {
    private static final PrivilegeDetailDialog INSTANCE = new PrivilegeDetailDialog();

    private PrivilegeDetailDialog() {
    }

    public static PrivilegeDetailDialog getInstance() {
        return INSTANCE;
    }

    public void showVipPrivilegeDialog(Context context, int privilegeId, List<VipPrivilegeBean> privileges, int vipStyle) {
        int position = 0;
        for (int i = 0; i < privileges.size(); i++) {
            if (privileges.get(i) != null && privileges.get(i).getId() == privilegeId) {
                position = i;
                break;
            }
        }
        VipPrivilegeDetailDialog.getInstance().showVipPrivilegeDetailDialog(context, position, privileges);
    }
}
