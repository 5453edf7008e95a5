/*
 * Shows optional attachment chips for a post (red packet, interest tag and location) inside a
 * FlowLayout, and keeps each chip's data in public fields that the host screen reads. Each add
 * method first stores its values. It then finds its chip by the string tag set on it, and inflates
 * and appends a new chip only when none exists, so repeated calls update one chip instead of
 * stacking copies. The red packet and tag chips open other screens through ARouter with request
 * codes, so their results come back to the hosting Activity. The location chip either shows a
 * given name or fills itself in later from LocalManager.
 */
package com.eltaria.discovery.v6000;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.SelectInterestBean;
import com.eltaria.util.LocalManager;
import com.eltaria.widget.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单工具附加模块挂件类
 */
public class PublishMenuAnnexView extends ConstraintLayout {

    /**
     * Used as the log tag when the location callback prints the resolved address parts.
     */
    private String TAG = PublishMenuAnnexView.class.getSimpleName();

    /**
     * These values are also set as each chip's view tag, and getChildView matches chips against
     * them, so each value must stay distinct.
     */
    private final String TYPE_RED_PACK = "RED_PACK";
    private final String TYPE_INTEREST_TAG = "INTEREST_TAG";
    private final String TYPE_LOCATION = "LOCATION";
    private FlowLayout flowLayout;

    /**
     * The host reads these public fields when publishing; latitude and longitude stay 0 until
     * coordinates are parsed or a location result arrives.
     */
    public String addressName;
    public double latitude;
    public double longitude;
    public List<SelectInterestBean> tagList = new ArrayList<>();
    public long totalGold;
    public int bid;
    public int bounsNum;
    /**
     * Sent with the tag-click analytics event; init replaces this default.
     */
    private String pageFrom = "发布动态";

    public PublishMenuAnnexView(@NonNull Context context) {
        super(context);
    }

    public PublishMenuAnnexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The annex layout is inflated into this view, and every add and remove method works on
        // the flowLayout found here.
        flowLayout = (FlowLayout) View.inflate(getContext(), R.layout.layout_v6000_publish_menu_annex, this).findViewById(R.id.flowLayout);
    }

    /**
     * Linear scan of the chips that returns the first one whose tag equals viewType, or null;
     * because the add methods create a chip only when this returns null, each type has at most one
     * chip.
     */
    private View getChildView(String viewType) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View childView = flowLayout.getChildAt(i);
            if (childView.getTag().equals(viewType))
                return childView;
        }
        return null;
    }

    /**
     * 红包附加模块
     */
    public void addBonusAnnex(long totalGlod, int bid, int num) {
        // The values are stored even when totalGlod is zero or negative; in that case no chip is
        // added and an existing chip is left unchanged.
        this.totalGold = totalGlod;
        this.bid = bid;
        bounsNum = num;
        View redPackView = getChildView(TYPE_RED_PACK);
        if (totalGlod > 0) {
            if (redPackView == null) {
                // Inflated with a null parent, so the chip gets its layout params from FlowLayout
                // when addView runs.
                redPackView = LayoutInflater.from(getContext()).inflate(R.layout.layout_v6000_redpack_annex, null);
                redPackView.setTag(TYPE_RED_PACK);
                // 添加
                flowLayout.addView(redPackView);
            }
            TextView redpackTv = redPackView.findViewById(R.id.redpackTv);
            // For example, totalGlod 500 puts 500 into the fixed label text.
            redpackTv.setText(String.format("作者红包：%s金币", String.valueOf(totalGlod)));
            redPackView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an Activity for this cast; request code 1003 lets the
                    // Activity tell this result apart from the tag picker's 1002.
                    ARouter.getInstance().build("/app/DiscoverySendBonusActivity").navigation((Activity) getContext(), 1003);
                }
            });
        }
    }

    /**
     * 标签附加模块
     */
    public void addInterestTagAnnex(List<SelectInterestBean> tagList) {
        // The list is stored as given, even when null or empty; getCateIds gives no ids for null.
        this.tagList = tagList;
        View tagView = getChildView(TYPE_INTEREST_TAG);
        // Only the first tag's title is shown; for example, with three tags the chip shows tag 0
        // only. A null or empty list removes an existing tag chip instead.
        if (tagList != null && tagList.size() > 0) {
            SelectInterestBean interestBean = tagList.get(0);
            if (tagView == null) {
                tagView = LayoutInflater.from(getContext()).inflate(R.layout.layout_v6000_tag_annex, null);
                tagView.setTag(TYPE_INTEREST_TAG);
                // 添加
                flowLayout.addView(tagView);
            }
            TextView tagTv = tagView.findViewById(R.id.tagTv);
            tagTv.setText(String.format("作品标签：%s", interestBean.getTitle()));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    MobAgentUtils.addAgent(getContext(), "xqd_release_add_tag",
                            new Pair<String, String>("pagename", pageFrom));

                    // The cast requires the list given to addInterestTagAnnex to be an ArrayList;
                    // the picker receives the current selection under the key selectBeans.
                    ARouter.getInstance().build("/app/DiscoverySelectInterestActivity")
                            .withParcelableArrayList("selectBeans", (ArrayList<SelectInterestBean>) tagList)
                            .navigation((Activity) getContext(), 1002);
                }
            });
        } else if (tagView != null) {
            removeAnnexView(TYPE_INTEREST_TAG);
        }
    }

    /**
     * 自动获取位置信息
     */
    public void addLocationAnnex() {
        // A null name makes the three-argument form request the current location.
        addLocationAnnex(null);
    }

    /**
     * 指定地址位置信息
     */
    public void addLocationAnnex(String address) {
        // Empty coordinate strings leave latitude and longitude at their previous values.
        addLocationAnnex(address, "", "");
    }

    /**
     * 获取指定标签的标签id
     */
    public ArrayList<String> getCateIds() {
        // Builds a new list of ids in tag order on each call; it is empty when tagList is null or
        // empty.
        ArrayList<String> cateIds = new ArrayList<>();
        if (tagList == null) {
            return cateIds;
        }
        for (SelectInterestBean t : tagList) {
            cateIds.add(t.getId());
        }
        return cateIds;
    }

    public List<SelectInterestBean> getTagList() {
        // Returns the stored list itself, so the caller sees later replacements only by calling
        // again.
        return tagList;
    }

    public void init(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    /**
     * type must equal a chip's tag value; if no chip matches, nothing happens.
     */
    public void removeAnnexView(String type) {
        View removeView = getChildView(type);
        if (removeView != null) {
            flowLayout.removeView(removeView);
        }
    }

    /**
     * 指定地址位置信息
     */
    public void addLocationAnnex(String name, String la, String lg) {
        addressName = name;
        // Both strings must be non-empty before parsing; non-numeric text makes Double.parseDouble
        // throw NumberFormatException out of this method.
        if (!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lg)) {
            latitude = Double.parseDouble(la);
            longitude = Double.parseDouble(lg);
        }
        // Unlike the other chips, the location chip is added whether or not a name was given.
        View locationView = getChildView(TYPE_LOCATION);
        if (locationView == null) {
            locationView = LayoutInflater.from(getContext()).inflate(R.layout.layout_v6000_local_annex, null);
            locationView.setTag(TYPE_LOCATION);
            // 添加
            flowLayout.addView(locationView);
        }
        ProgressBar proBar = locationView.findViewById(R.id.proBar);
        TextView localTv = locationView.findViewById(R.id.localTv);

        // With no name, the spinner replaces the text until LocalManager answers.
        if (TextUtils.isEmpty(name)) {
            proBar.setVisibility(VISIBLE);
            localTv.setVisibility(GONE);

            LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener() {
                @Override
                public void onResult(double latitude, double longitude, String[] add) {
                    try {
                        // Only a non-empty address array with both coordinates positive is used;
                        // otherwise the spinner stays visible. Indexes 2 to 4 are read, so an
                        // array shorter than five elements throws inside the try and the result is
                        // dropped.
                        if (add != null && add.length > 0 && latitude > 0 && longitude > 0) {
                            proBar.setVisibility(GONE);
                            localTv.setVisibility(VISIBLE);
                            String city = add[0];
                            String detailAddress = add[2];
                            String adCode = add[3];
                            String district = add[4];
                            Log.d(TAG, "city: " + city + " detailAddress: " + detailAddress + " adCode: " + adCode + " district: " + district);
                            // For example, city A and district B give the name "A B"; index 1 of
                            // the array is not read.
                            addressName = city + " " + district;
                            // The qualified this is needed because the callback's parameters
                            // shadow the fields.
                            PublishMenuAnnexView.this.latitude = latitude;
                            PublishMenuAnnexView.this.longitude = longitude;

                            localTv.setText(addressName);

                            MobAgentUtils.addAgent(getContext(), "xqd_release_location", new Pair<String, String>("location", addressName));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // A given name is shown at once; the coordinates are only those parsed above.
            proBar.setVisibility(GONE);
            localTv.setVisibility(VISIBLE);
            localTv.setText(addressName);
        }
    }

    /**********************************************
     *
     *          监听动态执行事件
     *
     **********************************************/

    public abstract static class OnItemAnnexCallBack implements OnItemAnnexListener {

        /**
         * An empty default, so subclasses override only the callbacks they need.
         */
        @Override
        public void onSelectTag(List<SelectInterestBean> tagList) {}
    }

    /**
     * Carries the tag list the user selected.
     */
    public interface OnItemAnnexListener {

        /**
         * 选择了标签
         * @param tagList 标签数据
         */
        void onSelectTag(List<SelectInterestBean> tagList);
    }
}
