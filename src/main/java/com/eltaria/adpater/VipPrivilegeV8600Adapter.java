/*
 * Binds each VIP privilege row of a list, switching dividers, header images and check marks
 * between two column styles chosen by privilegeStyle. Binding reads privilegeStyle and
 * pageFromSource at bind time, so their setters must run before the rows are bound or re-notified.
 * Row position decides the extras: the first row alone shows the title group and the last row
 * hides its divider. Tapping a row's title area forwards its bean to the registered listener, but
 * only when pageFromSource is 1.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.eltaria.base.R;
import com.eltaria.bean.VipPrivilegeBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class VipPrivilegeV8600Adapter extends ListBaseAdapter<VipPrivilegeBean> {

    /**
     * Value 1 takes the svip branch for dividers; any other value takes the vip branch, yet the
     * title and check images test for exactly 2, so a value such as 3 shows vip dividers with
     * every image in its unselected or default form.
     */
    private int privilegeStyle = 1;
    /**
     * Only 4 and 1 are tested here: 4 hides the row icon, and only 1 lets title taps reach the
     * listener.
     */
    private int pageFromSource = 1;

    public VipPrivilegeV8600Adapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_privilege_v8600;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final VipPrivilegeBean vipPrivilegeBean = getDataList().get(position);

        ImageView svipTitleIv = (ImageView) holder.getView(R.id.svipTitleIv);
        ConstraintLayout privilegeTitleLl = (ConstraintLayout) holder.getView(R.id.privilegeTitleLl);
        ImageView vipTitleIv = (ImageView)holder.getView(R.id.vipTitleIv);
        Group titleGroup = (Group) holder.getView(R.id.titleGroup);
        TextView privilegeTitleTv = (TextView) holder.getView(R.id.privilegeTitleTv);
        ImageView svipCheckIv = (ImageView) holder.getView(R.id.svipCheckIv);
        ImageView vipCheckIv = (ImageView) holder.getView(R.id.vipCheckIv);
        LinearLayout divideViewLl = (LinearLayout) holder.getView(R.id.divideViewLl);
        ImageView iconIv = (ImageView) holder.getView(R.id.iconIv);
        LinearLayout svipDivideLl = (LinearLayout) holder.getView(R.id.svipDivideLl);
        LinearLayout vipDivideLl = (LinearLayout) holder.getView(R.id.vipDivideLl);

        LinearLayout topSvipDivideLl = (LinearLayout) holder.getView(R.id.topSvipDivideLl);
        LinearLayout topVipDivideLl = (LinearLayout) holder.getView(R.id.topVipDivideLl);

        View topTitleVipDivideView = holder.getView(R.id.topTitleVipDivideView);
        View titleVipDivideView = holder.getView(R.id.titleVipDivideView);


        // Each style shows its own pair of column dividers and hides the other pair; the two vip
        // title divider views appear only in the non-1 style.
        if(privilegeStyle == 1) {
            svipDivideLl.setVisibility(View.VISIBLE);
            topSvipDivideLl.setVisibility(View.VISIBLE);
            vipDivideLl.setVisibility(View.GONE);
            topVipDivideLl.setVisibility(View.GONE);

            topTitleVipDivideView.setVisibility(View.GONE);
            titleVipDivideView.setVisibility(View.GONE);

        } else {
            svipDivideLl.setVisibility(View.GONE);
            topSvipDivideLl.setVisibility(View.GONE);
            topVipDivideLl.setVisibility(View.VISIBLE);
            vipDivideLl.setVisibility(View.VISIBLE);

            topTitleVipDivideView.setVisibility(View.VISIBLE);
            titleVipDivideView.setVisibility(View.VISIBLE);
        }

        // Visibility changes here apply only on the next bind, so a new source value needs a
        // refresh to show.
        iconIv.setVisibility(pageFromSource == 4 ? View.GONE : View.VISIBLE);

        // With 5 rows, position 4 is the last and gets no divider below it.
        divideViewLl.setVisibility(position == getDataList().size() - 1 ? View.GONE : View.VISIBLE);

        svipTitleIv.setImageResource(privilegeStyle == 1 ? R.mipmap.icon_svip_title_selected : R.mipmap.icon_svip_title_unselected);
        vipTitleIv.setImageResource(privilegeStyle == 2 ? R.mipmap.icon_vip_title_selected : R.mipmap.icon_vip_title_unselected);
        // The title group acts as a header drawn inside row 0 rather than as a separate item.
        titleGroup.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        privilegeTitleTv.setText(vipPrivilegeBean.getName());

        svipCheckIv.setImageResource(privilegeStyle == 1 ? R.mipmap.icon_svip_privilege_check : R.mipmap.icon_privilege_check_default);
        // INVISIBLE rather than GONE keeps the column width, so rows stay aligned whether or not
        // the vip tier owns this privilege.
        vipCheckIv.setVisibility(vipPrivilegeBean.getVipOwn() != 1 ? View.INVISIBLE : View.VISIBLE);
        vipCheckIv.setImageResource(privilegeStyle == 2 ? R.mipmap.icon_vip_privilege_check : R.mipmap.icon_privilege_check_default);

        // A new listener is set on each bind so it captures the bean for the row's current
        // position.
        privilegeTitleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so changing pageFromSource takes effect on the next tap
                // without a rebind.
                if(pageFromSource != 1) return;
                if(onPrivilegeTitleClickListener != null) {
                    onPrivilegeTitleClickListener.onPrivilegeClickListener(vipPrivilegeBean);
                }
            }
        });

    }

    /**
     * May stay null; taps are then ignored.
     */
    private OnPrivilegeTitleClickListener onPrivilegeTitleClickListener;

    public void setOnPrivilegeTitleClickListener(OnPrivilegeTitleClickListener onPrivilegeTitleClickListener) {
        this.onPrivilegeTitleClickListener = onPrivilegeTitleClickListener;
    }

    public interface OnPrivilegeTitleClickListener {
        void onPrivilegeClickListener(VipPrivilegeBean dataBean);
    }

    /**
     * Stores the value only; call a notify method on the adapter afterwards for visible rows to
     * change.
     */
    public void setPageFromSource(int pageFromSource) {
        this.pageFromSource = pageFromSource;
    }

    /**
     * Stores the value only; rebind rows to switch styles.
     */
    public void setPrivilegeStyle(int privilegeStyle) {
        this.privilegeStyle = privilegeStyle;
    }
}
