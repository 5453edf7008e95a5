/*
 * Lets the user choose works and dynamics across two tabs to add to or remove from the album whose
 * id arrives as the "articleAlbumId" extra. A local broadcast receiver keeps updateSelectAlbumId
 * in step with each selection change, and refreshSelectBtn shows its size on the done button.
 * Tapping done runs updateArticleAlbum, which compares updateSelectAlbumId with selectAlbumId and
 * sends the additions and removals through DiscoveryViewModel.createOrEditAlbum. When the view
 * model's update observable emits, the activity broadcasts a select_done intent carrying the album
 * id and finishes. refreshData is called with a tab position and rewrites that tab's title with
 * its count.
 */
package com.eltaria.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.adapter.holder.SimpleBoldViewHolder;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.fragment.DiscoveryArticleSelectFragment;
import com.eltaria.discovery.fragment.DiscoveryDynamicSelectFragment;
import com.eltaria.discovery.listener.SimpleGradientBoldListener;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

@Route(path = "/app/DiscoveryAlbumCreateActivity")
public class DiscoveryAlbumCreateActivity extends BaseActivity {

    @Override

    public Object layout() {
        return R.layout.activity_discovery_album_create;
    }

    private SuperTabLayout stl;//需要绑定tab和vp
    private VpViewPager viewPager;
    private List<Fragment> fragmentList;//存放fragment的集合
    private VpStateFragmentAdapter fragmentAdapter;//绑定在vp上的适配器
    private DiscoveryViewModel viewModel;
    private String articleAlbumId;
    private TextView rightTextView;
    /**
     * selectAlbumId is the starting selection that updateArticleAlbum compares against, and
     * updateSelectAlbumId is the edited one; this class never adds to selectAlbumId itself, and
     * the LinkedHashSet keeps insertion order.
     */
    public HashSet<String> selectAlbumId = new LinkedHashSet<>();
    public HashSet<String> updateSelectAlbumId = new LinkedHashSet<>();

    /**
     * Besides returning the view, this stores it in rightTextView, which refreshSelectBtn relies
     * on, so it must run before any count refresh; the padding is 22 by 4 scaled by scaledDensity,
     * for example 66 by 12 pixels at a density of 3.
     */
    private TextView getRightTextView() {
        rightTextView = new TextView(mContext);
        rightTextView.setText("完成");
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        rightTextView.setPadding((int) (22 * density), (int) (4 * density), (int) (22 * density), (int) (4 * density));
        rightTextView.setBackgroundResource(R.drawable.shape_7c63fb_r);
        rightTextView.setTextSize(15);
        rightTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        rightTextView.setGravity(Gravity.CENTER);
        return rightTextView;
    }

    @Override
    public void initParams() {
        super.initParams();
        // articleAlbumId must hold a whole number, because initViews passes it to
        // Integer.parseInt, and a null or non-numeric value throws NumberFormatException there.
        articleAlbumId = getIntent().getStringExtra("articleAlbumId");
    }

    @Override

    public void initViews(View view) {
        // Each selection broadcast either adds or removes its dynamicId; a missing isSelect flag
        // counts as false and removes it, and adding an id that is already present leaves the set
        // unchanged.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String dynamicId = intent.getStringExtra("dynamicId");
                boolean isSelect = intent.getBooleanExtra("isSelect", false);
                if (isSelect) {
                    updateSelectAlbumId.add(dynamicId);
                } else {
                    updateSelectAlbumId.remove(dynamicId);
                }
                refreshSelectBtn();
            }
        }, ".discovery.article.dynamic.select");
        getTitleBarHelper().setTitle("添加作品");
        getTitleBarHelper().addView(getRightTextView(), true, v -> updateArticleAlbum());
        stl = view.findViewById(R.id.stl);
        viewPager = view.findViewById(R.id.vvp);
        fragmentList = new ArrayList<>();
        List<DiscoveryTabEntity> tabList = new ArrayList<>();
        DiscoveryTabEntity worksTab = new DiscoveryTabEntity();
        worksTab.title = "作品";
        DiscoveryTabEntity dynamicTab = new DiscoveryTabEntity();
        dynamicTab.title = "动态";
        tabList.add(worksTab);
        tabList.add(dynamicTab);
        fragmentList.add(DiscoveryArticleSelectFragment.newInstance(Integer.parseInt(articleAlbumId)));
        fragmentList.add(DiscoveryDynamicSelectFragment.newInstance(UserConfig.getInstance().getString("UID"), Integer.parseInt(articleAlbumId),true));
        // The offscreen limit equals the page count, which is 2 here.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // The factory hands back the fragments already built in fragmentList instead of creating
        // new ones, so each page keeps the same instance.
        fragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragmentList.get(position);
            }
        });
        viewPager.setAdapter(fragmentAdapter);
        stl.bindData(R.layout.widget_layout_tab_more_top, tabList, new SimpleBoldViewHolder(this), false);
        stl.setUpWithViewPager(viewPager, 0, new SimpleGradientBoldListener());
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        // The emitted string is not used; any emission counts as a completed save, which is
        // announced with the album id before the screen closes.
        viewModel.getmUpdateDiscoveryAlbumObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Intent intent = new Intent(mContext.getPackageName() + ".discovery.article.dynamic.select_done");
                intent.putExtra("articleAlbumId", articleAlbumId);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                finish();
            }
        });
    }

    @Override
    public void loadData() {
    }

    /**
     * Both counts are cached so that updating one tab's title does not lose the number last shown
     * on the other tab.
     */
    private int articleTabNum = 0;
    private int dynamicTabNum = 0;

    /**
     * Only positions 0 and 1 change a title; any other position still reads the tab list and would
     * throw for indexes of 2 or more, since only two tabs exist. For example, position 1 with cnt
     * 5 makes the title "动态5", and the title is rebuilt from its fixed prefix each time, so
     * numbers never pile up.
     */
    public void refreshData(DiscoveryMainEntity discoveryMainEntity, int position) {
        if (position == 0) {
            articleTabNum = discoveryMainEntity.cnt;
        } else if (position == 1) {
            dynamicTabNum = discoveryMainEntity.cnt;
        }
        List<DiscoveryTabEntity> moreEntityList = stl.getTabAdapter().getDataList();
        DiscoveryTabEntity discoveryTabEntity = moreEntityList.get(position);
        discoveryTabEntity.isShowPoint = false;
        if (position == 0) {
            discoveryTabEntity.title = "作品" + articleTabNum;
        } else if (position == 1) {
            discoveryTabEntity.title = "动态" + dynamicTabNum;
        }
        stl.getTabAdapter().notifyItemChanged(position);
        refreshSelectBtn();
    }

    /**
     * With three ids selected the button reads "完成(3)".
     */
    public void refreshSelectBtn() {
        rightTextView.setText("完成(" + updateSelectAlbumId.size() + ")");
    }

    /**
     * For example, with selectAlbumId {a, b} and updateSelectAlbumId {b, c}, the ids to delete are
     * {a} and the ids to add are {c}. When both are empty, the activity closes without a request
     * and without the select_done broadcast.
     */
    public void updateArticleAlbum() {
        HashSet<String> deleteArticleIds = new HashSet<>();
        HashSet<String> addArticleIds = new HashSet<>();
        for (String myArticleId : selectAlbumId) {
            if (!updateSelectAlbumId.contains(myArticleId)) {
                deleteArticleIds.add(myArticleId);
            }
        }

        for (String myArticleId : updateSelectAlbumId) {
            if (!selectAlbumId.contains(myArticleId)) {
                addArticleIds.add(myArticleId);
            }
        }

        if (deleteArticleIds.isEmpty() && addArticleIds.isEmpty()) {
            finish();
        } else {
            HashMap<String, Object> data = new HashMap<>();
            // Each id set is serialized to JSON text and parsed back, so the map holds fastjson
            // arrays rather than Java sets.
            data.put("addArticleIds", JSON.parseArray(JSON.toJSONString(new ArrayList<>(addArticleIds))));
            data.put("deleteArticleIds", JSON.parseArray(JSON.toJSONString(new ArrayList<>(deleteArticleIds))));
            data.put("albumId", articleAlbumId);
            viewModel.createOrEditAlbum(mContext, data, true);
        }
    }
}
