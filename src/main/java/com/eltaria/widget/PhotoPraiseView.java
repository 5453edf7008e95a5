package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.bean.PhotoWallPraiseBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.gallery.ui.widget.AutoScrollListController;
import com.eltaria.widget.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * The panel over a previewed photo: the owner's avatar and name, follow / praise / gift / chat
 * buttons, and the list of people who praised it, fed in one by one. Subclasses inflate it with
 * initView, load mPhotoPraiseBean and call refreshPraiseView to show it.
 */
public class PhotoPraiseView extends FrameLayout {
    protected UserHeaderView headerView;
    protected TextView nameTv;
    protected TextView followTv;
    protected TextView praiseTv;
    protected TextView chatTv;
    protected TextView giftTv;
    //点赞列表
    protected RecyclerView praiseList;
    //头像提示
    protected ImageView avatarTipsIv;
    //点赞动画
    protected SVGAImageView mSVGAIV;
    protected AutoScrollListController<UserInfoBean> scrollListController;
    //当前照片的点赞信息, null until loaded
    protected PhotoWallPraiseBean mPhotoPraiseBean;

    public PhotoPraiseView(@NonNull Context context) {
        super(context);
    }

    public PhotoPraiseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPraiseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the panel into parent and finds its views; run it once.
     */
    protected void initView(Context context, ViewGroup parent) {
        LayoutInflater.from(context).inflate(R.layout.view_photo_praise, parent, true);
        headerView = findViewById(R.id.headerView);
        nameTv = findViewById(R.id.nameTv);
        followTv = findViewById(R.id.followTv);
        praiseTv = findViewById(R.id.praiseTv);
        chatTv = findViewById(R.id.chatTv);
        giftTv = findViewById(R.id.giftTv);
        praiseList = findViewById(R.id.praiseList);
        avatarTipsIv = findViewById(R.id.avatarTipsIv);
        mSVGAIV = findViewById(R.id.mSVGAIV);
        scrollListController = new AutoScrollListController<>(praiseList);
    }

    /**
     * Shows mPhotoPraiseBean: the owner, the praise count and whether the user has praised.
     */
    protected void refreshPraiseView() {
        if (mPhotoPraiseBean == null) {
            return;
        }
        final PhotoWallPraiseBean.PhotoInfo photoInfo = mPhotoPraiseBean.getPhotoInfo();
        praiseTv.setSelected(mPhotoPraiseBean.getIsPraise() == 1);
        if (photoInfo == null) {
            return;
        }
        praiseTv.setText(photoInfo.getPraiseNumber() > 0 ? String.valueOf(photoInfo.getPraiseNumber()) : "赞");
        nameTv.setText(photoInfo.getNickname());
        headerView.with()
                .setAvatar(photoInfo.getAvatar())
                .setShowVip(photoInfo.getIsShow())
                .setDecoration(photoInfo.getAvatarDecoration())
                .setAvatarStatus(photoInfo.getAvatarStatus())
                .build();
        headerView.setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
            @Override
            public void onClickAvatar() {
                ActivityConTroller.toUserDetail(getContext(), photoInfo.getUid());
            }
        });
    }
}
