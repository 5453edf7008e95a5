/*
 * Renders a chat message whose custom payload carries a member profile as a user card. layoutViews
 * decodes the custom element's bytes into a MessageCustom, parses its content string a second time
 * into a PredestinedMember, and fills the avatar, name, description, city, tags and introduction.
 * Each optional view is hidden when its source text or list is empty. The child views are looked
 * up once in the constructor and reused on every bind. Parse or bind errors are caught and
 * printed, so views set before the failure keep their new values and the rest keep the previous
 * bind's values.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class MessageCustomUserCardHolder extends MessageEmptyHolder {

    private TextView mTvName;
    private TextView mTvDesc;
    private TextView mTvCity;
    private TextView mTvProfile;
    private RecyclerView mRvTags;
    private ImageView mIvIcon;

    public MessageCustomUserCardHolder(View itemView) {
        super(itemView);
        mIvIcon = rootView.findViewById(R.id.iv_icon);
        mTvName = rootView.findViewById(R.id.tv_name);
        mTvDesc = rootView.findViewById(R.id.tv_desc);
        mTvCity = rootView.findViewById(R.id.tv_city);
        mTvProfile = rootView.findViewById(R.id.tv_profile);
        mRvTags = rootView.findViewById(R.id.rv_tags);
    }

    /**
     * Joins the non-empty gender, age tag and zodiac, putting " / " only between parts that are
     * present. For example, gender "A" and zodiac "C" with no age give "A / C". If all three are
     * empty the builder stays empty.
     */
    private CharSequence getInfoSsb(PredestinedMember bean) {
        SpannableStringBuilder info = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(bean.getGenderName())) {//性别
            info.append(bean.getGenderName());
        }

        if (!TextUtils.isEmpty(bean.getAgeTag())) {//年龄
            if (!TextUtils.isEmpty(info)) {
                info.append(" / ");
            }
            info.append(bean.getAgeTag());
        }

        if (!TextUtils.isEmpty(bean.getZodiac())) {//生肖
            if (!TextUtils.isEmpty(info)) {
                info.append(" / ");
            }
            info.append(bean.getZodiac());
        }
        return info;
    }

    /**
     * Relation tags come first, in a fixed order, one for each flag equal to 1. The member's own
     * interests are appended after them, and ViewFactory binds the combined list.
     */
    public void bindImStringTagInterest(RecyclerView rvTags, PredestinedMember member) {
        List<String> tagNames = new ArrayList<>();
        if (member.getIsCommonCity() == 1) {
            tagNames.add("同乡");
        }
        if (member.getIsSoldier() == 1) {
            tagNames.add("战友");
        }
        if (member.getIsEducatedYouth() == 1) {
            tagNames.add("知青");
        }
        if (member.getIsCommonCurrentCity() == 1) {
            tagNames.add("同城");
        }

        List<InterestingBean> interestingBeans = new ArrayList<>();
        for (int i = 0; tagNames.size() > 0 && i < tagNames.size(); i++) {
            // Default id for a name that matches no case below. Each relation tag gets its own
            // negative id and the same color.
            String id = "-3";
            switch (tagNames.get(i)) {
                case "同乡":
                    id = "-2";
                    break;
                case "同城":
                    id = "-1";
                    break;
                case "战友":
                    id = "-4";
                    break;
                case "知青":
                    id = "-5";
                    break;
            }
            interestingBeans.add(new InterestingBean(id, tagNames.get(i), "#0581E9"));
        }
        if (member.getInterests() != null) {
            for (int i = 0; i < member.getInterests().size(); i++) {
                interestingBeans.add(member.getInterests().get(i));
            }
        }
        ViewFactory.bindRvTags(rvTags, interestingBeans);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_user_card;
    }

    /**
     * Nothing to do here, because the constructor already finds every child view.
     */
    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        // The byte array is decoded with the platform default charset.
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom customBean = gson.fromJson(data, MessageCustom.class);
            // The content field holds its own JSON string, so it needs this second parse.
            PredestinedMember bean = gson.fromJson(customBean.content, PredestinedMember.class);
            GlideUtil.loadIcon(itemView.getContext(), bean.getAvatar(), mIvIcon, R.mipmap.default_header_icon);
            mTvName.setText(bean.getNickname());
            CharSequence info = getInfoSsb(bean);
            // An empty result from getInfoSsb hides the description line.
            if (TextUtils.isEmpty(info)) {
                mTvDesc.setVisibility(View.GONE);
            } else {
                mTvDesc.setText(info);
                mTvDesc.setVisibility(View.VISIBLE);
            }
            // Visibility depends only on the city name, but the text shows the current city and
            // the city name separated by "/".
            if (TextUtils.isEmpty(bean.getCityName())) {
                mTvCity.setVisibility(View.GONE);
            } else {
                mTvCity.setText(bean.getCurrentCity() + "/" + bean.getCityName());
                mTvCity.setVisibility(View.VISIBLE);
            }
            // The tag row is shown only when interests exist. Relation flags alone never make it
            // visible.
            if (bean.getInterests() == null || bean.getInterests().isEmpty()) {
                mRvTags.setVisibility(View.GONE);
            } else {
                bindImStringTagInterest(mRvTags, bean);
                mRvTags.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(bean.getIntroduction())) {
                mTvProfile.setVisibility(View.GONE);
            } else {
                // The text is trimmed, so an introduction made only of whitespace also hides the
                // view.
                String intros = bean.getIntroduction().trim();
                mTvProfile.setVisibility(TextUtils.isEmpty(intros) ? View.GONE : View.VISIBLE);
                mTvProfile.setText(intros);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
