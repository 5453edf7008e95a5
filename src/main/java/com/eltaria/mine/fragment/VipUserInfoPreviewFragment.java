package com.eltaria.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.net.glide.GlideMediaUtil;

/**
 * 会员资料页顶部的大图：显示一张预览图（用户头像），没有图时按性别显示默认图；点击进入头像查看页。
 */
public class VipUserInfoPreviewFragment extends BaseFragment {

    private static final String ARG_PREVIEW = "preview";
    private static final String ARG_UID = "uid";
    private static final String ARG_GENDER = "gender";

    private PreviewBean previewBean;
    private String uid;
    private int gender;

    /**
     * @param gender 1 男，2 女，其余未知
     */
    public static VipUserInfoPreviewFragment newInstance(PreviewBean previewBean, String uid, int gender) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PREVIEW, previewBean);
        args.putString(ARG_UID, uid);
        args.putInt(ARG_GENDER, gender);
        VipUserInfoPreviewFragment fragment = new VipUserInfoPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        Bundle args = getArguments();
        if (args != null) {
            previewBean = args.getParcelable(ARG_PREVIEW);
            uid = args.getString(ARG_UID);
            gender = args.getInt(ARG_GENDER);
        }
    }

    @Override
    public Object layout() {
        return R.layout.fragment_vip_user_info_preview;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        ImageView previewIv = rootView.findViewById(R.id.previewIv);
        final String url = previewBean == null ? null : previewBean.getFileUrl();
        int placeHolder = gender == 2 ? R.mipmap.icon_vip_preview_default_female : R.mipmap.icon_vip_preview_default_male;
        if (TextUtils.isEmpty(url)) {
            previewIv.setImageResource(placeHolder);
            return;
        }
        GlideMediaUtil.loadIcon(mContext, url, placeHolder, previewIv);
        previewIv.setOnClickListener(v -> ARouter.getInstance().build("/app/ShowAvatarActivity")
                .withString("headUrl", url)
                .withString("uid", uid)
                .navigation(mContext));
    }

    @Override
    public void loadData() {
    }
}
