/*
 * Shows up to two red-pack badges side by side in a row inflated from layout XML. Each child is a
 * LiveRedPackView tagged with its bonus id, or "0" for a slot with nothing left to claim. with()
 * must run first, since new children read isAnchor and liveDetailBean when they are set up. Data
 * enters through loadListData or setRedPackData, which find a child by tag and either update it or
 * add one while fewer than two exist. When a pack's surplus reaches zero and a second badge
 * exists, the emptied view is removed and the second is re-initialised with bonusAgent 0 so it
 * becomes tappable.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.R;
import com.eltaria.bean.LiveDetailBean;

import java.util.ArrayList;
import java.util.List;

public class LiveRedPackGroupView extends FrameLayout {

    private String TAG = LiveRedPackGroupView.class.getSimpleName();
    /**
     * Row holding the badges; every child is cast to LiveRedPackView, so only those may be added
     * to it.
     */
    private LinearLayout flowlayout;
    private boolean isAnchor;
    private int liveId;
    private LiveDetailBean liveDetailBean;

    public LiveRedPackGroupView(Context context) {
        super(context);
    }

    public LiveRedPackGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setMeasureAllChildren(true);
        View view = View.inflate(getContext(), R.layout.layout_live_red_pack_group, this);
        flowlayout = view.findViewById(R.id.flowlayout);
    }

    private void addRedPack(LiveDetailBean.BonusInfo bonusInfo) {
        LiveRedPackView liveRedPackView = (LiveRedPackView) LayoutInflater.from(getContext()).inflate(R.layout.layout_live_red_pack, null);
        liveRedPackView.setTag(bonusInfo.bonusId);
        // New badges start with bonusAgent 0, so tapping them is not blocked.
        liveRedPackView.with(isAnchor, liveDetailBean).setBonusAgent(0).init(bonusInfo);
        flowlayout.addView(liveRedPackView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Log.d(TAG, "addRedPack bonusId: " + bonusInfo.bonusId);
    }

    /**
     * Scans children in order and returns the first whose tag equals bonusId or is "0", so a spent
     * slot is reused by whatever bonus arrives next; with tags ["0", "b7"], a lookup for "b7"
     * returns the first child.
     */
    @Nullable
    private LiveRedPackView getRedPackView(String bonusId) {
        for (int i = 0; i < flowlayout.getChildCount(); i++) {
            LiveRedPackView liveRedPackView = (LiveRedPackView) flowlayout.getChildAt(i);
            Log.d(TAG, "getRedPackView bonusId: " + bonusId + "  viewTag: " + liveRedPackView.getTag().toString());
            //红包领完了回到原始状态
            if (bonusId.equals(liveRedPackView.getTag().toString()) || "0".equals(liveRedPackView.getTag().toString())) {
                return liveRedPackView;
            }
        }
        return null;
    }

    private void updateRedPack(@NonNull LiveRedPackView liveRedPackView, LiveDetailBean.BonusInfo bonusInfo) {
        // Removal needs at least two children; a lone badge with zero surplus takes the else
        // branch and stays, retagged "0".
        if (bonusInfo.getSurplusNumber() == 0 && flowlayout.getChildCount() > 1) {
            // Position 1 is the second badge; clearing its bonusAgent and re-running init redraws
            // it with the normal icon before the emptied badge goes.
            LiveRedPackView secondRedPackView = getRedPackView(1);
            if (secondRedPackView != null) {
                secondRedPackView.setBonusAgent(0).init(secondRedPackView.bonusInfo);
            }
            flowlayout.removeView(liveRedPackView);
            Log.d(TAG, "updateRedPack removeView viewTag: " + liveRedPackView.getTag().toString());
        } else {
            // Tag "0" marks the slot as reusable: the next setRedPackData for any bonus id finds
            // this view through getRedPackView(String).
            liveRedPackView.setTag(bonusInfo.getSurplusNumber() == 0 ? "0" : bonusInfo.bonusId);
            liveRedPackView.init(bonusInfo);
            Log.d(TAG, "updateRedPack bonusId: " + bonusInfo.bonusId);
        }
    }

    /**
     * 点击指定关联的红包整体主红包区域
     */
    public void clickChildPackView(int index) {
        // ViewGroup.getChildAt returns null for an index outside the children, so an absent badge
        // is skipped; performClick fires whatever listener the badge last set.
        View childAt = getRedPackView(index);
        if (childAt != null) {
            childAt.performClick();
        }
    }

    public void loadListData(List<LiveDetailBean.BonusInfo> list) {
        // Each item goes through setRedPackData, so the two-badge cap applies and views for ids
        // missing from the list are left in place.
        if (list != null && list.size() > 0) {
            for (LiveDetailBean.BonusInfo bonusInfo : list) {
                setRedPackData(bonusInfo);
            }
        } else {
            // An empty or null list clears the row; for a sender (sendBonus 1) a blank bonus with
            // id "0" is added, which init then shows as the add button.
            flowlayout.removeAllViews();
            if (liveDetailBean != null && liveDetailBean.getSendBonus() == 1) {
                List<LiveDetailBean.BonusInfo> listData = new ArrayList<>();
                LiveDetailBean.BonusInfo bonusInfo = new LiveDetailBean.BonusInfo();
                bonusInfo.bonusId = "0";
                listData.add(bonusInfo);
                setRedPackData(bonusInfo);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set is the one from super.onMeasure; the loop measures each child again with
        // its margins, GONE children included because the attrs constructor turned on
        // setMeasureAllChildren.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        int maxHeight = 0;
        int maxWidth = 0;
        int childState = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (getMeasureAllChildren() || child.getVisibility() != View.GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }
    }

    public LiveRedPackGroupView with(boolean isAnchor, LiveDetailBean liveDetailBean) {
        this.isAnchor = isAnchor;
        this.liveDetailBean = liveDetailBean;
        this.liveId = liveDetailBean.getId();
        return this;
    }

    public void refreshFollow(boolean isFollow){
        // Updates the bean first, then passes the flag to each badge so its bonusInfo copy
        // matches.
        if (liveDetailBean != null) {
            liveDetailBean.setIsFollow(isFollow ? 1 : 0);
        }
        for (int i= 0;i<flowlayout.getChildCount();i++) {
            LiveRedPackView liveRedPackView = (LiveRedPackView) flowlayout.getChildAt(i);
            if(liveRedPackView!=null){
                liveRedPackView.refreshFollow(isFollow);
            }
        }
    }

    public void setRedPackData(LiveDetailBean.BonusInfo bonusInfo) {
        LiveRedPackView liveRedPackView = getRedPackView(bonusInfo.getBonusId());
        if (liveRedPackView != null) {
            updateRedPack(liveRedPackView, bonusInfo);
        } else {
            // Caps the row at two badges: with ids "a" and "b" shown, data for "c" finds no match
            // and is only logged.
            if (flowlayout.getChildCount() < 2) {
                addRedPack(bonusInfo);
            } else {
                Log.d(TAG, "setRedPackData >= count: " + flowlayout.getChildCount());
            }
        }
        Log.d(TAG, "setRedPackData current count: " + flowlayout.getChildCount());
    }

    public void showBonusWhenTimerEnd() {
        if(flowlayout.getChildCount()>0) {
            LiveRedPackView liveRedPackView = (LiveRedPackView) flowlayout.getChildAt(0);
            liveRedPackView.showBonusWhenTimerEnd();
        }
    }

    public LiveRedPackView getRedPackView(int count) {
        // Returns the badge at position count, or null when the row is empty or the position lies
        // outside it.
        if (flowlayout.getChildCount() > 0) {
            LiveRedPackView liveRedPackView = (LiveRedPackView) flowlayout.getChildAt(count);
            return liveRedPackView;
        }
        return null;
    }
}
