/*
 * Binds a feed of dynamic entities into rows, each with an inline video player and author, topic,
 * course and duration labels; header and footer rows are left to ListBaseAdapter. One mute flag is
 * shared by all rows: the mute button flips it, each bind passes it to the player, and the
 * playback callbacks read it. Only the most recently started row shows its mute button. Button
 * taps go to an ItemBtnClickListener with an action code, the row position and a parameter map or
 * string.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.OnBlankClickListener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.widget.DiscoveryVideosJzvdStd;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.CourseInfoEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicTopic;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.island.util.ColorUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ThumbnailUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryVideoListAdapter extends ListBaseAdapter<DiscoveryDynamicEntity> {
    private String TAG = DiscoveryVideoListAdapter.class.getSimpleName();
    /**
     * Mute button of the row whose video started most recently; it is hidden when another row
     * starts playing.
     */
    private volatile ImageView preMuteView;
    private ItemBtnClickListener mItemBtnClickListener;

    /**
     * Shared by all rows and read at bind time, on playback start and on completion, so a toggle
     * in one row affects rows bound or started afterwards.
     */
    private boolean isMute = false;
    /**
     * Time of the last accepted mute tap in any row, used to drop taps less than a second apart.
     */
    private long clickTime;

    public boolean getMutePlay() {
        return isMute;
    }
    public void setMutePlay(boolean mutePlay) {
        this.isMute = mutePlay;
    }

    public DiscoveryVideoListAdapter(Context context) {
        super(context);
    }

    /**
     * Only one listener is kept, and a second call replaces the first. The mute button calls it
     * directly, while the other buttons skip the call when none is set.
     */
    public void addListener(ItemBtnClickListener itemBtnClickListener) {
        this.mItemBtnClickListener = itemBtnClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position) || isFooter(position)) {
            return super.getItemViewType(position);
        }
        // Subtracting the header count gives the data index, which is only logged here.
        int adjPosition = position - mHeaderViews.size();
        LogUtil.d(TAG+" Position: " + position + " adjPosition: " + adjPosition + " size: " + getDataList().size() + " itemCount: "+getItemCount());
        // All data rows share this one view type, which onCreateViewHolder turns into the video
        // row layout.
        return 1;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Binding without payloads runs the full bind.
        onBindItemHolder(holder, position, null);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position, List<Object> payloads) {
        // A partial update whose first payload is ACTION_STORE returns before anything is touched,
        // so the row's player and views stay as they are.
        if (payloads != null && payloads.size() > 0 && payloads.get(0).toString().equals("ACTION_STORE")) {
            return;
        }
        final DiscoveryDynamicEntity entity = getDataList().get(position);
        DiscoveryVideosJzvdStd jzVideo = holder.getView(R.id.jzVideo);
        LinearLayout topicTitleLl = holder.getView(R.id.topicTitleLl);
        TextView topicTitleTv = holder.getView(R.id.topicTitleTv);
        LinearLayout courseInfoLl = holder.getView(R.id.courseInfoLl);
        TextView courseInfoStatusTv = holder.getView(R.id.courseInfoStatusTv);
        TextView courseInfoTv = holder.getView(R.id.courseInfoTv);
        TextView videoTimeTv = holder.getView(R.id.videoTimeTv);
        UserHeaderView headIV = holder.itemView.findViewById(R.id.headIV);
        TextView videoTitleTv = holder.getView(R.id.videoTitleTv);
        TextView nameTv = holder.getView(R.id.nameTv);
        TextView timeTv = holder.getView(R.id.timeTv);
        ImageView videoMenuIv = holder.getView(R.id.videoMenuIv);
        ImageView videoListMuteIv = holder.getView(R.id.videoListMuteIv);

        headIV.with()
                .setType(entity.getMemberType())
                .setAvatar(entity.getAvatar())
                .setIsLive(entity.getIsLive()) // 设置是否在直播
                .setLiveUrl(entity.getLiveUrl())
                .setUid(entity.getUid())
                .setShowVip(entity.getUser().showVip)
                .setDecoration(entity.getUser().avatarDecoration)
                .setAvatarStatus(entity.getUser().avatarStatus)
                .build();

        // Flips the shared flag and this button's selected state, then reports action 17. A tap
        // within 1000 ms of the last accepted one is dropped, so taps at 0 ms and 800 ms count
        // once.
        videoListMuteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long interval = System.currentTimeMillis();
                if ((interval - clickTime) < 1000) {
                    return;
                }
                clickTime = interval;
                isMute = !isMute;
                videoListMuteIv.setSelected(!videoListMuteIv.isSelected());
                mItemBtnClickListener.onBtnClick(videoListMuteIv, 17, position,"");
            }
        });

        // Voice is set from the shared flag as it stands when this row is bound.
        jzVideo.setHaveVoice(!isMute);
        jzVideo.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
            // On start, the previous row's mute button is hidden and this row's is shown with the
            // current flag, so one button is visible at a time.
            @Override
            public void onStartPlay() {

                //播放开始时重写的方法
                if (preMuteView != null) {
                    preMuteView.setVisibility(View.GONE);
                }
                videoListMuteIv.setSelected(isMute);
                videoListMuteIv.setVisibility(View.VISIBLE);
                preMuteView = videoListMuteIv;
            }

            @Override
            public void onProgress(int percent, long currentPosition, long duration) {
            }

            @Override
            public void onCompleted() {
                // When the clip ends it is started again, passing true only if SoundPlayerManager
                // is not playing and the flag is not muted.
                if (!SoundPlayerManager.getInstance().isPlaying() && !isMute) {
                    jzVideo.start(true);
                } else {
                    jzVideo.start(false);
                }
            }

            @Override
            public void onPausePlay() {
                //视频暂停时重写的方法
            }
        });
        // Marks the item this row shows, so a video thumbnail that arrives late for a previous item
        // is dropped.
        jzVideo.posterImageView.setTag(entity);
        // Without pictures, the row gets only the avatar, mute and progress listeners set above;
        // the player URL, labels and other listeners keep whatever the recycled view had.
        if (entity.getPics() == null || entity.getPics().size() == 0) {
            return;
        }
        // The first picture supplies the video URL, the cover URL and, further down, the duration.
        String url = entity.getPics().get(0).getBaseUrl();
        String coverUrl = entity.getPics().get(0).getCoverUrl();
        jzVideo.setUp(url, "", 0, JZMediaExo.class);

        if (TextUtils.isEmpty(coverUrl)) {
            // A thumbnail is taken from the video off the main thread only when no cover URL
            // exists; the loader first receives null (default image), then the bitmap if this row
            // still shows the item.
            ThumbnailUtil.getThumbnailForVideoAsync(url, bitmap -> {
                if (jzVideo.posterImageView.getTag() != entity) return;
                GlideUtil.loadImageFitCenter(mContext, bitmap, jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img);
            });
        }

        jzVideo.posterImageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The corner radius is 5 scaled pixels cast to int, for example 15 px at a
                // scaledDensity of 3.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (int) (5 * mContext.getResources().getDisplayMetrics().scaledDensity));
            }
        });
        jzVideo.posterImageView.setClipToOutline(true);
        jzVideo.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With a cover URL this is the only image load; without one, the placeholder shown here
        // may later be replaced by the generated thumbnail.
        GlideUtil.loadImageFitCenter(mContext, TextUtils.isEmpty(coverUrl) ? null : coverUrl, jzVideo.posterImageView, R.mipmap.default_img, R.mipmap.default_img);

        jzVideo.setOnBlankClickListener(new OnBlankClickListener() {
            @Override
            public boolean onClick(View view) {
                Map<String, String> params = new HashMap<>();
                if (mItemBtnClickListener != null) {
                    mItemBtnClickListener.onBtnClick(view, 1, position, params);
                }
                return true;
            }
        });
        jzVideo.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // This is the same radius as on the poster, but kept as a float rather than cast.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 5 * mContext.getResources().getDisplayMetrics().scaledDensity);
            }
        });
        jzVideo.setClipToOutline(true);
        // The topic row shows only when the first topic entry has a topic object; a course further
        // down hides it again.
        if (entity.getIsTopic() != null && entity.getIsTopic().size() > 0) {
            if (entity.getIsTopic().get(0).topic != null) {
                topicTitleLl.setVisibility(View.VISIBLE);
                topicTitleTv.setText(entity.getIsTopic().get(0).topic.getTitle());
            } else {
                topicTitleLl.setVisibility(View.GONE);
            }
        } else {
            topicTitleLl.setVisibility(View.GONE);
        }
        topicTitleLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "xqd_community_video_click_topic",new Pair<String, String>("pagename", "首页-视频"));
                // The topic id arrives as a string; Integer.parseInt throws NumberFormatException
                // if it is not numeric.
                TopicDetailActivity.startSelf(mContext, Integer.parseInt(entity.getIsTopic().get(0).topic.getId()));
            }
        });

        // getDurationText treats the duration as whole seconds.
        videoTimeTv.setText(getDurationText(entity.getPics().get(0).getDuration()));
        // A null or empty title shows a fixed default label.
        videoTitleTv.setText(TextUtils.isEmpty(entity.getTitle()) ? "视频" : entity.getTitle());
        nameTv.setText(entity.getNickName());

        // Member types 1 and 2 pick an end icon; any other type passes 0, which clears an icon
        // left from a recycled row.
        int drable = 0;
        if (entity.getMemberType() == 1) {
            drable = R.mipmap.icon_mvp;
        } else if (entity.getMemberType() == 2) {
            drable = R.mipmap.icon_v;
        }
        nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, drable, 0);
        timeTv.setText(entity.getReleaseTime());
        headIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ActivityConTroller.toUserDetail(mContext, entity.getUid());
            }
        });
        videoMenuIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A menu tap sends action 4 with parameters that DynamicParamsHelper builds from
                // the entity.
                Map<String, String> params = DynamicParamsHelper.getDynamicShareParams(entity);
                if (mItemBtnClickListener != null) {
                    mItemBtnClickListener.onBtnClick(view, 4, position, params);
                }
            }
        });

        CourseInfoEntity courseInfoEntity = entity.getCourseInfo();
        // A course with an id above 0 replaces the topic row. Its label comes from desc_type 1 to
        // 5; any other value keeps the text from an earlier bind.
        if(entity.getCourseInfo() != null && courseInfoEntity.id > 0){
            topicTitleLl.setVisibility(View.GONE);
            courseInfoLl.setVisibility(View.VISIBLE);
            courseInfoStatusTv.setBackground(ColorUtil.getCourseGradientRoundShape(entity.getCourseInfo().desc_type, true));
            switch (courseInfoEntity.desc_type){
                case 1:
                    courseInfoStatusTv.setText("即将直播");
                    break;
                case 2:
                    courseInfoStatusTv.setText("回看直播");
                    break;
                case 3:
                    courseInfoStatusTv.setText("正在直播");
                    break;
                case 4:
                    courseInfoStatusTv.setText("免费试看");
                    break;
                case 5:
                    courseInfoStatusTv.setText("课程专栏");
                    break;
            }
            courseInfoTv.setText(courseInfoEntity.title);
            courseInfoLl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "xqd_home_course",new Pair<String, String>("pagename", "首页-视频"),new Pair<String, String>("coursename", courseInfoEntity.title));
                    // The tap opens the web route through ARouter, passing the course URL under
                    // the key Web.
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web", courseInfoEntity.url)
                            .navigation(mContext);
                }
            });
        }else{
            courseInfoLl.setVisibility(View.GONE);
        }
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 10001 is the footer view type
        if (isHeaderType(viewType) || viewType == 10001) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // Every other type, including the 1 returned for data rows, inflates the video row layout.
        return new SuperViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_discovery_video_list, parent, false));
    }

    /**
     * Splits seconds into hours, minutes and seconds, padding minutes and seconds to two digits
     * and leaving hours unpadded: 65 gives 01:05 and 3725 gives 1:02:05.
     */
    private String getDurationText(int duration) {
        int second = duration;
        int hours = second / 60 / 60;
        String hoursText = "";
        int minutes = second / 60 % 60;
        String minutesText = "";
        int seconds = second % 60;
        String secondsText = "";
        if (minutes < 10) {
            minutesText = "0";
        }
        minutesText += minutes;
        if (seconds < 10) {
            secondsText = "0";
        }
        secondsText += seconds;
        if (hours <= 0) {//不够一小时
            return String.format("%s:%s", minutesText, secondsText);
        }
        return String.format("%d:%s:%s", hours, minutesText, secondsText);
    }
}
