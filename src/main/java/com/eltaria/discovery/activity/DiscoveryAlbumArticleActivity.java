/*
 * Shows one album page. initParams reads the album id, type, origin label and channel from the
 * launch intent. initViews builds the collapsing header, subscribes to DiscoveryViewModel results
 * and hands the article list to a DiscoveryAlbumArticleFragment. refreshData fills the header from
 * a loaded DiscoveryAlbumArticleEntity and wires owner-only editing. The more menu, title edits
 * and description edits do nothing useful until it has run, because they all read albumEntity.
 * Edits go through updateAlbumInfo, which parks the new values in updateTitle and updateContent
 * until the view model reports the update, and the AppBarLayout offset cross-fades two title bars.
 */
package com.eltaria.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.widget.DiscoveryArticleEditTextView;
import com.eltaria.discovery.entity.DiscoveryAlbumArticleEntity;
import com.eltaria.discovery.entity.DiscoveryAlbumEntity;
import com.eltaria.discovery.fragment.DiscoveryAlbumArticleFragment;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered with ARouter under this path so other screens can open it by route; the activity is
 * its own AppBarLayout offset listener and the click listener for both back buttons and both more
 * buttons.
 */
@Route(path = "/app/DiscoveryAlbumArticleActivity")
public class DiscoveryAlbumArticleActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {


    private ImageView topBgIv;
    private TextView titleTv;
    private DiscoveryArticleEditTextView contentTv;
    private TextView bottomTv;
    /**
     * Stays 0 when the intent has no extra; it is sent to the view model as a string in every
     * album request.
     */
    private int albumId = 0;
    /**
     * Starts as the intent value, or 1 if absent, and is overwritten by the loaded entity's type
     * in refreshData. Type 1 hides the more buttons and skips addAlbumFieldNum. Types 1 and 2 both
     * get plain-text descriptions, no editing and no share entries.
     */
    private int albumType = 1;
    /**
     * Null until refreshData runs, and null again if the loaded entity has no album; showMoreMenu
     * returns early while it is null.
     */
    private DiscoveryAlbumEntity albumEntity;
    DiscoveryViewModel viewModel;
    private FrameLayout topFl;
    private DiscoveryAlbumArticleFragment articleFragment;
    private ImageView createIv;
    private View removeLl;
    private TextView moreTv;
    private TextView moreTv_02;
    private RelativeLayout titleView;
    private RelativeLayout titleView02;
    /**
     * AppBarLayout offsets run from 0 down to minus the total scroll range, so this positive start
     * value can never equal the first offset and the first callback is always applied.
     */
    private int scrollOffset = 4444;
    /**
     * The title and description from the last updateAlbumInfo call, kept here so the update
     * observer can apply them to the header once the server answers.
     */
    private String updateTitle;
    private String updateContent;
    private String pageFrom = "";
    private int channelId;
    /**
     * Seeded from albumEntity.isCollect in refreshData and flipped locally on each store result;
     * it picks the menu's icon and label.
     */
    private boolean isStore = false;

    @Override
    public void initParams() {
        super.initParams();
        albumId = getIntent().getIntExtra("albumId", 0);
        albumType = getIntent().getIntExtra("albumType", albumType);
        pageFrom = getIntent().getStringExtra("pageFrom");
        channelId = getIntent().getIntExtra("channelId", 0);
        // Missing or empty origin is replaced by a fixed label, so the fragment always receives a
        // non-empty pageFrom.
        if (TextUtils.isEmpty(pageFrom)) {
            pageFrom = "其它";
        }
    }

    /**
     * Nothing to load here; the fragment created in initViews fetches the articles.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        topBgIv = view.findViewById(R.id.topBgIv);
        titleTv = view.findViewById(R.id.titleTv);
        contentTv = view.findViewById(R.id.contentTv);
        bottomTv = view.findViewById(R.id.bottomTv);
        titleView = view.findViewById(R.id.titleView);
        titleView02 = view.findViewById(R.id.titleView02);
        moreTv = view.findViewById(R.id.moreTv);
        moreTv_02 = view.findViewById(R.id.moreTv_02);
        topFl = view.findViewById(R.id.topFl);
        createIv = view.findViewById(R.id.createIv);
        removeLl = view.findViewById(R.id.removeLl);
        AppBarLayout scrollAppbar = view.findViewById(R.id.scrollAppbar);
        scrollAppbar.addOnOffsetChangedListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.iv_back_02).setOnClickListener(this);
        moreTv.setOnClickListener(this);
        moreTv_02.setOnClickListener(this);
        // Initial visibility comes from the intent's type; refreshData can later only hide these
        // buttons, never show them again.
        if (albumType == 1) {
            moreTv.setVisibility(View.GONE);
            moreTv_02.setVisibility(View.GONE);
        } else {
            moreTv.setVisibility(View.VISIBLE);
            moreTv_02.setVisibility(View.VISIBLE);
        }
        // The factory needs the Application, so the view model is built through it rather than the
        // default provider.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        // The emitted string is ignored. The flag is toggled on every emission, so it stays right
        // only if it matched the server before the store call was made.
        viewModel.getStoreDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                isStore = !isStore;
                if (isStore) {
                    AppToast.showCustomText1(mContext, "收藏成功");
                } else {
                    AppToast.showCustomText1(mContext, "取消收藏成功");
                }
            }
        });
        // Any emission is treated as success, and the Boolean is not checked; the album is gone,
        // so the page closes.
        viewModel.getDeleteArticleCollectObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                AppToast.showCustomText1(mContext, "删除成功");
                finish();
            }
        });
        // A non-empty result means the update was accepted. The header is then refreshed from the
        // pending updateTitle and updateContent, not from the response, and the entity is patched
        // so later edits and shares use the new text.
        viewModel.getmUpdateDiscoveryAlbumObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    albumEntity.title = updateTitle;
                    albumEntity.describe = updateContent;
                    titleTv.setText(updateTitle);
                    contentTv.setContent(updateContent);
                }
            }
        });
        // Only non-type-1 albums get this addAlbumFieldNum call, once per page creation.
        if (albumType != 1) {
            viewModel.addAlbumFieldNum(mContext, String.valueOf(albumId), 1);
        }
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved, instead of throwing.
        articleFragment = DiscoveryAlbumArticleFragment.newInstance(albumId, albumType, pageFrom, channelId);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerRl, articleFragment).commitAllowingStateLoss();
    }

    @Override
    public Object layout() {
        return R.layout.activity_discovery_album_article;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == scrollOffset) {
            return;
        }
        scrollOffset = i;
        LogUtil.d("onOffsetChanged i: " + i + " appbarTotalRange: " + appBarLayout.getTotalScrollRange());
        titleView.setVisibility(View.VISIBLE);
        titleView02.setVisibility(View.VISIBLE);
        titleView.setAlpha(1.0f - (Math.abs(i) * (1.0f)) / appBarLayout.getTotalScrollRange());
        titleView02.setAlpha((Math.abs(i) * (1.0f)) / appBarLayout.getTotalScrollRange());
        if (titleView02.getAlpha() == 0) {
            titleView02.setVisibility(View.GONE);
        }
        if (titleView.getAlpha() == 0) {
            titleView.setVisibility(View.GONE);
        }
    }


    /**
     * Public entry point for filling the header from loaded data. Nothing changes when the entity
     * has no album, but albumEntity is still replaced by that null.
     */
    public void refreshData(DiscoveryAlbumArticleEntity dataEntity) {
        albumEntity = dataEntity.album;
        if (albumEntity != null) {
            // Later menu, create and edit logic uses the server's type from here on, not the
            // intent's.
            albumType = albumEntity.type;
            // The removed-album branch shows the removal panel and only the second title bar,
            // hides the content block and that bar's more button, and returns before any click
            // handler is attached.
            if (albumEntity.status == 2) { //已删除
                removeLl.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                titleView02.setVisibility(View.VISIBLE);
                findViewById(R.id.contentCl).setVisibility(View.GONE);
                moreTv_02.setVisibility(View.INVISIBLE);
                findViewById(R.id.pageTitleTv).setVisibility(View.INVISIBLE);
                return;
            }

            // The description view is shown only when the current user's uid matches the album's
            // uid.
            if (UserConfig.getInstance().getUid().equals(albumEntity.uid)) {
                contentTv.setVisibility(View.VISIBLE);
            } else {
                contentTv.setVisibility(View.GONE);
            }

            findViewById(R.id.contentCl).setVisibility(View.VISIBLE);
            // Must be set before the menu is opened, since showMoreMenu picks its icon and label
            // from this flag.
            isStore = albumEntity.isCollect;
            titleTv.setText(albumEntity.getTitle());
            // Types 1 and 2 show the description as plain text. Other types go through setContent
            // and get owner-only edit handlers on the description and the title.
            if (albumType == 2 || albumType == 1) {
                contentTv.setText(albumEntity.describe);
            } else {
                contentTv.setContent(albumEntity.describe);
                if (UserConfig.getInstance().getUid().equals(albumEntity.uid)) {
                    // Opens the description editor for a result with request code 1001;
                    // onActivityResult then sends the returned text together with the current
                    // title.
                    contentTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_portfolio_modify_information");
                            ARouter.getInstance().build("/app/DiscoveryAlbumEditTextActivity")
                                    .withString("content", albumEntity.describe)
                                    .navigation(DiscoveryAlbumArticleActivity.this, 1001);
                        }
                    });
                    titleTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_portfolio_modify_information");
                            // Centered dialog for renaming the album; it cannot be dismissed by
                            // touching outside.
                            ADialog.newBuilder()
                                    .with(mContext)
                                    .layoutId(R.layout.dialog_update)
                                    .viewText(R.id.titleTV, "专栏名称")
                                    .width(0.8f)
                                    .viewOnClickDismissListener(R.id.cancelTV, null)
                                    .viewOnClickListener(R.id.confirmTV, new OnClickListener() {
                                        @Override
                                        public void onClick(View clickedView, DismissController controller) {

                                            //点击确定
                                            ViewGroup dialogRootView = (ViewGroup) clickedView.getParent().getParent();
                                            EditText valueET = dialogRootView.findViewById(R.id.valueET);

                                            String inputStr = valueET.getText().toString().trim();
                                            // Empty or whitespace-only input keeps the dialog open
                                            // with a toast; otherwise only the title changes,
                                            // because the current description is passed back
                                            // unchanged.
                                            if (TextUtils.isEmpty(inputStr)) {
                                                AppToast.showCustomText1(mContext, "请先输入内容");
                                            } else {
                                                updateAlbumInfo(inputStr, albumEntity.describe);
                                                controller.dismissDialog();
                                            }

                                        }
                                    })
                                    .viewFetcher(new OnViewFetcher() {
                                        @Override
                                        public void onFetcher(View dialogView, DismissController controller) {

                                            controller.dismissDialog();

                                            EditText valueET = dialogView.findViewById(R.id.valueET);
                                            TextView confirmTv = dialogView.findViewById(R.id.confirmTV);
                                            // Caps the name at 15 characters. Pasting 20
                                            // characters resets the text to the first 15, puts the
                                            // cursor at 15 and shows a toast. The setText call
                                            // fires this watcher again with length 15, which
                                            // passes the check, so it does not loop.
                                            valueET.addTextChangedListener(new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                }

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {
                                                    if (!TextUtils.isEmpty(s)) {
                                                        if (s.length() > 15) {
                                                            valueET.setText(s.subSequence(0, 15));
                                                            valueET.setSelection(15);
                                                            AppToast.showCustomText1(mContext, String.format("最多输入%d个字，请修改后保存", 15));
                                                        }

                                                    }
                                                }
                                            });

                                            // The current title is only a hint; the field starts
                                            // empty, so confirming without typing hits the
                                            // empty-input toast.
                                            valueET.setHint(albumEntity.title);
                                            valueET.requestFocus();

                                            confirmTv.setText("保存");

                                        }
                                    })
                                    .outsideTouchable(false).gravity(Gravity.CENTER)
                                    .show();
                        }
                    });
                }
            }
            // Type 1 shows only the article count. Other types show the author's name and add the
            // view count only when the viewer is the album's user.
            if (albumType == 1) {
                bottomTv.setText("作品 " + albumEntity.articleNum);
            } else {
                if (UserConfig.getInstance().getUid().equals(albumEntity.user.uid)) {
                    bottomTv.setText("作者 " + albumEntity.user.nickName + "  作品 " + albumEntity.articleNum + "   浏览 " + albumEntity.viewNum);
                } else {
                    bottomTv.setText("作者 " + albumEntity.user.nickName + "  作品 " + albumEntity.articleNum);
                }

                // Tapping the line opens the profile of the album's uid.
                bottomTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityConTroller.toUserDetail(mContext, albumEntity.uid);
                    }
                });
            }


            // For a visitor, an album with no articles leaves the menu hidden; owners keep it so
            // they can still add works.
            if (albumEntity.articleNum == 0 && (!albumEntity.uid.equals(UserConfig.getInstance().getUid()))) {
                moreTv.setVisibility(View.GONE);
                moreTv_02.setVisibility(View.GONE);
            }

            // The create button is shown only to the owner.
            if (!albumEntity.uid.equals(UserConfig.getInstance().getUid())) {
                createIv.setVisibility(View.GONE);
            } else {
                createIv.setVisibility(View.VISIBLE);
            }
            // A type-1 album opens the article editor with no album preset. Other types pass this
            // album's id and title so the new article targets it.
            createIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (albumType != 1) {
                        ARouter.getInstance().build("/app/DiscoveryArticleEditActivity").withString("articleAlbumId", String.valueOf(albumId)).withString("articleAlbumName", String.valueOf(albumEntity.getTitle())).navigation(mContext);
                    } else {
                        ARouter.getInstance().build("/app/DiscoveryArticleEditActivity").navigation(mContext);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_02:
                finish();
                break;
            case R.id.moreTv:
            case R.id.moreTv_02:
                showMoreMenu();
                break;
        }
    }

    /**
     * 显示更多菜单
     */
    private void showMoreMenu() {
        // Nothing to show until refreshData has loaded an album.
        if (albumEntity == null) {
            return;
        }
        // The icon and label both follow isStore, so the entry always offers the opposite of the
        // current state.
        int icon=R.mipmap.menu_store;

        if (isStore) {
            icon = R.mipmap.icon_cancel_store;
        }


        boolean showAddArticle = false;//是否显示新建作品按钮
        boolean showDelete = false;//是否显示删除按钮
        // Ownership needs a non-empty album uid equal to the current user's uid; it gates both the
        // add-work and delete entries.
        if(!TextUtils.isEmpty(albumEntity.uid)){
            if(albumEntity.uid.equals(UserConfig.getInstance().getUid())){
                showAddArticle = true;
                showDelete = true;
            }
        }

        // Full-width bottom sheet. The store entry is always present, and delete is also hidden
        // for type 2. The share title, the share row and its targets appear only for types other
        // than 1 and 2.
        ADialog.newBuilder()
                .with(mContext)
                .gravity(Gravity.BOTTOM)
                .viewText(R.id.storeTv,isStore?"取消收藏":"收藏")
                .viewIcon(R.id.storeIv,BitmapFactory.decodeResource(getResources(),icon))
                .layoutId(R.layout.layout_article_collection_menu)
                .viewVisible(R.id.addArticleLl,showAddArticle?View.VISIBLE:View.GONE) //新建作品
                .viewVisible(R.id.deleteLl,showDelete && (albumType != 2)?View.VISIBLE:View.GONE) //删除
                .viewVisible(R.id.shareTitleTv,(albumType != 1 && albumType != 2)?View.VISIBLE:View.GONE)
                .viewVisible(R.id.shareScrollView,(albumType != 1 && albumType != 2)?View.VISIBLE:View.GONE)

                .viewVisible(R.id.chatTv,(albumType != 1 && albumType != 2)?View.VISIBLE:View.GONE)
                .viewVisible(R.id.discoveryTv,(albumType != 1 && albumType != 2)?View.VISIBLE:View.GONE)
                .viewVisible(R.id.wechatTv,(albumType != 1 && albumType != 2)?View.VISIBLE:View.GONE)
                .viewVisible(R.id.wechatMomentsTv,(albumType != 1 && albumType != 2)?View.VISIBLE:View.GONE)

                .viewOnClickDismissListener(R.id.addArticleLl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View clickView) {
                        // Logs an analytics event, then opens album creation with this album's id.
                        MobAgentUtils.addAgent(mContext, "xqd_mine_portfolio_add works");
                        ARouter.getInstance().build("/app/DiscoveryAlbumCreateActivity").withString("articleAlbumId", String.valueOf(albumId)).navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.storeLl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View clickView) {
                        // Uses albumId, not albumEntity.id. The toast and the isStore flip come
                        // from the store observer in initViews, not from here.
                        viewModel.storeDynamic(mContext, String.valueOf(albumId), 3);
                    }
                })
                .viewOnClickDismissListener(R.id.deleteLl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View clickView) {
                        // On success, the delete observer in initViews shows a toast and finishes
                        // the page.
                        viewModel.deleteArticleCollect(mContext, String.valueOf(albumId), true);
                    }
                })
                .viewOnClickDismissListener(R.id.chatTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View clickView) {
                        // Packs the album into a MessageDynamic for the conversation picker. A
                        // missing description or cover becomes an empty string, and author fields
                        // are filled only when the album has a user.
                        MessageDynamic messageCustom = new MessageDynamic();
                        messageCustom.setDynamicId(String.valueOf(albumEntity.id)); //动态id
                        messageCustom.setContentType(9); //动态类型
                        messageCustom.setTitle(albumEntity.title);
                        messageCustom.setContent(albumEntity.describe == null?"":albumEntity.describe);
                        messageCustom.setIcon(albumEntity.coverImg != null ?albumEntity.coverImg:"");
                        if(albumEntity.user != null){
                            messageCustom.setAuthor(albumEntity.user.nickName);
                            messageCustom.setAuthorAvatar(albumEntity.user.avatar);
                        }
                        ARouter.getInstance().build("/tim/ConversationSelectActivity")
                                .withInt("TYPE", 6)
                                .withSerializable("CONTENT", messageCustom)
                                .navigation(mContext);
                    }
                })//发给发现
                .viewOnClickDismissListener(R.id.discoveryTv, (dialogView, clickView) -> {
                    // Opens the publish screen prefilled with this album's title, description, id,
                    // cover, uid and author name.
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                            .withBoolean("isArticleAlbumPublish", true)
                            .withString("articleAlbumTitle", albumEntity.title)
                            .withString("articleAlbumDesc", albumEntity.describe)
                            .withInt("articleAlbumId", albumEntity.id)
                            .withString("articleAlbumCover", albumEntity.coverImg)
                            .withString("articleAlbumUid", albumEntity.uid)
                            .withString("articleAlbumAuthor", albumEntity.user.nickName)
                            .navigation(mContext);
                })
                .viewOnClickDismissListener(R.id.wechatTv, (dialogView, clickView) -> {
                    // Without a share URL, the tap only dismisses the menu.
                    if (!TextUtils.isEmpty(albumEntity.shareUrl)) {
                        ShareUtils.shareUrlToWechat(mContext,
                                albumEntity.shareUrl,
                                albumEntity.coverImg,
                                albumEntity.title,
                                albumEntity.describe,
                                null);
                    }
                })
                .viewOnClickDismissListener(R.id.wechatMomentsTv, (dialogView, clickView) -> {
                    // Same rule as the WeChat entry: nothing is shared unless shareUrl is
                    // non-empty.
                    if (!TextUtils.isEmpty(albumEntity.shareUrl)) {
                        ShareUtils.shareUrlToWechatMoments(mContext,
                                albumEntity.shareUrl,
                                albumEntity.coverImg,
                                albumEntity.title,
                                albumEntity.describe,
                                null);
                    }
                })
                .viewOnClickDismissListener(R.id.cancelTV, new OnClickDismissListener() {
                    // The body is empty because the dismiss listener already closes the sheet.
                    @Override
                    public void onClick(View dialogView, View clickView) {

                    }
                }).width(1.0f).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("content");
            updateAlbumInfo(albumEntity.title, content);
        }
    }

    /**
     * 修改专栏信息
     */
    private void updateAlbumInfo(String title, String describe) {
        // Types 1 and 2 never send an update. This matches refreshData, which wires the edit
        // handlers only for other types.
        if (albumType == 1 || albumType == 2) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // An empty title is left out of the request and leaves updateTitle unchanged. The
        // description is always sent, even when null, together with albumId.
        if (!TextUtils.isEmpty(title)) {
            updateTitle = title;
            params.put("title", title);
        }
        // For example, a description edit on an album titled "Old" sends title "Old", the new
        // describe and albumId. It sets updateTitle to "Old" and updateContent to the new text,
        // and the update observer writes both to the header once the view model emits a non-empty
        // result.
        updateContent = describe;
        params.put("describe", describe);
        params.put("albumId", albumId);
        viewModel.createOrEditAlbum(mContext, params, true);
    }
}
