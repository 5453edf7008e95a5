/*
 * Shows a post's pictures as a horizontally paging gallery with a "current/total" counter, and
 * hides itself when the post has none. The two-argument constructor inflates the layout and finds
 * the pager and counter, and init relies on those fields. init binds the pictures to ImgAdapter,
 * keeps the counter in step through a page callback, and handles a tap on a page. The tap turns
 * every attachment into a preview entry carrying the post author's details, then routes to the
 * photo preview screen starting at the tapped page.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DiscoveryDragTouchHelper;
import com.eltaria.widget.CustomRatioImageView;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;

public class HomeDynamicGalleryView extends ConstraintLayout {

    private ConstraintLayout containerCl;
    /**
     * Holds one page per attachment, in the order getPics() returns them.
     */
    private ViewPager2 viewPager;
    /**
     * Shows the visible page as a one-based index over the total, for example "2/5".
     */
    private TextView posTv;

    public HomeDynamicGalleryView(@NonNull Context context) {
        super(context);
    }

    /**
     * A new adapter replaces this one on every init call.
     */
    private ImgAdapter adapter;

    /**
     * Expects entity.getPics() to be non-null, because size() is called on it straight away.
     */
    public void init(final DiscoveryDynamicEntity entity) {
        // Captured by the page callback below, so the counter's total is fixed to the picture
        // count at bind time.
        int size= entity.getPics().size();

        if (size > 0) {
            setVisibility(VISIBLE);
            adapter = new ImgAdapter(getContext());
            viewPager.setAdapter(adapter);
            adapter.setDataList(entity.getPics());

            // Builds the preview list at tap time from the same getPics() list the adapter shows,
            // so the pager position indexes the same attachment in photoList.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, final int position) {
                    MobAgentUtils.addAgent(getContext(), "xqd_click_contentflow_picture");
                    ArrayList<DiscoveryPhotoWallEntity.Listbean> photoList = new ArrayList<>();
                    // Each preview entry gets the post's follow flag, the post id and a copy of
                    // the author's uid, nickname, avatar, avatar decoration and avatar status.
                    for (AnnexEntity ent : entity.getPics()) {
                        DiscoveryPhotoWallEntity.Listbean bean = new DiscoveryPhotoWallEntity.Listbean();
                        bean.isFollow = entity.isFollow();
                        bean.objId = entity.getId();
                        bean.user = new UserInfoBean();
                        bean.user.setUid(entity.getUser().uid);
                        bean.user.setNickname(entity.getUser().nickname);
                        bean.user.setAvatar(entity.getUser().avatar);
                        bean.user.setAvatarDecoration(entity.getUser().avatarDecoration);
                        bean.user.setAvatarStatus(entity.getUser().avatarStatus);
                        // Annex type 1 keeps both the base URL and the cover URL and becomes
                        // annexType 1. Types 2 and 7 both become annexType 2, with no cover. Any
                        // other type is still added, but without url or type fields.
                        if (ent.getAnnexType() == 1) {
                            bean.url = ent.getBaseUrl();
                            bean.coverUrl = ent.getCoverUrl();
                            bean.objType = 1;
                            bean.annexType = 1;
                        } else if (ent.getAnnexType() == 2 || ent.getAnnexType() == 7) {
                            bean.url = ent.getBaseUrl();
                            bean.objType = 1;
                            bean.annexType = 2;
                        }
                        photoList.add(bean);
                    }
                    // Stores the post owner's uid on the drag helper before the preview screen
                    // opens.
                    DiscoveryDragTouchHelper.setToUid(entity.getUid());
                    // Passes the list as "datalist", the tapped index as "initPos", a fixed
                    // "pageFrom" of 1 and the whole post as "dynamicEntity".
                    ARouter.getInstance().build("/app/DynamicPhotoPreviewActivity").withSerializable("datalist", photoList)
                            .withInt("initPos", position)
                            .withInt("pageFrom", 1).withSerializable("dynamicEntity", entity).navigation(v
                            .getContext());
                }

            });

            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // position is zero-based, so the third page of five shows "3/5".
                    posTv.setText(String.format("%s/%s",position+1,size));
                }
            });

            // Sets the counter for the first page before the user has swiped anywhere.
            posTv.setText(String.format("%s/%s",1,size));
        } else {
            // A post with no pictures takes no space in its parent.
            setVisibility(GONE);
        }


    }

    public HomeDynamicGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as the root, so the returned view is this layout and its
        // children become children of this view.
        View view = View.inflate(context, R.layout.layout_home_dynamic_gallery, this);
        // In the layout editor the children are inflated but the fields are left unset.
        if (isInEditMode()) {
            return;
        }
        containerCl = view.findViewById(R.id.containerCl);
        viewPager = view.findViewById(R.id.viewPager);
        posTv = view.findViewById(R.id.posTv);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
    }


    /**
     * Binds each attachment's base URL into a ratio image view sized against the full screen
     * width.
     */
    public static class ImgAdapter extends ListBaseAdapter<AnnexEntity> {

        public ImgAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_dynamic_gallery;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            AnnexEntity entity = getDataList().get(position);
            CustomRatioImageView coverIv = (CustomRatioImageView) holder.getView(R.id.coverIv);
            // Passes the screen width in pixels as the width to size the image against.
            coverIv.setData(entity.getBaseUrl(), DensityUtil.getScreenWidth(mContext), 2);

        }
    }
}
