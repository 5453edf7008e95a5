/*
 * Builds the bottom bar of a publish screen, where the user picks one topic and opens attachment
 * menus. The constructor inflates the layout and wires a horizontal hot-topic list and a
 * horizontal menu list. Clicks go either to the host's OnMenuItemListener or, through ARouter, the
 * topic search dialog or a location permission request, to other screens. The host should call
 * init first to supply the page type, the analytics source, the annex view and the callback, then
 * fill the menu with one of the menu-list setters and call setDefaultTopic, which loads hot topics
 * from the network. selectTopic holds the single chosen topic, and refreshTopic redraws the topic
 * chip from it.
 */
package com.eltaria.discovery.v6000;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.RecommendHeadEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.util.SearchTopicDialogUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * A ConstraintLayout subclass, so it can be placed in XML through the two-argument constructor or
 * created in code; all child views are looked up once in that constructor.
 */
public class PublishBottomView extends ConstraintLayout {
    ViewGroup topicContainerCl;
    RecyclerView topicRv;
    RecyclerView menuRv;
    ViewGroup topicCl;
    ImageView topicTagIv;
    TextView topicTv;
    ViewGroup topicCloseCl;
    ImageView topicCloseIv;
    ViewGroup topicSelectCl;
    ViewGroup topicAddCl;
    TopicAdapter topicAdapter;
    MenuAdapter menuAdapter;
    /**
     * The single chosen topic. Null means none, which shows the add-topic area instead of the
     * chip; refreshTopic and setDefaultTopic set it.
     */
    private TopicEntity selectTopic;

    /**
     * Menu type codes. Each code also picks its icon in MenuBean, where code n reads icon index n
     * - 1, so they must stay contiguous from 1 to 5.
     */
    public static final int MENU_PAPER = 1;// 纸
    public static final int MENU_MUSIC = 2;// 音乐
    public static final int MENU_BONUS = 3;// 红包
    public static final int MENU_INTEREST_TAG = 4;// 兴趣标签
    public static final int MENU_LOCATION = 5;// 位置定位

    /**
     * Compared against pageType in refreshTopic: the answer page shows a question icon and no
     * close button, so its topic cannot be removed from the chip.
     */
    public static final String PAGE_TYPE_ANSWER_PUBLISH = "PAGE_TYPE_ANSWER_PUBLISH";
    public static final String PAGE_TYPE_NORMAL_PUBLISH = "PAGE_TYPE_NORMAL_PUBLISH";

    /**
     * Supplied by init. The interest-tag and location menu items dereference it, so init must run
     * before those items are clicked.
     */
    private PublishMenuAnnexView menuAnnexView;
    private OnMenuItemListener callBack;

    /**
     * All three default to true. When one is false, its menu item only shows a toast and neither
     * navigates nor calls selectOther.
     */
    private boolean isModifyLocation = true;
    private boolean isModifyTag = true;
    private boolean isModifyBonus = true;

    private String pageType;
    /**
     * Sent as the "type" parameter of most analytics events here; the PAGE_FROM constants below
     * are values for it.
     */
    private String pageFrom;

    public final static String PAGE_FROM_ARTICLE = "文章";
    public final static String PAGE_FROM_DYNAMIC = "动态";

    /**
     * Shows or hides the whole topic section, list and chip together; takes a View visibility
     * constant.
     */
    public void setTopicVisibile(int visibility){
        topicContainerCl.setVisibility(visibility);
    }

    /**
     * Gives empty bodies so a host overrides only the hooks it needs; init accepts this type
     * rather than the bare interface.
     */
    public abstract static class OnMenuItemCallBack implements OnMenuItemListener{

        @Override
        public void selectTopic() {
        }

        @Override
        public void selectPaperOrMusic(int paperType) {
        }

        @Override
        public void selectOther(int menuType) {
        }

    }

    /**
     * selectTopic fires before a tapped hot topic is applied and before the search dialog opens;
     * selectPaperOrMusic receives MENU_PAPER or MENU_MUSIC; selectOther receives the other types
     * after their own action has been started.
     */
    public interface OnMenuItemListener{

        void selectTopic();

        void selectPaperOrMusic(int paperType);

        void selectOther(int menuType);
    }

    public TopicEntity getSelectTopic() {
        return selectTopic;
    }

    public PublishBottomView(@NonNull Context context) {
        this(context, null);
    }

    public PublishBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View v = inflate(context, R.layout.layout_v6000_publish_bottom,this);
        topicContainerCl = v.findViewById(R.id.topicContainerCl);
        topicRv = v.findViewById(R.id.topicRv);
        menuRv = v.findViewById(R.id.menuRv);
        topicCl = v.findViewById(R.id.topicCl);
        topicTagIv = v.findViewById(R.id.topicTagIv);
        topicTv = v.findViewById(R.id.topicTv);
        topicCloseCl = v.findViewById(R.id.topicCloseCl);
        topicCloseIv = v.findViewById(R.id.topicCloseIv);
        topicSelectCl = v.findViewById(R.id.topicSelectCl);
        topicAddCl = v.findViewById(R.id.topicAddCl);

        topicRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        for (int i = 0; i < topicRv.getItemDecorationCount(); i++) {
            topicRv.removeItemDecorationAt(i);
        }
        topicRv.addItemDecoration(new HorizontalItemDecoration(10,getContext()));

        topicAdapter = new TopicAdapter(getContext());
        topicRv.setAdapter(topicAdapter);
        // Tapping a hot topic notifies the host, logs the topic name and makes it the selection,
        // replacing any earlier topic because only one is kept.
        topicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(callBack != null){
                    callBack.selectTopic();
                }
                TopicEntity topicEntity = topicAdapter.getDataList().get(position);
                MobAgentUtils.addAgent(getContext(), "xqd_community_release_b_content_choosetopic",
                        new Pair<>("type", pageFrom),
                        new Pair<>("topicname", topicEntity.getTitle()));
                refreshTopic(topicEntity);
            }
        });

        // The add button logs the tap, notifies the host, then opens the search dialog seeded with
        // the current selection.
        topicAddCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(getContext(), "xqd_community_release_b_content_topicbtn",
                        new Pair<>("type", pageFrom));
                if(callBack != null){
                    callBack.selectTopic();
                }
                selectTopic();
            }
        });

        menuRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        for (int i = 0, count = menuRv.getItemDecorationCount(); i < count; i++) {
            menuRv.removeItemDecorationAt(i);
        }
        // Gap between menu icons: the screen width in dp minus a fixed 192 is split into four. For
        // a 360 dp screen, (360 - 160 - 32) / 4f = 42; for a 392 dp screen it is 50.
        int itemWidth = (int) ((DensityUtil.getScreenDpWidth(getContext()) - 160 - 32) / 4f);
        menuRv.addItemDecoration(new HorizontalItemDecoration(itemWidth,getContext()));

        menuAdapter = new MenuAdapter(getContext());
        menuRv.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items are looked up by adapter position, so the order of the list given to
                // refreshMenuData decides what each tap does.
                MenuBean menuBean = menuAdapter.getDataList().get(position);
                // Paper and music go only to the host; the view does nothing else for them.
                if(menuBean.type == MENU_PAPER || menuBean.type == MENU_MUSIC){
                    if(callBack != null){
                        callBack.selectPaperOrMusic(menuBean.type);
                    }
                }else{
                    // Locked items return here, so the host's selectOther is skipped for them.
                    if(menuBean.type == MENU_BONUS && !isModifyBonus){
                        AppToast.showCustomText1(getContext(), "不可修改红包");
                        return;
                    }
                    if(menuBean.type == MENU_INTEREST_TAG && !isModifyTag){
                        AppToast.showCustomText1(getContext(),"不可修改作品标签");
                        return;
                    }
                    if(menuBean.type == MENU_LOCATION && !isModifyLocation){
                        AppToast.showCustomText1(getContext(),"不可修改位置");
                        return;
                    }
                    switch (menuBean.type){
                        case MENU_BONUS:
                            MobAgentUtils.addAgent(getContext(), "xqd_community_release_b_content_redpacket",
                                    new Pair<>("type", pageFrom));
                            // Opens the bonus screen for a result with request code 1003. The cast
                            // requires this view's context to be an Activity, and that Activity
                            // receives the result.
                            ARouter.getInstance().build("/app/DiscoverySendBonusActivity")
                                    .navigation((Activity) getContext(),1003);
                            break;
                        case MENU_INTEREST_TAG:
                            MobAgentUtils.addAgent(getContext(), "xqd_community_release_b_content_tag",
                                    new Pair<>("type", pageFrom));
                            // Passes the annex view's current tag list under the key selectBeans;
                            // the result returns with request code 1002.
                            ARouter.getInstance().build("/app/DiscoverySelectInterestActivity")
                                    .withParcelableArrayList("selectBeans",
                                            (ArrayList) menuAnnexView.getTagList())
                                    .navigation((Activity) getContext(),1002);
                            break;
                        case MENU_LOCATION:
                            MobAgentUtils.addAgent(getContext(), "xqd_community_release_b_content_location",
                                    new Pair<>("type", pageFrom));
                            // Asks for coarse and fine location. On a grant it still checks the
                            // system location switch: it shows the settings dialog when the switch
                            // is off and otherwise adds the location annex. A denial only shows a
                            // toast.
                            PermissionRequest.requestPermissions(new CompletionListener() {
                                @Override
                                public void onComplete(boolean success, String reason) {
                                    if (!success) {
                                        AppToast.showCustomText1(getContext(),"添加位置需要获取您的授权");
                                    } else {
                                        if (!isLocationEnabled()) {
                                            // 手机未开启位置服务，需要跳往设置开启
                                            showLocationDialog();
                                        } else {
                                            // 开始定位
                                            menuAnnexView.addLocationAnnex();
                                        }
                                    }
                                }
                            }, getContext(), Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION);
                            break;
                    }
                    // Reached for bonus, tag and location once their action is launched. For
                    // location this runs when the permission request is issued, not from its
                    // onComplete callback.
                    if(callBack != null){
                        callBack.selectOther(menuBean.type);
                    }
                }
            }
        });

    }

    public void setDefaultMenuList(){
        List<MenuBean> menuBeans = new ArrayList<>();
        // This builds types 1 through 5 in ascending order, so list position equals type minus 1.
        for(int type = MENU_PAPER; type <= MENU_LOCATION; type++){
            menuBeans.add(new MenuBean(type));
        }
        refreshMenuData(menuBeans);
    }

    /**
     * Article pages leave out paper and music, giving bonus, tag and location in that order.
     */
    public void setArticleDefaultMenuList(){
        List<MenuBean> menuBeans = new ArrayList<>();
        for(int type = MENU_BONUS; type <= MENU_LOCATION; type++){
            menuBeans.add(new MenuBean(type));
        }
        refreshMenuData(menuBeans);
    }

    public void hideMenuView(int MENU_x){
        // The item whose type equals MENU_x is removed. A type not in the current list is ignored.
        List<MenuBean> menuBeans = menuAdapter.getDataList();
        for (int i = 0; i < menuBeans.size(); i++) {
            if (menuBeans.get(i).type == MENU_x) {
                // Stops at the first match, so only one item is removed even if a type appears
                // twice.
                menuAdapter.remove(i);
                return;
            }
        }
    }

    /**
     * Only setDefaultTopic starts this request. It runs on the IO scheduler and delivers on the
     * main thread, so the adapter can be updated in onSuccess.
     */
    private void fetchHotTopicData() {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchRecommendHotTopic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendHeadEntity>(getContext()) {
                    @Override
                    public void onSuccess(RecommendHeadEntity json) throws Exception {
                        super.onSuccess(json);
                        // A missing top list becomes empty, so the adapter never receives null and
                        // the list just shows nothing.
                        if (json.top == null) {
                            json.top = new ArrayList<>();
                        }
                        topicAdapter.setDataList(json.top);
                        // Redraws the chip from the stored selection, so a default set through
                        // setDefaultTopic appears only once this request succeeds.
                        refreshTopic(selectTopic);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * Stores the topic, then shows the chip if it is non-null or the add area if it is null;
     * passing null is how a topic is cleared.
     */
    public void refreshTopic(TopicEntity topicEntity) {
        this.selectTopic = topicEntity;
        if (topicEntity != null) {
            topicCl.setVisibility(VISIBLE);
            topicSelectCl.setVisibility(GONE);
            topicTv.setText(topicEntity.getTitle());

            if(PAGE_TYPE_ANSWER_PUBLISH.equals(pageType)){
                topicCloseCl.setVisibility(GONE);
                topicTagIv.setImageResource(R.mipmap.icon_dynamic_qa);

            }else{
                topicTagIv.setImageResource(R.mipmap.icon_publish_topic_v6000);
                topicCloseCl.setVisibility(VISIBLE);
                // A fresh listener is set on every refresh. Clicking logs the removed topic's
                // name, clears selectTopic and redraws, which brings back the add area.
                topicCloseIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(selectTopic != null){
                            MobAgentUtils.addAgent(getContext(), "xqd_community_release_b_content_deletetopic",
                                    new Pair<>("topicname", selectTopic.getTitle()));
                        }
                        selectTopic = null;
                        refreshTopic(selectTopic);
                    }
                });
            }


        } else {
            topicCl.setVisibility(GONE);
            topicSelectCl.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces the menu entries as a whole.
     */
    public void refreshMenuData(List<MenuBean> menuBeans){
        menuAdapter.setDataList(menuBeans);
    }

    private void selectTopic() {
        MobAgentUtils.addAgent(getContext(), "xqd_community_release_topic",
                new Pair<>("pagename", "发布动态"));
        // Seeds the dialog with a list of zero or one topic: the current selection.
        ArrayList<TopicEntity> list = new ArrayList<>();
        if (selectTopic != null) {
            list.add(selectTopic);
        }
        SearchTopicDialogUtils.getInstance()
                .searchDialog(getContext(), list, new SearchTopicDialogUtils.OnChooseTopicListener() {
                    @Override
                    public void chooseResult(ArrayList<TopicEntity> list) {
                        // Only the first chosen topic is kept; a null or empty result leaves the
                        // current selection unchanged.
                        if (list != null && list.size() > 0) {
                            // 选择话题
                            refreshTopic(list.get(0));
                        }
                    }
                });
    }

    /**
     * Hot-topic rows, each showing only the topic title.
     */
    public class TopicAdapter extends ListBaseAdapter<TopicEntity> {

        public TopicAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_publish_topic_v6000;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            TopicEntity bean = getDataList().get(position);

            // Exposure is logged each time a row is bound, so a row scrolled off and back, or
            // rebound after setDataList, logs again.
            MobAgentUtils.addAgent(getContext(), "xqd_community_release_b_content_topicexposure",
                    new Pair<>("type", pageFrom),
                    new Pair<>("topicname", bean.getTitle()));

            ImageView topicTagIv = holder.getView(R.id.topicTagIv);
            TextView topicTv = holder.getView(R.id.topicTv);

            topicTv.setText(bean.getTitle());
        }
    }

    /**
     * Icon-only menu rows.
     */
    public class MenuAdapter extends ListBaseAdapter<MenuBean> {

        public MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_publish_menu_v6000;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            MenuBean bean = getDataList().get(position);
            ImageView menuIv = holder.getView(R.id.menuIv);
            // A negative res sets no image, so the row keeps whatever the layout or a recycled row
            // already shows.
            if(bean.res >= 0){
                menuIv.setImageResource(bean.res);
            }
        }
    }

    /**
     * A menu entry: its type code and the icon looked up from that code.
     */
    public static class MenuBean{
        /**
         * Icons ordered by type code, with index 0 for paper and index 4 for location. As an
         * instance field, the array is built again for every bean.
         */
        Integer[] resArray = {
                R.mipmap.icon_publish_paper_v6000,
                R.mipmap.icon_publish_bgmusic_v6000,
                R.mipmap.icon_publish_redpack_v6000,
                R.mipmap.icon_publish_tag_v6000,
                R.mipmap.icon_publish_local_v6000
        };

        int type;
        int res;

        public MenuBean(int type) {
            this.type = type;
            // Maps type to icon by position. For example, MENU_BONUS (3) reads index 2, the
            // red-packet icon; a type outside 1 to 5 throws ArrayIndexOutOfBoundsException.
            this.res = resArray[type - 1];
        }
    }

    /**
     * 手机是否开启位置服务，如果没有开启那么所有app将不可使用定位功能
     */
    public boolean isLocationEnabled() {
        int locationMode;
        try {
            locationMode = Settings.Secure.getInt(getContext().getContentResolver(),
                    Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // A missing LOCATION_MODE setting counts as disabled, which sends the user to the
            // settings dialog.
            return false;
        }
        // Any mode other than LOCATION_MODE_OFF counts as enabled.
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * 提示跳转设置页面
     */
    private void showLocationDialog() {
        // A centered dialog that cannot be closed by touching outside it; its title is replaced
        // with the location prompt.
        ADialog
                .newBuilder()
                .with(getContext())
                .layoutId(R.layout.layout_appfloat_permission)
                .width(0.8f)
                .height(-2f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView tv = view.findViewById(R.id.titleTV);
                        tv.setText("获取位置信息，需要打开位置权限");
                    }
                })
                .viewOnClickDismissListener(R.id.cancelTV, new OnClickDismissListener() {
                    // Cancel adds no action of its own.
                    @Override
                    public void onClick(View view, View clickedView) {

                    }
                })
                .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View clickedView) {
                        // Opens the system location-source settings. Nothing in this view checks
                        // the switch again afterwards, so the user must tap the location item
                        // again.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getContext().startActivity(intent);
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER).create().show();
    }

    /**
     * Read by the menu click handler; false blocks the location item.
     */
    public void setModifyLocation(boolean modifyLocation) {
        isModifyLocation = modifyLocation;
    }

    /**
     * Read by the menu click handler; false blocks the interest-tag item.
     */
    public void setModifyTag(boolean modifyTag) {
        isModifyTag = modifyTag;
    }

    /**
     * Read by the menu click handler; false blocks the bonus item.
     */
    public void setModifyBonus(boolean modifyBonus) {
        isModifyBonus = modifyBonus;
    }

    // 设置默认话题
    public PublishBottomView setDefaultTopic(@Nullable TopicEntity defaultTopic) {
        // Stored without a redraw; refreshTopic draws the chip once fetchHotTopicData succeeds. A
        // null default means no topic.
        this.selectTopic = defaultTopic;

        fetchHotTopicData();
        // Returns this so the call can be chained after init.
        return this;
    }

    /**
     * Call this before the user can interact: the click handlers read pageFrom, callBack and
     * menuAnnexView, and refreshTopic reads pageType. A null callBack is tolerated because every
     * call to it is guarded.
     */
    public PublishBottomView init(String pageType, String pageFrom, PublishMenuAnnexView menuAnnexView, OnMenuItemCallBack callBack){
        this.pageType = pageType;
        this.pageFrom = pageFrom;
        this.menuAnnexView = menuAnnexView;
        this.callBack = callBack;
        return this;
    }

    /**
     * State 0 gives only location, and state 1 gives bonus, tag and location. Any other value
     * leaves the current menu untouched, because an empty list is never applied.
     */
    public void setDiscoveryMenuData(int state){
        List<MenuBean> menuBeans = new ArrayList<>();
        if(state == 0){
            menuBeans.add(new MenuBean(MENU_LOCATION));
        }else if(state == 1){
            menuBeans.add(new MenuBean(MENU_BONUS));
            menuBeans.add(new MenuBean(MENU_INTEREST_TAG));
            menuBeans.add(new MenuBean(MENU_LOCATION));
        }
        if(menuBeans.size() > 0){
            refreshMenuData(menuBeans);
        }
    }
}
