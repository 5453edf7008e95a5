/*
 * Builds the header of an article share card. Every constructor inflates the layout through
 * init(), which caches the child views. bindData then fills them from one DiscoveryDynamicEntity,
 * in this order: a new attachment adapter, the background image sized from its URL, author avatar
 * and name, release time, title, and finally the attachment list. Each bindData call creates and
 * sets a fresh adapter, so data from an earlier call is not kept.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.adapter.DiscoveryArticleEditAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.entity.OperationEntity;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;

import java.util.List;

public class DiscoveryArticleShareTopView extends ConstraintLayout {
    public DiscoveryArticleShareTopView(@NonNull Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view before
     * the lookups below.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_article_share_top, this, true);
        this.topBgIv = findViewById(R.id.topBgIv);
        this.rriv_header = findViewById(R.id.rriv_header);
        this.tvName = findViewById(R.id.tv_name);
        this.articleTitleTv = findViewById(R.id.articleTitleTv);
        this.timeTv = findViewById(R.id.timeTv);
        attachmentRv = findViewById(R.id.attachmentRv);
    }

    private ImageView topBgIv;
    private UserHeaderView rriv_header;
    private VipNickTextView tvName;
    private TextView articleTitleTv;
    private RecyclerView attachmentRv;
    private DiscoveryArticleEditAdapter adapter;


    private TextView timeTv;

    public void bindData(DiscoveryDynamicEntity item) {

        // A null item leaves every view as it was.
        if (item == null) {
            return;
        }
        if (attachmentRv != null) {
            // The list is vertical and has nested scrolling disabled. Up to 20 offscreen item
            // views are cached.
            attachmentRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            attachmentRv.setNestedScrollingEnabled(false);
            attachmentRv.setItemViewCacheSize(20);
            adapter = new DiscoveryArticleEditAdapter(getContext(), 3, item.getUid(), false);
            adapter.setUseVideoCover(true);
            attachmentRv.setAdapter(adapter);
        }

        DiscoveryNotePageMainEntity.ListEntity bgTpl = item.getBgTpl();
        // A missing template or empty headVal hides the background image.
        if (bgTpl != null && !TextUtils.isEmpty(bgTpl.headVal)) {
            // headType 1 hides the image even when a URL is present.
            if (bgTpl.headType == 1) {
                topBgIv.setVisibility(GONE);
            } else {

                topBgIv.setVisibility(VISIBLE);
                ViewGroup.LayoutParams lp = topBgIv.getLayoutParams();
                // The image always spans the full screen width; only its height is derived.
                lp.width = DensityUtil.getScreenWidth(getContext());

                if (!TextUtils.isEmpty(bgTpl.headVal)) {

                    try {
                        Uri uri = Uri.parse(bgTpl.headVal);
                        String widthStr = uri.getQueryParameter("width");
                        String heightStr = uri.getQueryParameter("height");
                        // Missing or zero width/height query parameters fall back to 450x450, a
                        // ratio of 1, giving a square image. A non-numeric value makes parseInt
                        // throw. The catch below then skips resizing, but the image is still
                        // loaded.
                        if (TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr) || Integer.parseInt(widthStr) == 0 || Integer.parseInt(heightStr) == 0) {
                            widthStr = "450";
                            heightStr = "450";
                        }
                        // Height-to-width ratio as a float. For example, width=750 and height=300
                        // gives 0.4.
                        float lpHeight = Integer.parseInt(heightStr) * 1.0F / Integer.parseInt(widthStr);

                        // On a 1080-pixel-wide screen the 0.4 ratio gives 432 pixels; the cast
                        // truncates any fraction.
                        lp.height = (int) (lpHeight * lp.width);
                        topBgIv.setLayoutParams(lp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Loads the image whether or not resizing succeeded.
                GlideMediaUtil.loadIcon(getContext(), bgTpl.headVal, topBgIv);

            }

        } else {
            topBgIv.setVisibility(GONE);
        }


        // The nested user object is preferred; only it supplies the VIP nickname colour. Without
        // it, the item's own avatar and nickname are used.
        if (item.getUser() != null) {
            OperationEntity.AuthorBean user = item.getUser();
            if (rriv_header != null)
                rriv_header.with()
                        .setAvatar(user.avatar)
                        .setShowDefaultDecoration(true)
                        .setType(0)
                        .build();

            if (tvName != null)
                tvName.setShowVipColor(user.vipNicknameColor).build().setText(user.nickname);
        } else {

            if (rriv_header != null)
                rriv_header.with()
                        .setAvatar(item.getAvatar())
                        .setShowDefaultDecoration(true)
                        .setType(0)
                        .build();
            if (tvName != null)
                tvName.setText(item.getNickName());
        }

        if (timeTv != null) {
            long releaseTimestamp = item.getReleaseTimestamp();
            // A positive timestamp is formatted by DiscoveryUtils. Otherwise the preformatted
            // releaseTime string is shown as is.
            if (releaseTimestamp > 0) {
                timeTv.setText(DiscoveryUtils.formatReleaseTime(releaseTimestamp));
            } else {
                timeTv.setText(item.getReleaseTime());
            }
        }
        if (articleTitleTv != null) {
            // An empty title collapses the title view entirely.
            if (!TextUtils.isEmpty(item.getTitle())) {
                articleTitleTv.setVisibility(VISIBLE);
                articleTitleTv.setText(item.getTitle());
            } else {
                articleTitleTv.setVisibility(GONE);
            }
        }

        List<AnnexEntity> pics = item.getPics();
        // With null or empty pics the new adapter is left without data, so the list shows nothing.
        if (adapter != null && pics != null && !pics.isEmpty()) {
            adapter.setDataList(pics);
        }
    }

    public DiscoveryArticleShareTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public DiscoveryArticleShareTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }
}
