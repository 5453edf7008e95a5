/*
 * Binds an author header: it loads the avatar, sets the name and adds a verification badge. The
 * constructor finds both views once, and bindData can be called again on the same views to rebind
 * them for new data.
 */
package com.eltaria.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.glide.GlideUtil;

public class HeaderManager {
    private final TextView tvName;
    private final ImageView rrivHeader;

    public HeaderManager(View view) {
        rrivHeader = view.findViewById(R.id.rriv_header);
        tvName = view.findViewById(R.id.tv_name);
    }

    public void bindData(Context context, String url, String name, String jump_url, int verify_type) {
        // A listener opening the jump URL is set only when one exists; otherwise any earlier one
        // is cleared, so a reused view does not open an old link.
        if (!TextUtils.isEmpty(jump_url)) {
            rrivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar tap is logged with MobAgentUtils before the app navigates to the
                    // jump URL.
                    MobAgentUtils.addAgent(context, 3, "home_feed_avatar");
                    ActivityConTroller.toPage(context, jump_url);
                }
            });
        } else {
            rrivHeader.setOnClickListener(null);
        }
        GlideUtil.loadIcon(context, url, rrivHeader);
        tvName.setText(name);
        // Resource 0 removes the end drawable, so any verify_type other than 1 or 2 clears a badge
        // left from earlier data.
        int res = 0;
        if (verify_type == 1) {
            res = R.mipmap.icon_mvp;
        } else if (verify_type == 2) {
            res = R.mipmap.icon_v;
        }
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

}
