/*
 * A row of four tappable tiles, filled from a list of service entries and given badges by two
 * network requests. `init` must run first: it binds every child view, fills each tile by entry
 * type, wires the clicks and then starts both requests, whose callbacks write into the badge views
 * it bound. Taps log an analytics event and open a routed screen. The second tile also asks for
 * storage permission and then picks a screen from `oldPhotoCount`, which the draft-count request
 * sets through `updateOldPhoto`.
 */
package com.eltaria.common.widget;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.cyteno.perm.PermManager;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.discovery.entity.ServiceEntity;
import com.eltaria.home.bean.SignalMarkBean;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.OldPhotoChecker;
import com.eltaria.util.TaskParserHelp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class FoundTopView extends LinearLayout implements View.OnClickListener {
    private Context mContext;

    private FrameLayout foundFl01;
    private ImageView foundIv01;
    private TextView foundTv01;
    private FrameLayout foundFl02;
    private ImageView foundIv02;
    private TextView foundTv02;
    private FrameLayout foundFl03;
    private ImageView foundIv03;
    private TextView foundTv03;
    private FrameLayout foundFl04;
    private SVGAImageView foundIv04;
    private TextView foundTv04;

    private TextView tvBadge02, tvBadge03,tvBadge04;

    /**
     * Set only by `updateOldPhoto` and read by the second tile's click. It stays 0 until the
     * draft-count response arrives, so a tap before then goes through `toOldPhoto`.
     */
    public int oldPhotoCount;

    public FoundTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Fetches the old-photo draft count on the io scheduler and handles the result on the main
     * thread, because `updateOldPhoto` changes views.
     */
    private void getOldPhotoInfo() {
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .oldPhotoDraftCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // `optInt` yields 0 when "num" is absent, and a count of 0 hides the
                        // badge.
                        int unfinishedCount = new JSONObject(data).optInt("num");

                        // Logs one event for each successful response, before the badge is
                        // updated.
                        MobAgentUtils.addAgent(FoundTopView.this.getContext(), "xqd_oldphoto_data");

                        updateOldPhoto(unfinishedCount);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Returns true for every failure and shows nothing, so a failed count
                        // leaves the badge as it was.
                        return true;
                    }
                });
    }

    /**
     * The response body is never read. A successful reply only triggers a check of local state,
     * which decides whether the fourth tile's badge shows.
     */
    private void getSignMark(){
        RetrofitManager.getRetrofit().create(IMainApi.class).signalMark()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SignalMarkBean>(getContext()) {
                    @Override
                    public void onSuccess(SignalMarkBean data) throws Exception {

                        // The badge is hidden only when the stored string is empty and task 100
                        // reports done. If either condition fails, the badge is shown.
                        if(TextUtils.isEmpty(SpManager.getUserInstance().getString("SIGN_POPUP_EVERYDAY")) && TaskParserHelp.getInstance().isDoneTask(FoundTopView.this.getContext(),100) ){
                            tvBadge04.setVisibility(GONE);
                        }else{
                            tvBadge04.setVisibility(VISIBLE);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive error codes show the server message and return true. Zero
                        // or negative codes return false and show no toast.
                        if (code > 0) {
                            AppToast.showShortText(FoundTopView.this.getContext(), msg);
                        }
                        return code > 0 ? true : false;
                    }
                });
    }

    private void toOldPhoto() {
        // While this stored flag is not true, the tap opens the guide screen and skips the checker
        // entirely.
        boolean newUserGuideFinished = SpManager.getCommonInstance().getBoolean("OLD_PHOTO_GUIDE_NEVER_TIPS");
        if (!newUserGuideFinished) {
            ARouter.getInstance().build("/gallery/OldPhotoMainActivity").navigation(getContext());
            return;
        }

        OldPhotoChecker.check(getContext(), new OldPhotoChecker.Callback() {
            @Override
            public void callback(int flag, String url) {
                // Flag 0 opens the crop screen and flag 3 shares a link. Any other flag does
                // nothing.
                switch (flag) {
                    case 0:
                        ARouter.getInstance().build("/gallery/IntelliCropActivity").navigation(getContext());
                        break;

                    case 3:
                        String shareUrl = url;
                        try {
                            // Appends the current millis as a query parameter, so "?a=1" becomes
                            // "?a=1&timestmp=<millis>" and each shared link differs.
                            shareUrl = Uri.parse(url)
                                    .buildUpon()
                                    .appendQueryParameter("timestmp", String.valueOf(System.currentTimeMillis()))
                                    .build()
                                    .toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs in `finally`, so if parsing throws, the unmodified url is
                            // shared instead.
                            ShareUtils.shareUrlToWechat(getContext(), shareUrl, R.drawable.old_photo_share_icon_default, "点一下帮我解锁老照片张数", "我正在修复美化老照片，免费修复张数用完了，点一下帮我解锁更多修复张数", null);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Call once the layout holding every referenced id is inflated. `list` is iterated directly.
     * Every field bound here is null until this runs.
     */
    public void init(List<ServiceEntity> list) {
        foundFl01 = findViewById(R.id.foundFl01);
        foundIv01 = findViewById(R.id.foundIv01);
        foundTv01 = findViewById(R.id.foundTv01);

        // The ids for tiles two and three are resolved through a different package's R class than
        // the other tiles.
        foundFl02 = findViewById(com.bxmb.xqd.R.id.foundFl02);
        foundIv02 = findViewById(R.id.foundIv02);
        foundTv02 = findViewById(R.id.foundTv02);
        tvBadge02 = findViewById(R.id.tvBadge02);

        foundFl03 = findViewById(com.bxmb.xqd.R.id.foundFl03);
        foundIv03 = findViewById(R.id.foundIv03);
        foundTv03 = findViewById(R.id.foundTv03);
        tvBadge03 = findViewById(R.id.tvBadge03);

        foundFl04 = findViewById(R.id.foundFl04);
        foundIv04 = findViewById(R.id.foundIv04);
        foundTv04 = findViewById(R.id.foundTv04);
        tvBadge04 = findViewById(R.id.tvBadge04);

        foundFl01.setOnClickListener(this);
        foundFl02.setOnClickListener(this);
        foundFl03.setOnClickListener(this);
        foundFl04.setOnClickListener(this);

        // Entry type 5 fills tile one, 2 fills tile two, 3 fills tile three and 4 fills tile four.
        // Other types are ignored. With duplicate types, the later entry's title and icon
        // overwrite the earlier one. A tile with no matching entry keeps its layout defaults.
        for (int a = 0; a < list.size(); a++) {
            ServiceEntity serviceEntity = list.get(a);
            if (serviceEntity.type == 5) {
                GlideUtil.loadIcon(getContext(), serviceEntity.coverUrl, foundIv01, R.mipmap.default_icon);
                foundTv01.setText(serviceEntity.title);
            } else if (serviceEntity.type == 2) {
                GlideUtil.loadIcon(getContext(), serviceEntity.coverUrl, foundIv02, R.mipmap.default_icon);
                foundTv02.setText(serviceEntity.title);
            } else if (serviceEntity.type == 3) {
                GlideUtil.loadIcon(getContext(), serviceEntity.coverUrl, foundIv03, R.mipmap.default_icon);
                foundTv03.setText(serviceEntity.title);
                // The third tile's badge follows the entry's `hasNew` flag on every `init` call.
                if(serviceEntity.hasNew){
                    tvBadge03.setVisibility(VISIBLE);
                }else{
                    tvBadge03.setVisibility(GONE);
                }
            } else if (serviceEntity.type == 4) {
                    // A top-left to bottom-right gradient between two fixed colours sits behind
                    // the animation.
                    int[] colors = new int[]{Color.parseColor("#E84B22"), Color.parseColor("#FF6138")};
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                    gradientDrawable.setColors(colors);
                    // Multiplies 14 by the value DensityUtil returns, so a value of 3.0 gives a
                    // 42-pixel radius.
                    gradientDrawable.setCornerRadius(DensityUtil.getScreenDendity(mContext) * 14);
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    foundIv04.setBackground(gradientDrawable);

                    SVGAParser parser = new SVGAParser(mContext);

                    // Parses the asset asynchronously. On completion the animation is set and
                    // started. On error nothing happens, so only the gradient background remains.
                    parser.parse("found_conis.svga", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            foundIv04.setImageDrawable(drawable);
                            foundIv04.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    foundTv04.setText(serviceEntity.title);
            }
        }

        // Both requests start after binding because their callbacks write into the badge views set
        // above.
        getSignMark();
        getOldPhotoInfo();
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the tracker before any routing.
        Tracker.onClick(view);
        switch (view.getId()) {
            case R.id.foundFl01:
                MobAgentUtils.addAgent(mContext, "xqd_community_quality_author");
                ARouter.getInstance().build("/app/IntelligentActivity").navigation(mContext);
                break;
            case com.bxmb.xqd.R.id.foundFl02:
                MobAgentUtils.addAgent(getContext(), "xqd_square_oldphoto_btn");
                // If the permission is refused, the callback returns without navigating. If
                // granted, a positive `oldPhotoCount` opens the draft list; otherwise the
                // old-photo flow in `toOldPhoto` runs.
                PermManager.request((value, perm) -> {
                        if(!value){
                            return;
                        }
                        if (oldPhotoCount > 0) {
                            ARouter.getInstance().build("/gallery/OldPhotoDraftActivity").navigation(getContext());
                        } else {
                            toOldPhoto();
                        }
                },mContext,Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case com.bxmb.xqd.R.id.foundFl03:
                MobAgentUtils.addAgent(getContext(), "xqd_square_gallery_btn");
                ARouter.getInstance().build("/gallery/AlbumModelActivity").navigation(getContext());
                break;
            case R.id.foundFl04:
                MobAgentUtils.addAgent(getContext(), "xqd_square_level_btn");
                ARouter.getInstance().build("/app/GradeActivity").navigation(getContext());
                break;
        }
    }

    /**
     * Stores the count for the second tile's click and updates its badge. For example, 150 shows
     * "99+", 42 shows "42", and 0 or a negative count hides it. Depends on `init` having bound
     * `tvBadge02`.
     */
    public void updateOldPhoto(int oldPhotoCount) {
        this.oldPhotoCount = oldPhotoCount;

        if (oldPhotoCount > 0) {
            if (oldPhotoCount > 99) {
                tvBadge02.setText("99+");
            } else {
                tvBadge02.setText(String.valueOf(oldPhotoCount));
            }
            tvBadge02.setVisibility(VISIBLE);
        } else {
            tvBadge02.setVisibility(GONE);
        }
    }
}
