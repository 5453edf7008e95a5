/*
 * Shows one user's profile tab: attribute tags, a collapsible introduction, interest tags, a photo
 * wall preview, an album grid and the user id, and lets the viewer like the profile. newInstance
 * stores the uid, initParams reads it back and initViews binds the views and the listeners that do
 * not depend on data; the host must then call initData with a UserInfoBean, which fills every
 * section and starts the album request. The isFromSelf flag set in initData decides which edit
 * entries, empty-state prompts and click targets appear, and onResume later uses it for the
 * find-comrade icon. Requests run on the RxJava IO scheduler and their callbacks touch views on
 * the main thread.
 */
package com.eltaria.mine.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.google.gson.Gson;
import com.cyteno.media.base.BaseFragment;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gallery.adapter.AlbumAdapter;
import com.eltaria.gallery.api.GalleryApi;
import com.eltaria.gallery.api.photopreview.preview1.PreviewActivity;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.gallery.bean.AlbumList;
import com.eltaria.mine.adapter.PictureWallAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.ClipBoardUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.util.span.OnSpanClickListener;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.flow.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "UserInfoFragment";

    /**
     * Profile uid taken from the fragment arguments; used for navigation and page events, while
     * the displayed data comes from mUserInfoBean.
     */
    private String uid;
    /**
     * Set only by initData; null until then, which is why onResume checks it before reading the
     * lists.
     */
    private UserInfoBean mUserInfoBean;
    private NestedScrollView nsv;
    private FlowLayout flowLayout;
    private RecyclerView photoWallList;
    private RecyclerView albumList;

    private TextView descTV;
    private ImageView praiseIV;

    private PictureWallAdapter pictureWallAdapter;
    private AlbumAdapter albumAdapter;
    private LinearLayout minePictureLL;
    private LinearLayout mineAlbumLL;
    private LinearLayout mineInterestLL;
    private LinearLayout mineDescLL;
    private LinearLayout mineInfoLL;
    private TextView editPictureTV;
    private TextView enterAlbumTV;
    private TextView editInterestTV;
    private TextView editDescTV;
    private TextView editInfoTV;
    private ImageView ivFindComrade;
    private SVGAImageView mSVGAIV;
    private FrameLayout noPicLL;
    private FrameLayout noAlbumLL;
    private FrameLayout noInterestLL;
    private FrameLayout noDescLL;

    private TextView noPicTV;
    private TextView noAlbumTV;
    private TextView noInterestTV;
    private TextView noDescTV;
    private TextView noPicAddTV;
    private TextView noAlbumAddTV;
    private TextView noInterestAddTV;
    private TextView noDescAddTV;
    private TextView userIdTv;
    private LinearLayout userIdLl;
    private FlowLayout interestFlowLayout;

    private View userInfoPhotoWallView;
    private View userInfoAlbumView;
    private View userInfoInterestView;
    private View userInfoDescView;

    /**
     * Becomes true in initData when the profile uid equals the logged-in uid; nothing in this
     * class sets it back to false.
     */
    private boolean isFromSelf;

    private Gson gson = new Gson();
    private RelativeLayout goToDynamicRl;
    /**
     * Static, so one callback is shared by every instance; setGotoDynamicInterface must have run
     * before goToDynamicRl is clicked, because the click calls it directly.
     */
    private static gotoDynamic mGotoDynamicInterface;
    public interface gotoDynamic {
        void gotoDynamic();
    }

    /**
     * Recomputed on each onResume from the CLICK_SOLDIERS flag in the user store and the
     * CLICK_COUNTRYSIDE flag in the common store.
     */
    private boolean isClick;

    /**
     * Shows the introduction, then cuts it to three lines plus an ellipsis and a clickable "全部"
     * span that restores the full text.
     */
    private void bindDescTv(TextView descTV, String introduction) {
        // LinkMovementMethod is needed for the "全部" span to receive clicks.
        descTV.setMovementMethod(LinkMovementMethod.getInstance());
        // The listener is added before setText so that on the next pre-draw the layout already
        // holds the full introduction and getLineCount reflects it.
        descTV.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so the check runs once; after the span restores the full
                        // text, it is not cut again.
                        descTV.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lineCount = descTV.getLineCount();
                        if (lineCount > 3) {
                            // 取第三行的最后一个文字位置
                            int lineEndIndex = descTV.getLayout().getLineEnd(2);
                            String text = "";

                            try {
                                // Keeps the text up to the end of the third line minus three
                                // characters to make room for the ellipsis; e.g. a third line
                                // ending at offset 60 keeps characters 0 to 56, then "..." and
                                // "全部".
                                text = introduction.substring(0, lineEndIndex - 3) + "...";
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                                spannableStringBuilder.append(
                                        SpanUtil.convertTo(
                                                new SpanBean("全部", getResources().getColor(R.color.color_1896FF), new OnSpanClickListener() {
                                                    @Override
                                                    public void onClick(View widget, String data) {
                                                        descTV.setText(introduction);
                                                    }
                                                })));
                                descTV.setText(spannableStringBuilder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Returning true lets this frame draw with the shortened text already
                            // in place.
                            return true;
                        }
                        return false;
                    }
                });
        // A null introduction leaves the view empty.
        descTV.setText(introduction);
    }

    /**
     * Creates the fragment with the uid in its arguments; initParams reads it back under the same
     * "uid" key.
     */
    public static Fragment newInstance(String uid) {
        Fragment fragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends a like for the displayed user, then swaps the like button for an SVGA animation
     * decoded from assets.
     */
    private void praise() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .userPraise(mUserInfoBean.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) {
                        praiseIV.setVisibility(View.GONE);
                        // The parser works asynchronously; if decoding fails, the animation view
                        // is hidden and the button stays gone.
                        SVGAParser parser = new SVGAParser(mSVGAIV.getContext());
                        parser.decodeFromAssets(
                                "user_praise.svga",
                                new SVGAParser.ParseCompletion() {
                                    @Override
                                    public void onComplete(SVGAVideoEntity videoItem) {
                                        mSVGAIV.setVisibility(View.VISIBLE);
                                        mSVGAIV.setImageDrawable(new SVGADrawable(videoItem));
                                        mSVGAIV.startAnimation();
                                    }

                                    @Override
                                    public void onError() {
                                        mSVGAIV.setVisibility(View.GONE);
                                    }
                                });
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive error codes show their message; the boolean result is true
                        // exactly when a toast was shown.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }
    /**
     * Replaces the shared static callback for every instance, not just one fragment.
     */
    public static void setGotoDynamicInterface(gotoDynamic gotoDynamicInterface) {
        mGotoDynamicInterface = gotoDynamicInterface;
    }

    /**
     * Must run after initViews, since every section it fills uses views bound there.
     */
    public void initData(UserInfoBean userInfoBean) {
        mUserInfoBean = userInfoBean;
        try {
            // Compares the numeric profile uid with the stored uid parsed as an int; if parsing
            // throws, the error is logged and isFromSelf keeps its current value.
            if (mUserInfoBean.getUid() == Integer.parseInt(UserConfig.getInstance().getUid())) {
                isFromSelf = true;
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        // Cleared first so repeated initData calls do not stack duplicate tags.
        flowLayout.removeAllViews();
        // Gender code 2 gets the female label and every other value the male one, so this tag
        // always appears.
        flowLayout.addView(ViewFactory.createTextView2(mContext, mUserInfoBean.getGender() == 2 ? "女性" : "男性"));
        // An age of zero or less is treated as unset and adds no tag.
        if (mUserInfoBean.getAge() > 0) {
            flowLayout.addView(ViewFactory.createTextView2(getContext(), mUserInfoBean.getAge() + "岁", true));
        }
        // Each optional tag is skipped when empty or equal to the placeholder "未知".
        if (!TextUtils.isEmpty(mUserInfoBean.getZodiac()) && !"未知".equals(mUserInfoBean.getZodiac())) {
            flowLayout.addView(ViewFactory.createTextView2(mContext, mUserInfoBean.getZodiac()));
        }
        if (!TextUtils.isEmpty(mUserInfoBean.getConstellation()) && !"未知".equals(mUserInfoBean.getConstellation())) {
            flowLayout.addView(ViewFactory.createTextView2(mContext, mUserInfoBean.getConstellation()));
        }
        if (!TextUtils.isEmpty(mUserInfoBean.getCityName()) && !"未知".equals(mUserInfoBean.getCityName())) {
            flowLayout.addView(ViewFactory.createTextView2(mContext, mUserInfoBean.getCityName() + "人"));
        }
        if(!TextUtils.isEmpty(mUserInfoBean.getCurrentCity()) && !"未知".equals(mUserInfoBean.getCurrentCity())){
            flowLayout.addView(ViewFactory.createTextView2(mContext, "现居地："+mUserInfoBean.getCurrentCity()));
        }
        bindDescTv(descTV, mUserInfoBean.getIntroduction());
        // With a null tag list the old interest tags are left in place; the section itself is
        // hidden further down.
        if (mUserInfoBean.getInterestTags() != null){
            interestFlowLayout.removeAllViews();
            for (InterestingBean interestTag : mUserInfoBean.getInterestTags()) {
                interestFlowLayout.addView(ViewFactory.createInterestTextView(mContext,interestTag,true));
            }
        }
        photoWallList.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The adapter is built anew on each call, so earlier click listeners and data are dropped
        // with the old one.
        pictureWallAdapter = new PictureWallAdapter(mContext, mUserInfoBean.getPhotoWallNumber());
        pictureWallAdapter.setUid(String.valueOf(mUserInfoBean.getUid()));
        pictureWallAdapter.setOnItemClickListener((view, position) -> {
            MobAgentUtils.addAgent(mContext, 3, "xqd_mine_photo_click");
            ArrayList<PreviewBean> list = new ArrayList<>();
            // The preview list is built from the full photo wall at click time, leaving out the
            // blocked photos the grid leaves out on other users' walls, so positions match.
            for (PictureBean bean : mUserInfoBean.getPhotoWall()) {
                // Compares the stored uid with the profile uid as strings, the same test the grid
                // loop uses, so the two lists filter the same photos.
                if (!UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid())) && bean.getPhotoUrl().contains("forbidden")) {
                    continue;
                }
                list.add(new PreviewBean(
                        String.valueOf(bean.getId()),
                        bean.getPhotoUrl(),
                        "",
                        ""));
            }
            // The grid shows a prefix of this list, so the clicked position maps to the same
            // photo; the preview can also page past the ninth photo.
            PreviewActivity.startSelf(mContext,list,position,false,true,true,uid);
        });
        photoWallList.setAdapter(pictureWallAdapter);
        List<PictureBean> photoList = new ArrayList<>();
        // 最多取前 9 张，他人主页过滤被屏蔽的照片
        for (int i = 0; mUserInfoBean.getPhotoWall() != null && i < mUserInfoBean.getPhotoWall().size(); i++) {
            if(UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid()))){
                photoList.add(mUserInfoBean.getPhotoWall().get(i));
            }else {
                if(!mUserInfoBean.getPhotoWall().get(i).getPhotoUrl().contains("forbidden")){
                    photoList.add(mUserInfoBean.getPhotoWall().get(i));
                }
            }

            // Stops after index 8, so at most nine source entries are read.
            if(i == 8) break;
        }
        pictureWallAdapter.setDataList(photoList);



        // Requests albums for the profile uid with the fixed arguments 1 and 3; the grid shows
        // whatever list comes back.
        RetrofitManager.getRetrofit().create(GalleryApi.class)
                .getAlbumList(String.valueOf(mUserInfoBean.getUid()), 1, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AlbumList>(mContext) {
                    @Override
                    public void onSuccess(AlbumList result) throws Exception {
                        // The album section stays for the owner even with no albums, so the empty
                        // prompt can show; for other users an empty or missing list hides the
                        // whole section.
                        if (isFromSelf || (result != null && result.getList() != null && result.getList().size() != 0)) {
                            // For the owner with a null result or list, nothing changes and the
                            // section keeps its previous state.
                            if (result != null && result.getList() != null) {

                                // Since other users reach this point only with albums, this
                                // placeholder can show only on the owner's profile.
                                noAlbumLL.setVisibility(result.getList() == null || result.getList().size() == 0 ? View.VISIBLE : View.GONE);
                                albumList.setLayoutManager(new GridLayoutManager(mContext, 3));
                                albumAdapter = new AlbumAdapter(mContext);
                                albumAdapter.setOnItemClickListener((view, position) -> {
                                    MobAgentUtils.addAgent(mContext, 3, "xqd_gallery_view");
                                    // The item is read from the adapter at click time, so the
                                    // position indexes the list passed in below.
                                    String url = albumAdapter.getDataList().get(position).getJumpUrl();
                                    try {
                                        // Appends viewer options to the album link: delete is
                                        // offered only on the owner's profile; a link already
                                        // carrying query parameters keeps them and gains these
                                        // three.
                                        url = Uri.parse(url).buildUpon()
                                                .appendQueryParameter("show_same","0")
                                                .appendQueryParameter("show_share","1")
                                                .appendQueryParameter("show_del",isFromSelf ? "1" : "0")
                                                .build().toString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        ARouter.getInstance().build("/app/WebActivity")
                                                .withString("Web", url)
                                                .navigation(mContext);
                                    }
                                });
                                albumList.setAdapter(albumAdapter);
                                albumAdapter.setDataList(result.getList());
                            }
                        } else {
                            userInfoAlbumView.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });

        // The photo wall entry opens for every viewer; the other entries below get this listener
        // only on the owner's profile, so onClick never sees them otherwise.
        minePictureLL.setOnClickListener(this);
        if (isFromSelf) {
            // The owner sees empty-state prompts inside each section, while other viewers lose
            // empty sections entirely in the else branch.
            noPicLL.setVisibility(mUserInfoBean.getPhotoWall() == null || mUserInfoBean.getPhotoWall().size() == 0 ? View.VISIBLE : View.GONE);
            noInterestLL.setVisibility(mUserInfoBean.getInterestTags() == null || mUserInfoBean.getInterestTags().size() == 0 ? View.VISIBLE : View.GONE);
            noDescLL.setVisibility(TextUtils.isEmpty(mUserInfoBean.getIntroduction()) ? View.VISIBLE : View.GONE);

            mineAlbumLL.setOnClickListener(this);
            mineInterestLL.setOnClickListener(this);
            mineDescLL.setOnClickListener(this);
            mineInfoLL.setOnClickListener(this);
            noPicAddTV.setOnClickListener(this);
            noAlbumAddTV.setOnClickListener(this);
            noDescAddTV.setOnClickListener(this);
            noInterestAddTV.setOnClickListener(this);
        } else {
            if (mUserInfoBean.getPhotoWall() == null || mUserInfoBean.getPhotoWall().size() == 0) {
                userInfoPhotoWallView.setVisibility(View.GONE);
            }
            if (mUserInfoBean.getInterestTags() == null || mUserInfoBean.getInterestTags().size() == 0){
                userInfoInterestView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(mUserInfoBean.getIntroduction())) {
                userInfoDescView.setVisibility(View.GONE);
            }
        }

        // Each placeholder shows an invitation to add content on the owner's profile and a short
        // "nothing yet" notice for other users.
        noPicTV.setText(isFromSelf ? "分享自拍、爱吃的美食、风景照片…可以获得更多岛友关注~" : "还没有照片呢");
        noAlbumTV.setText(isFromSelf ? "制作影集分享丰富多彩的生活照片，可以获得更多岛友关注~" : "还没有影集呢");
        noDescTV.setText(isFromSelf ? "介绍你的故事、心情、交友宣言，说一切你想说的，会让岛友印象深刻哦！" : "还没有留下介绍呢");
        noInterestTV.setText(isFromSelf ? "选择自己喜欢的兴趣，展现更全面的自己，可以找到相同兴趣的岛友哦~" : "还没有兴趣呢");
        // The add buttons are shown only to the owner, matching the listeners registered above.
        noPicAddTV.setVisibility(isFromSelf ? View.VISIBLE : View.GONE);
        noAlbumAddTV.setVisibility(isFromSelf ? View.VISIBLE : View.GONE);
        noDescAddTV.setVisibility(isFromSelf ? View.VISIBLE : View.GONE);
        noInterestAddTV.setVisibility(isFromSelf ? View.VISIBLE : View.GONE);

        // The photo edit label is visible for everyone, in line with minePictureLL being clickable
        // for everyone.
        editPictureTV.setVisibility(View.VISIBLE);
        enterAlbumTV.setVisibility(isFromSelf ? View.VISIBLE : View.GONE);
        editInterestTV.setVisibility(isFromSelf ? View.VISIBLE : View.GONE);
        editDescTV.setVisibility(isFromSelf ? View.VISIBLE : View.GONE);
        editInfoTV.setVisibility(isFromSelf ? View.VISIBLE : View.GONE);

        // Shows the numeric uid with its label; the copy handler in initViews copies the same
        // value.
        userIdTv.setText("岛友号: "+mUserInfoBean.getUid());
    }

    @Override
    public boolean initParams() {
        // Reads the uid stored by newInstance; getArguments returns null if the fragment was
        // created without it.
        uid = getArguments().getString("uid");
        return true;
    }

    /**
     * Binds every view before initData runs and sets listeners that do not depend on the loaded
     * profile.
     */
    @Override
    public void initViews(View rootView) {
        nsv = rootView.findViewById(R.id.nsv);
        descTV = rootView.findViewById(R.id.descTV);
        flowLayout = rootView.findViewById(R.id.flowLayout);
        photoWallList = rootView.findViewById(R.id.photoWallList);
        albumList = rootView.findViewById(R.id.albumList);
        praiseIV = rootView.findViewById(R.id.praiseIV);
        mSVGAIV = rootView.findViewById(R.id.mSVGAIV);

        minePictureLL = rootView.findViewById(R.id.minePictureLL);
        mineAlbumLL = rootView.findViewById(R.id.mineAlbumLL);
        mineInterestLL = rootView.findViewById(R.id.mineInterestLL);
        mineDescLL = rootView.findViewById(R.id.mineDescLL);
        mineInfoLL = rootView.findViewById(R.id.mineInfoLL);

        editPictureTV = rootView.findViewById(R.id.editPictureTV);
        enterAlbumTV = rootView.findViewById(R.id.enterAlbumTV);
        editInterestTV = rootView.findViewById(R.id.editInterestTV);
        editDescTV = rootView.findViewById(R.id.editDescTV);
        editInfoTV = rootView.findViewById(R.id.editInfoTV);
        ivFindComrade = rootView.findViewById(R.id.iv_find_comrade);

        noPicLL = rootView.findViewById(R.id.noPicLL);
        noAlbumLL = rootView.findViewById(R.id.noAlbumLL);
        noInterestLL = rootView.findViewById(R.id.noInterestLL);
        noDescLL = rootView.findViewById(R.id.noDescLL);

        noPicTV = rootView.findViewById(R.id.noPicTV);
        noAlbumTV = rootView.findViewById(R.id.noAlbumTV);
        noInterestTV = rootView.findViewById(R.id.noInterestTV);
        noDescTV = rootView.findViewById(R.id.noDescTV);

        noPicAddTV = rootView.findViewById(R.id.noPicAddTV);
        noAlbumAddTV = rootView.findViewById(R.id.noAlbumAddTV);
        noInterestAddTV = rootView.findViewById(R.id.noInterestAddTV);
        noDescAddTV = rootView.findViewById(R.id.noDescAddTV);

        userIdTv = rootView.findViewById(R.id.userIdTv);
        userIdLl = rootView.findViewById(R.id.userIdLl);

        interestFlowLayout = rootView.findViewById(R.id.interestFlowLayout);
        userInfoPhotoWallView = rootView.findViewById(R.id.userInfoPhotoWallView);
        userInfoAlbumView = rootView.findViewById(R.id.userInfoAlbumView);
        userInfoInterestView = rootView.findViewById(R.id.userInfoInterestView);
        userInfoDescView = rootView.findViewById(R.id.userInfoDescView);
        // The like button always routes through onClick, which calls praise.
        praiseIV.setOnClickListener(this);
        userIdLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext,"xqd_mine_uid_copy");
                AppToast.showCustomText1(mContext,"已复制岛友号");
                // Reads mUserInfoBean at click time, so it copies the uid from the latest initData
                // call.
                ClipBoardUtil.copyTextToClipboard(mContext,"Label",String.valueOf(mUserInfoBean.getUid()));
            }
        });
        goToDynamicRl = rootView.findViewById(R.id.goToDynamicRl);
        goToDynamicRl.setOnClickListener(v -> {
            Tracker.onClick(v);
            MobAgentUtils.addAgent(mContext,"xqd_mine_continue_content");
            // Calls the shared static callback set through setGotoDynamicInterface.
            mGotoDynamicInterface.gotoDynamic();
        });
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_mine_userinfo;
    }


    /**
     * Routes section clicks to their screens and records an analytics event for each.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.minePictureLL:
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_photo_see");
                // Uses the argument uid rather than the loaded profile's uid.
                ARouter.getInstance().build("/app/UserPhotoWallActivity")
                        .withString("uid", uid)
                        .navigation(mContext);
                break;
            case R.id.mineAlbumLL:
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_gallery_more");
                ARouter.getInstance().build("/gallery/MyAlbumActivity").navigation(mContext);
                break;
            case R.id.mineInterestLL:
                MobAgentUtils.addAgent(mContext,"xqd_mine_profile_interest_edit");
                ARouter.getInstance().build("/app/InterestingTypeActivity").withString("TITLE","编辑兴趣").navigation(mContext);
                break;
            case R.id.mineDescLL:
                MobAgentUtils.addAgent(mContext,"xqd_mine_profile_introduction_edit");
                // Passes the current introduction so the editor starts from it; the empty-state
                // entry below passes nothing because the introduction is empty there.
                ARouter.getInstance().build("/app/UpdateDescActivity").withString("desc", mUserInfoBean.getIntroduction()).navigation(mContext);
                break;
            case R.id.mineInfoLL:
                //编辑资料
                MobAgentUtils.addAgent(mContext,"xqd_mine_profile_info_edit");
                // Hands the whole loaded profile to the editor as a parcelable.
                ARouter.getInstance().build("/app/UserInfoEditActivity").withParcelable("userinfo", mUserInfoBean).navigation(mContext);
                break;
            case R.id.noPicAddTV:
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_profile_photo_empty");
                ARouter.getInstance().build("/app/PhotoWallActivity").navigation(mContext);
                break;
            case R.id.noAlbumAddTV:
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_profile_album_empty");
                ARouter.getInstance().build("/gallery/MyAlbumActivity").navigation(mContext);
                break;
            case R.id.noDescAddTV:
                MobAgentUtils.addAgent(mContext, "xqd_mine_profile_introduction_empty");
                ARouter.getInstance().build("/app/UpdateDescActivity").navigation(mContext);
                break;
            case R.id.noInterestAddTV:
                MobAgentUtils.addAgent(mContext, "xqd_mine_profile_interest_empty");
                ARouter.getInstance().build("/app/InterestingTypeActivity").withString("TITLE","编辑兴趣").navigation(mContext);
                break;
            case R.id.praiseIV:
                MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_like");
                // The like request runs on every click of this view; the button is hidden only
                // after a successful response.
                praise();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Decides on each resume whether the find-comrade icon shows; skipped until initData has
     * supplied a profile.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flags are read fresh each time, so changes made on other screens take effect when
        // the user returns.
        if(mUserInfoBean != null){
            isClick = SpManager.getUserInstance().getBoolean("CLICK_SOLDIERS") && SpManager.getCommonInstance().getBoolean("CLICK_COUNTRYSIDE");
            Log.d(TAG, "CLICK_COUNTRYSIDE: "+SpManager.getUserInstance().getBoolean("CLICK_COUNTRYSIDE"));
            Log.d(TAG, "CLICK_SOLDIERS: "+SpManager.getUserInstance().getBoolean("CLICK_SOLDIERS"));
            // Both the soldier and country lists non-empty: the record flag is stored and the icon
            // hidden.
            if(mUserInfoBean.getSoliderList() != null && mUserInfoBean.getSoliderList().size() > 0 && mUserInfoBean.getCountryList() != null && mUserInfoBean.getCountryList().size() > 0){
                SpManager.getUserInstance().putBoolean("IS_CLICK_RECORD",true);
                ivFindComrade.setVisibility(View.GONE);
            }else if((mUserInfoBean.getSoliderList() != null && mUserInfoBean.getSoliderList().size() > 0) && (SpManager.getUserInstance().getBoolean("CLICK_COUNTRYSIDE")) || (mUserInfoBean.getCountryList() != null && mUserInfoBean.getCountryList().size() > 0) && (SpManager.getUserInstance().getBoolean("CLICK_SOLDIERS"))){
                SpManager.getUserInstance().putBoolean("IS_CLICK_RECORD",true);
                ivFindComrade.setVisibility(View.GONE);
            }else if((mUserInfoBean.getSoliderList() != null && mUserInfoBean.getSoliderList().size() > 0) && (!SpManager.getUserInstance().getBoolean("CLICK_COUNTRYSIDE")) || (mUserInfoBean.getCountryList() != null && mUserInfoBean.getCountryList().size() > 0) && (!SpManager.getUserInstance().getBoolean("CLICK_SOLDIERS"))){
                if(SpManager.getUserInstance().getBoolean("IS_CLICK_RECORD")){
                    ivFindComrade.setVisibility(View.GONE);
                }else {
                    ivFindComrade.setVisibility(isFromSelf ? View.VISIBLE : View.GONE);
                }
            }else if(!(mUserInfoBean.getSoliderList() == null) && (mUserInfoBean.getSoliderList().size() != 0) || (SpManager.getUserInstance().getBoolean("CLICK_COUNTRYSIDE")) || !(mUserInfoBean.getCountryList() == null) && (mUserInfoBean.getCountryList().size() != 0) || (SpManager.getUserInstance().getBoolean("CLICK_SOLDIERS"))){
                // Both outcomes store the record flag and hide the icon, whatever isClick holds.
                if(isClick){
                    SpManager.getUserInstance().putBoolean("IS_CLICK_RECORD",true);

                    ivFindComrade.setVisibility(View.GONE);
                }else {
                    SpManager.getUserInstance().putBoolean("IS_CLICK_RECORD",true);
                    ivFindComrade.setVisibility(View.GONE);
                }

            }else {
                // No data and no flags: the icon follows the stored record, and otherwise shows
                // only to the owner.
                if(SpManager.getUserInstance().getBoolean("IS_CLICK_RECORD")){
                    ivFindComrade.setVisibility(View.GONE);
                }else {
                    ivFindComrade.setVisibility(isFromSelf ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tests ownership by comparing the stored uid with the argument uid as strings,
        // independently of isFromSelf, and records the page-enter event under the owner or visitor
        // name.
        if(UserConfig.getInstance().getUid().equals(uid)){
            MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_profiletab",pageId);
        }else {
            MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_profiletab_others",pageId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records the matching page-leave event, chosen by the same string comparison as onStart.
        if(UserConfig.getInstance().getUid().equals(uid)){
            MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_profiletab",pageId);
        }else {
            MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_profiletab_others",pageId);
        }
    }

    /**
     * Scrolls the profile to its bottom; the null check makes a call before initViews do nothing.
     */
    public void scrollToEnd() {
        if (nsv == null) return;
        nsv.fullScroll(NestedScrollView.FOCUS_DOWN);
    }

}
