/*
 * Shows a question's attachments either as one inline, looping video or as a grid of at most three
 * items. setData must run first: it looks up the RecyclerView and the video player, then sends a
 * lone type-1 annex to showSingleVideo and anything else to the grid. The video path sizes the
 * player from width and height query parameters on the cover URL, loads a poster, and on a blank
 * tap opens a preview of all type-1 annexes. The grid path opens a preview of all type-2 annexes,
 * positioned at the tapped one.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.OnBlankClickListener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.adapter.DiscoverGalleryAdapter;
import com.eltaria.discovery.entity.DiscoveryQADetailEntity;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.ThumbnailUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnnexGalleryView extends FrameLayout {

    /**
     * Both views are assigned in setData, so showSingleVideo must not run before it.
     */
    private RecyclerView rvGallery;

    private Context mContext;

    private DiscoveryVideosJzvdStd jzVideo;

    public QuestionAnnexGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Expects data.annexes to have at least one element, the first being the video.
     */
    private void showSingleVideo(DiscoveryQADetailEntity.QuestionEntity data) {
        jzVideo.setVisibility(View.VISIBLE);
        rvGallery.setVisibility(View.GONE);

        String coverUrl = data.annexes.get(0).getCoverUrl();
        String baseUrl = data.annexes.get(0).getBaseUrl();
        // These stay "0" without a cover URL. An absent query parameter comes back as null, which
        // the parsing step treats like an empty value.
        String videoWidth = "0", videoHeight = "0";
        if (!TextUtils.isEmpty(coverUrl)) {
            try {
                Uri uri = Uri.parse(coverUrl);
                videoWidth = uri.getQueryParameter("width");
                videoHeight = uri.getQueryParameter("height");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        jzVideo.setUp(baseUrl
                , ""
                , 0, JZMediaExo.class);
        jzVideo.setHaveVoice(false);

        // A missing dimension falls back to its own default of 540 or 960, while a zero or
        // non-integer value discards both parsed values, because they are assigned together only
        // after both parse.
        float w = 540f, h = 960f;
        try {
            float parsedW = 540f, parsedH = 960f;
            if (!TextUtils.isEmpty(videoWidth)) parsedW = Integer.parseInt(videoWidth);
            if (!TextUtils.isEmpty(videoHeight)) parsedH = Integer.parseInt(videoHeight);
            if(parsedW != 0f && parsedH != 0f) {
                w = parsedW;
                h = parsedH;
            }
        } catch (Exception e) {}
        float scaleDpi = getContext().getResources().getDisplayMetrics().scaledDensity;
        float ratio = w / h;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) jzVideo.getLayoutParams();
        float maxWidth = DensityUtil.getScaledDensity(mContext) * 343f;
        float maxHeight = DensityUtil.getScaledDensity(mContext) * 176f;
        float w2, h2;
        // Videos at 5:1 or wider are forced to exactly 5:1, with width capped at 343 scaled by
        // DensityUtil.getScaledDensity. Videos narrower than 9:16 are forced to 9:16, with height
        // capped at 176 scaled the same way.
        if(ratio >= 5.0f) {
            w2 = Math.min(w, maxWidth);
            h2 = w2 / 5.0f;
        } else if(ratio < 0.5625f) {
            h2 = Math.min(h, maxHeight);
            w2 = 0.5625f * h2;
        } else {
            // Between those limits the source ratio is kept. Example: a 1920x1080 cover with a
            // scale of 3 gives ratio 1.78, h2 = min(1080, 528) = 528, and w2 = 528 x 1.78 ≈ 938.
            // For ratios under 1 the width is capped first and the height follows from h / w.
            if(ratio >= 1.0f) {
                h2 = Math.min(h, maxHeight);
                w2 = h2 * ratio;
            } else {
                w2 = Math.min(w, maxHeight);
                h2 = w2 * (h / w);
            }
        }
        // Fractions are truncated when converting to pixel sizes.
        params.width = (int)w2;
        params.height = (int)h2;
        Log.d("showSingleVideo", "showSingleVideo videoW: " + videoWidth + " videoH: " + videoHeight + "  viewW: " + params.width + "  viewH: " + params.height);

        jzVideo.setLayoutParams(params);
        // A frame is taken from the video off the main thread only when there is no cover URL,
        // replacing the default image once ready if this view still shows the same question.
        // Otherwise Glide loads the cover directly.
        jzVideo.posterImageView.setTag(data);
        if (TextUtils.isEmpty(coverUrl))
            ThumbnailUtil.getThumbnailForVideoAsync(baseUrl, bitmap -> {
                if (jzVideo.posterImageView.getTag() != data) return;
                GlideUtil.loadImageFitCenter(getContext(), bitmap, jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img);
            });
        // Poster corners use 5 scaled units, while the player outline set below uses 8.
        jzVideo.setPosterRadius((int) (5 * getContext().getResources().getDisplayMetrics().scaledDensity));
        GlideUtil.loadImageFitCenter(getContext(), TextUtils.isEmpty(coverUrl) ? null : coverUrl, jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img);
        View startBtn = jzVideo.startButton;
        // The start button's own handling is replaced by a forwarded click on the poster image.
        if (startBtn != null) startBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jzVideo.posterImageView != null) jzVideo.posterImageView.performClick();
            }
        });
        // A blank tap builds a preview list of every type-1 annex, not only the first. It always
        // returns true, including when an exception is caught.
        jzVideo.setOnBlankClickListener(new OnBlankClickListener() {
            @Override
            public boolean onClick(View v) {
                try {
                    // When DialogLiveWindowIntercept reports its state, it handles the tap with
                    // the "看视频" label and no preview opens.
                    if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                        DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "看视频");
                        return true;
                    }
                    ArrayList<PreviewBean> previewVideos = new ArrayList<>();
                    for (AnnexEntity annexEntity : data.annexes) {
                        if (annexEntity.getAnnexType() != 1) continue;
                        // Values starting with "http" go in the first PreviewBean argument; all
                        // others, including null, go in the second.
                        if (annexEntity.baseUrl != null && annexEntity.baseUrl.startsWith("http")) {
                            previewVideos.add(new PreviewBean(annexEntity.baseUrl, "", annexEntity.coverUrl, "", ""));
                        } else {
                            previewVideos.add(new PreviewBean("", annexEntity.baseUrl, annexEntity.coverUrl, "", ""));
                        }
                    }
                    ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", previewVideos)
                            .withBoolean("showMoreMenu", false).navigation(getContext());
                } catch(Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        jzVideo.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
            @Override
            public void onCompleted() {
                // Restarting on completion makes the video loop.
                jzVideo.start(false);
            }

            @Override
            public void onProgress(int position, long duration, long currentPosition) {

            }

            @Override
            public void onStartPlay() {

            }

            @Override
            public void onPausePlay() {

            }

        });
        jzVideo.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // scaleDpi is captured from the enclosing method. The outline uses the view's
                // current size, so it follows later layout changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), scaleDpi * 8);
            }
        });
        // Clipping to the outline makes the rounded corners apply to the player's content.
        jzVideo.setClipToOutline(true);
    }

    /**
     * Expects a non-null entity with a non-null annexes list and, on the grid path, a non-null
     * user.
     */
    public void setData(final DiscoveryQADetailEntity.QuestionEntity data) {
        rvGallery = findViewById(R.id.rv_gallery);
        jzVideo = findViewById(R.id.jzVideo);

        // Only a lone type-1 annex takes the video path; a single annex of another type falls
        // through to a one-column grid.
        if (data.annexes.size() == 1
                && data.annexes.get(0).getAnnexType()
                == 1) {
            showSingleVideo(data);
            return;
        }

        rvGallery.setHasFixedSize(true);
        rvGallery.setVisibility(View.VISIBLE);
        jzVideo.setVisibility(View.GONE);
        // Column count matches the item count up to three: 1 gives one column, 2 gives two, and 3
        // or more give three.
        if (data.annexes.size() == 1) {
            rvGallery.setLayoutManager(new GridLayoutManager(getContext(), 1));
        } else if (data.annexes.size() == 2) {
            rvGallery.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            rvGallery.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        // The third argument is the number of annexes beyond the three shown; for example 5
        // annexes give 2, and three or fewer give 0 or a negative value.
        ListBaseAdapter<AnnexEntity> adapter = new DiscoverGalleryAdapter(getContext(), String.valueOf(data.user.uid), data.annexes.size() - 3, 1);
        rvGallery.setAdapter(adapter);

        List<AnnexEntity> list;
        if (data.annexes.size() <= 3) {
            list = data.annexes;
        } else {
            // subList returns a view backed by data.annexes rather than a copy.
            list = data.annexes.subList(0, 3);
        }
        adapter.setDataList(list);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<PreviewBean> photos = new ArrayList<>();

                // The preview holds only type-2 annexes, so POS is the tapped item's index among
                // them rather than its position in the grid.
                int pos = position;
                // The grid position equals the index in data.annexes because the grid shows a
                // prefix of that list.
                AnnexEntity tapped = data.annexes.get(position);
                // Example: annexes [type 1, type 2, type 2] and a tap at position 2 give a
                // two-photo preview with POS 1. If the tapped item is not type 2, pos stays the
                // grid position.
                for (AnnexEntity item : data.annexes) {
                    if (item.getAnnexType() != 2) {
                        continue;
                    }
                    if (item == tapped) {
                        pos = photos.size();
                    }
                    photos.add(new PreviewBean(null, item.baseUrl, ""));
                }

                ARouter.getInstance()
                        .build("/gallery/PreviewActivity")
                        .withSerializable("photo_datas", photos)
                        .withInt("POS", pos)
                        .withBoolean("showMoreMenu", false)
                        .navigation(getContext());
            }
        });
    }
}
