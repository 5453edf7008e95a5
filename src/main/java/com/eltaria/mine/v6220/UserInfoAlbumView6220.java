/*
 * Shows a user's album as a grid inside a ConstraintLayout whose children (title, more link, grid
 * and empty placeholder) are looked up by id, so the layout must already contain them. init must
 * run before updatePicData: it stores the user and the page-origin string, sizes the text, builds
 * the grid and adapter, and wires the two click routes. updatePicData merges the user's photo-wall
 * pictures with the extra URL list into a capped number of slots, pads with nulls, and passes the
 * list to the adapter. The stored URL list also decides which of two photo-wall screens a tap on
 * the more link opens.
 */
package com.eltaria.mine.v6220;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.mine.adapter.UserInfoPhotoAdapter;
import com.eltaria.util.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAlbumView6220 extends ConstraintLayout {


    private Context mContext;
    private RecyclerView userAlbumRv;

    private TextView moreTv;
    private UserInfoBean userInfoBean;
    private UserInfoPhotoAdapter userInfoPhotoAdapter;
    /**
     * Rebuilt from scratch on every updatePicData call; null entries are placeholder slots rather
     * than pictures.
     */
    private List<PictureBean> selectList;

    /**
     * Set by updatePicData and read by the more-link click handler; it stays null until the first
     * update, which sends taps to the plain photo-wall route.
     */
    private List<String> blindImgs;

    private LinearLayout emptyView;
    private String pageFrom;

    /**
     * No views are resolved here, so init has to be called once the children exist.
     */
    public UserInfoAlbumView6220(@NonNull Context context) {
        super(context);



    }


    public void init(Context context, UserInfoBean userInfoBean, String pageFrom) {
        mContext = context;
        this.pageFrom = pageFrom;
        this.userInfoBean = userInfoBean;


        // findViewById returns null for an id missing from the layout; only the two text-size
        // calls check for that.
        moreTv = (TextView) findViewById(R.id.moreTv);
        userAlbumRv = (RecyclerView) findViewById(R.id.userAlbumRv);
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        if (titleTv != null){
            titleTv.setTextSize(FontUtil.getFontSize(3));
        }
        if (moreTv != null){
            moreTv.setTextSize(FontUtil.getFontSize(2));
        }

        // Grid column count: 4 by default and 3 for the first page-origin constant, matching the
        // slot caps set in updatePicData.
        int rows = 4;
        if ("\u4e2a\u4eba\u8d44\u6599".equals(pageFrom)) {
            rows = 3;
        }
        userAlbumRv.setLayoutManager(new GridLayoutManager(mContext, rows));
        userInfoPhotoAdapter = new UserInfoPhotoAdapter(mContext);
        userAlbumRv.setAdapter(userInfoPhotoAdapter);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        userInfoPhotoAdapter.setUserInfoBean(userInfoBean);
        // The adapter gets this flag only for the second page-origin constant, the same page that
        // keeps an empty album visible and blanks the last slot.
        if ("\u4e3b\u9875\u88c5\u626e".equals(pageFrom)) {
            userInfoPhotoAdapter.setIs7800HomeDressAlbum(true);
        }

        moreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or still-null blind list opens the plain photo wall; otherwise the
                // screen also receives the blind URLs, the unlock flag and the unlock cost.
                if (blindImgs == null || blindImgs.isEmpty()) {
                    if ("\u4e3b\u9875\u88c5\u626e".equals(pageFrom)) {
                        MobAgentUtils.addAgent(mContext, "xqd_gxzb_photo_edit_click");
                    }

                    // lock is 0 when the logged-in uid equals this user's uid or getPhotoWallSee()
                    // is 1, and 1 otherwise, so a user viewing their own album always gets 0.
                    ARouter.getInstance().build("/app/UserPhotoWallActivity")
                            .withString("uid", String.valueOf(UserInfoAlbumView6220.this.userInfoBean.getUid()))
                            .withInt("lock", UserConfig.getInstance().getUid().equals(String.valueOf(UserInfoAlbumView6220.this.userInfoBean.getUid())) ||
                                    UserInfoAlbumView6220.this.userInfoBean.getPhotoWallSee() == 1 ? 0 : 1).navigation(mContext);
                } else {
                    ARouter.getInstance().build("/app/User6600PhotoWallActivity")
                            .withString("uid", String.valueOf(UserInfoAlbumView6220.this.userInfoBean.getUid()))
                            .withBoolean("isUnlockBlind", userInfoBean.isUnlockBlindDateInfo())
                            .withInt("lock", UserConfig.getInstance().getUid().equals(String.valueOf(UserInfoAlbumView6220.this.userInfoBean.getUid())) ||
                                    UserInfoAlbumView6220.this.userInfoBean.getPhotoWallSee() == 1 ? 0 : 1)
                            .withStringArrayList("blindImgs", (ArrayList<String>) blindImgs)
                            .withInt("unlockBlindDateInfoCost", UserInfoAlbumView6220.this.userInfoBean.getUnlockBlindDateInfoCost()).navigation(mContext);
                }

            }
        });
        // emptyView is only shown for the second page-origin constant with no pictures, so in
        // practice this route fires only from that page.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_gxzb_tjxc_click");
                ARouter.getInstance().build("/app/UserPhotoWallActivity")
                        .withString("uid", String.valueOf(UserInfoAlbumView6220.this.userInfoBean.getUid()))
                        .withInt("lock", (UserConfig.getInstance().getUid().equals(String.valueOf(UserInfoAlbumView6220.this.userInfoBean.getUid())) ||
                                UserInfoAlbumView6220.this.userInfoBean.getPhotoWallSee() == 1) ? 0 : 1).navigation(mContext);
            }
        });

    }

    private OnAlbumVisibilityChangeListener onAlbumVisibilityChangeListener;

    public void setOnAlbumVisibilityChangeListener(OnAlbumVisibilityChangeListener onAlbumVisibilityChangeListener) {
        this.onAlbumVisibilityChangeListener = onAlbumVisibilityChangeListener;
    }

    /**
     * Requires init to have run, since it uses userInfoBean, emptyView and the adapter; urls must
     * not be null because isEmpty is called on it directly.
     */
    public void updatePicData(List<String> urls) {
        int defaultNum = 0;
        selectList = new ArrayList<>();
        this.blindImgs = urls;

        // Slot cap: 4, or 6 for the first page-origin constant, when there are no URLs, and 3
        // whenever URLs exist.
        int maxShowNum = urls.isEmpty() ? 4 : 3;
        if ("\u4e2a\u4eba\u8d44\u6599".equals(pageFrom)) {
            maxShowNum = urls.isEmpty() ? 6 : 3;
        }

        // With nothing to show, the second page-origin constant keeps the view visible with the
        // empty placeholder; any other page hides the whole view and reports false to the
        // listener.
        if (userInfoBean.getPhotoWall().isEmpty() && urls.isEmpty()) {
            if ("\u4e3b\u9875\u88c5\u626e".equals(pageFrom)) {
                setVisibility(View.VISIBLE);
                userAlbumRv.setVisibility(GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
                if (onAlbumVisibilityChangeListener != null)
                    onAlbumVisibilityChangeListener.onAlbumVisibilityChanged(false);
            }
            return;

        } else {
            setVisibility(View.VISIBLE);
            userAlbumRv.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        userInfoPhotoAdapter.setContainBlindPic(!urls.isEmpty());
        if (urls.isEmpty()) {
            List<PictureBean> photoWall = userInfoBean.getPhotoWall();
            // Example: 2 wall photos on an ordinary page with cap 4 give 2 pictures followed by 2
            // null placeholders; the first page-origin constant skips this padding.
            int photoWallNum = Math.min(photoWall.size(), maxShowNum);
            for (int i = 0; i < photoWallNum; i++) {
                selectList.add(new PictureBean(photoWall.get(i).getId(), photoWall.get(i).getPhotoUrl()));
            }
            // fill the remaining slots up to maxShowNum with null entries
            if (!"\u4e2a\u4eba\u8d44\u6599".equals(pageFrom)) {
                defaultNum = selectList.size() < maxShowNum ? maxShowNum - selectList.size() : 0;
                for (int i = 0; i < defaultNum; i++) {
                    selectList.add(null);
                }
            }

        } else {
            List<PictureBean> photoWall = userInfoBean.getPhotoWall();
            // At most two URL pictures are placed first, and the photo-wall count is reduced so
            // they still fit under the cap.
            int defaultPicNum = Math.min(urls.size(), 2);
            int photoWallNum = Math.min(photoWall.size(), maxShowNum - defaultPicNum);
            for (int i = 0; i < photoWallNum; i++) {
                selectList.add(new PictureBean(photoWall.get(i).getId(), photoWall.get(i).getPhotoUrl()));
            }
            for (int i = 0; i < defaultPicNum; i++) {
                PictureBean pictureBean = new PictureBean(0, urls.get(i));
                pictureBean.setBlindPic(true);
                pictureBean.setBlindLock(userInfoBean.isUnlockBlindDateInfo());
                selectList.add(pictureBean);
            }

            // Leftover slots are filled from the photo wall first, and from the URLs only when the
            // wall is used up. Example: cap 3, 3 URLs and an empty wall gives defaultPicNum 2 and
            // photoWallNum 0, so one more URL picture is added for 3 in total.
            if (selectList.size() < maxShowNum) {
                if (photoWall.size() > photoWallNum) {
                    int remainPhotoWallNum = Math.min(photoWall.size() - photoWallNum, maxShowNum - selectList.size());
                    for (int i = 0; i < remainPhotoWallNum; i++) {
                        selectList.add(new PictureBean(photoWall.get(photoWallNum + i).getId(), photoWall.get(photoWallNum + i).getPhotoUrl()));
                    }
                } else if (urls.size() > defaultPicNum) {
                    int remainDefaultPicNum = Math.min(urls.size() - defaultPicNum, maxShowNum - selectList.size());
                    for (int i = 0; i < remainDefaultPicNum; i++) {
                        PictureBean pictureBean = new PictureBean(0, urls.get(defaultPicNum + i));
                        pictureBean.setBlindPic(true);
                        pictureBean.setBlindLock(userInfoBean.isUnlockBlindDateInfo());
                        selectList.add(pictureBean);
                    }
                }
            }
            // Same null padding as the URL-free branch, again skipped for the first page-origin
            // constant.
            if (!"\u4e2a\u4eba\u8d44\u6599".equals(pageFrom)) {
                defaultNum = selectList.size() < maxShowNum ? maxShowNum - selectList.size() : 0;
                for (int i = 0; i < defaultNum; i++) {
                    selectList.add(null);
                }
            }

        }

        // For the second page-origin constant, the last slot is overwritten with null even if it
        // held a picture, so that picture is dropped from the grid.
        if ("\u4e3b\u9875\u88c5\u626e".equals(pageFrom) && !selectList.isEmpty()) {
            selectList.set(selectList.size() - 1, null);
        }


        userInfoPhotoAdapter.setDataList(selectList);


    }


    /**
     * The shown code only ever calls this with false, when the view hides itself for lack of
     * pictures.
     */
    public interface OnAlbumVisibilityChangeListener {
        void onAlbumVisibilityChanged(boolean visible);
    }

    /**
     * Like the single-argument constructor, this and the three-argument one leave view lookup to
     * init.
     */
    public UserInfoAlbumView6220(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoAlbumView6220(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
