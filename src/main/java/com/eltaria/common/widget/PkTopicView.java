/*
 * Shows a two-option vote topic: a title, then one half per option with its vote count, a vote
 * button, a progress bar and heat percentages. Callers bind the views with init and then fill them
 * through chained setters; vote and look clicks go to the PkTopicListener set by addListener. A
 * positive topicId marks an existing vote. In that case both buttons are disabled, and the option
 * whose id matches topicId shows a look link instead of its button. init also gives each option
 * exactly half the screen width.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.R;

/**
 * PK话题
 *
 */
public class PkTopicView extends RelativeLayout {

    private TextView pkTopicTitleTv;

    private TextView pkTopicAgreeNumTv;
    private TextView pkTopicAgreeBtnTitleTv;
    private TextView pkTopicDisAgreeNumTv;
    private TextView pkTopicDisAgreeBtnTitleTv;

    private PkProgressView pkProgressView;

    private TextView agreeValueTv;
    private TextView disAgreeValueTv;

    private RelativeLayout agreeContainerRl;
    private RelativeLayout disAgreeContainerRl;

    private ImageView agreeBtnIv;
    private ImageView disAgreeBtnIv;

    private String selectedItemId;
    private boolean isSelected;

    /**
     * Clicks made while no listener is set are ignored.
     */
    private PkTopicListener mPkTopicListener;

    public PkTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Click handlers read this field when they run, so the listener can be set before or after the
     * data setters.
     */
    public PkTopicView addListener(@NonNull PkTopicListener listener){
        this.mPkTopicListener = listener;
        return this;
    }

    /**
     * Must run before the setters, which use the views it looks up.
     */
    public PkTopicView init(){
        agreeContainerRl = findViewById(R.id.agreeContainerRl);
        disAgreeContainerRl = findViewById(R.id.disAgreeContainerRl);

        pkTopicTitleTv = findViewById(R.id.pkTopicTitleTv);

        pkTopicAgreeNumTv = findViewById(R.id.pkTopicAgreeNumTv);
        pkTopicAgreeBtnTitleTv = findViewById(R.id.pkTopicAgreeBtnTitleTv);
        agreeBtnIv = findViewById(R.id.agreeBtnIv);

        disAgreeBtnIv = findViewById(R.id.disAgreeBtnIv);
        pkTopicDisAgreeNumTv = findViewById(R.id.pkTopicDisAgreeNumTv);
        pkTopicDisAgreeBtnTitleTv = findViewById(R.id.pkTopicDisAgreeBtnTitleTv);
        pkProgressView = findViewById(R.id.pkProgressView);

        agreeValueTv = findViewById(R.id.agreeValueTv);
        disAgreeValueTv = findViewById(R.id.disAgreeValueTv);

        // 设置单个对战布局宽度，使两个的宽度均为屏幕宽度一半
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Half the screen width in pixels, truncated; a 1080 px screen gives 540 px for each
        // option.
        float screenWidth = getContext().getResources().getDisplayMetrics().widthPixels / 2F;
        int containerWidth = (int) screenWidth;
        // These new params replace whatever the layout declared, placing both containers below
        // titleLl, one at each side.
        LayoutParams agreeContainerLp = new LayoutParams(containerWidth, LayoutParams.WRAP_CONTENT);
        agreeContainerLp.addRule(RelativeLayout.BELOW, R.id.titleLl);
        agreeContainerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        agreeContainerRl.setLayoutParams(agreeContainerLp);

        LayoutParams disAgreeContainerLp = new LayoutParams(containerWidth, LayoutParams.WRAP_CONTENT);
        disAgreeContainerLp.addRule(RelativeLayout.BELOW, R.id.titleLl);
        disAgreeContainerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        disAgreeContainerRl.setLayoutParams(disAgreeContainerLp);

        return this;
    }

    public PkTopicView setTopicTitle(String title){
        pkTopicTitleTv.setText(title);
        return this;
    }

    public PkTopicView setAgreeData(final String itemId, int agreeNum, String title, final String img, final int topicId){
        pkTopicAgreeNumTv.setText( agreeNum + "票");
        pkTopicAgreeBtnTitleTv.setText(title);

        // Both the look link and the button are reset to their default visibility first, so
        // binding again after the vote state changes starts from a known state.
        TextView agreeLookTv = findViewById(R.id.agreeLookTv);
        agreeLookTv.setVisibility(GONE);
        agreeBtnIv.setVisibility(VISIBLE);

        // topicId is compared as a string with itemId; for example, topicId 12 and itemId "12"
        // show the look link, while itemId "13" leaves a greyed-out, disabled button.
        if (topicId > 0){//已经参加过对战，topicId = 选项id
            agreeBtnIv.setClickable(false);
            agreeBtnIv.setEnabled(false);
            agreeBtnIv.setImageResource(R.mipmap.icon_pk_btn_noclick);

            if (String.valueOf(topicId).equals(itemId)){//当前已投的选项，显示查看入口
                agreeBtnIv.setVisibility(GONE);
                agreeLookTv.setVisibility(VISIBLE);

                agreeLookTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPkTopicListener != null){
                            mPkTopicListener.onLook();
                        }
                    }
                });
            }

        }else {
            // No vote yet: the button is enabled and a click forwards this option's itemId.
            agreeBtnIv.setClickable(true);
            agreeBtnIv.setEnabled(true);
            agreeBtnIv.setImageResource(R.mipmap.icon_agree_btn);
            agreeBtnIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPkTopicListener != null){
                        mPkTopicListener.onVotePk(itemId);
                    }
                }
            });
        }

        return this;
    }

    /**
     * Does the same as setAgreeData for the right-hand option, but uses the disagree icon.
     */
    public PkTopicView setDisAgreeData(final String itemId, int disAgreeNum, String title, final String disAgreeImg, final int topicId){
        pkTopicDisAgreeNumTv.setText(disAgreeNum + "票");
        pkTopicDisAgreeBtnTitleTv.setText(title);

        // Reset on each call, as on the agree side, before the vote state is applied.
        final TextView disAgreeLookTv = findViewById(R.id.disAgreeLookTv);
        disAgreeLookTv.setVisibility(GONE);
        disAgreeBtnIv.setVisibility(VISIBLE);

        if (topicId > 0){

            disAgreeBtnIv.setClickable(false);
            disAgreeBtnIv.setEnabled(false);
            disAgreeBtnIv.setImageResource(R.mipmap.icon_pk_btn_noclick);

            if (String.valueOf(topicId).equals(itemId)){
                disAgreeBtnIv.setVisibility(GONE);
                disAgreeLookTv.setVisibility(VISIBLE);

                disAgreeLookTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPkTopicListener != null){
                            mPkTopicListener.onLook();
                        }
                    }
                });
            }
        }else {
            disAgreeBtnIv.setClickable(true);
            disAgreeBtnIv.setEnabled(true);
            disAgreeBtnIv.setImageResource(R.mipmap.icon_disagree_btn);
            disAgreeBtnIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPkTopicListener != null){
                        mPkTopicListener.onVotePk(itemId);
                    }
                }
            });
        }
        return this;
    }

    /**
     * The progress bar is initialised again on every call, which resets both mask images to full
     * progress before the weights are applied.
     */
    public PkTopicView setProgressData(int maxValue, int agreeValue, int disAgreeValue){
        pkProgressView.init()
                .setMaxValue(maxValue)
                .setValue(agreeValue, disAgreeValue);

        // Heat is rounded as a percentage of maxValue; for example, max 40 and agree 30 give 75.
        int agreeHeat = Math.round(agreeValue * 1F / maxValue * 100);
        //赞同热度
        agreeValueTv.setText("赞同热度: "+ agreeHeat +"%");

        //反对热度
        if (agreeHeat > 0){
            disAgreeValueTv.setText("反对热度: "+ (100 - agreeHeat) + "%");
        }else {
            int disAgreeHeat = Math.round(disAgreeValue * 1F / maxValue * 100);
            disAgreeValueTv.setText("反对热度: "+ disAgreeHeat +"%");
        }

        return this;
    }

    public PkTopicView setVisibleTitle(boolean showTitle){
        // Returns unchanged when the layout has no titleLl.
        if (findViewById(R.id.titleLl) == null){
            return this;
        }

        if (!showTitle){
            findViewById(R.id.titleLl).setVisibility(GONE);
        }else {
            findViewById(R.id.titleLl).setVisibility(VISIBLE);
        }
        return this;
    }

    public interface PkTopicListener{
        void onVotePk(String itemId);

        void onLook();
    }
}
