/*
 * Feeds a RecyclerView with two kinds of card, chosen per item by its runtime class: a single-user
 * card for LeftRightMatcherUserBean items and a themed group card for every other item.
 * getItemViewType turns each item into a view-type code, onCreateViewHolder inflates the matching
 * layout inside a marker holder class, and onBindItemHolder branches on that holder class and
 * casts the item, so these three must stay in agreement. Each single-user card builds its own
 * horizontal photo-strip adapter, and each group card builds its own three-column grid adapter.
 * resetButtonState lets a caller re-enable the like and dislike buttons of a bound card.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.PictureBean;
import com.eltaria.home.bean.LeftRightMatcherSpecialUserBean;
import com.eltaria.home.bean.LeftRightMatcherUserBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class LeftRightDataMatcherAdapter extends ListBaseAdapter<Object> {

    /**
     * View-type code returned by getItemViewType; onCreateViewHolder treats every code other than
     * SPECIAL_USER as this one.
     */
    private static final int NORMAL_USER = 0;

    /**
     * View-type code for any item that is not a LeftRightMatcherUserBean; onCreateViewHolder uses
     * it to pick the group-card layout.
     */
    private static final int SPECIAL_USER = 1;

    public LeftRightDataMatcherAdapter(Context context) {
        super(context);
    }

    /**
     * Maps status 1, 2 and 3 to a label and colour of their own; any other value, including 0 or a
     * negative, hides the view entirely.
     */
    private void setUserStatus(TextView tv, int status) {
        switch (status){
            case 1:
                tv.setVisibility(View.VISIBLE);
                tv.setText("在线");
                tv.setTextColor(Color.parseColor("#27AE60"));
                break;
            case 2:
                tv.setVisibility(View.VISIBLE);
                tv.setText("今日活跃");
                tv.setTextColor(Color.parseColor("#F366CD"));
                break;
            case 3:
                tv.setVisibility(View.VISIBLE);
                tv.setText("最近活跃");
                tv.setTextColor(Color.parseColor("#ff7011"));
                break;
            default:
                tv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        List<Object> objects = getDataList();
        // A null list or an out-of-range position falls through to NORMAL_USER instead of
        // throwing.
        if(objects != null && position >= 0 && position < objects.size()){
            Object object = objects.get(position);
            if(object instanceof LeftRightMatcherUserBean){
                return NORMAL_USER;
            }else {
                return SPECIAL_USER;
            }
        }
        return NORMAL_USER;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Holders are recycled, so scale, translation and rotation left on a view by an earlier
        // use are cleared before the view is shown again.
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
        holder.itemView.setTranslationX(0f);
        holder.itemView.setTranslationY(0f);
        holder.itemView.setRotation(0f);

        if(holder instanceof NormalViewHolder){
            RoundRectImageView userAvatarIv = holder.getView(R.id.userAvatarIv);
            TextView userNameIv = holder.getView(R.id.userNameTv);
            ImageView realNameIv = holder.getView(R.id.realNameIv);
            TextView userStatusTv = holder.getView(R.id.userStatusTv);
            TextView userIntroductionTv = holder.getView(R.id.userIntroductionTv);
            RecyclerView photoWallRv = holder.getView(R.id.userPhotoWallRv);
            TextView userDescTv = holder.getView(R.id.userDescTv);

            // This cast is safe only because a NormalViewHolder is created only for a position
            // whose item getItemViewType found to be a LeftRightMatcherUserBean.
            LeftRightMatcherUserBean userBean = (LeftRightMatcherUserBean)getDataList().get(position);
            GlideMediaUtil.loadIcon(mContext, userBean.getAvatar(), userAvatarIv);
            userNameIv.setText(userBean.getNickname());
            userIntroductionTv.setText(userBean.getIntroduction());
            setUserStatus(userStatusTv, userBean.getLineStatus());
            StringBuilder stringBuilder = new StringBuilder();
            // When a status label is shown, a leading separator makes this text read as a
            // continuation of it. For example, status 1, age 25, empty zodiac and a non-empty city
            // give a separator, the age with its suffix, another separator and the city name.
            if(userBean.getLineStatus() > 0){
                stringBuilder.append("·");
            }
            stringBuilder.append(String.format("%d岁", userBean.getAge()));
            if(!TextUtils.isEmpty(userBean.getZodiac())){
                stringBuilder.append("·");
                stringBuilder.append(String.format("属%s", userBean.getZodiac()));
            }
            if(!TextUtils.isEmpty(userBean.getCityName())){
                stringBuilder.append("·");
                stringBuilder.append(userBean.getCityName());
            }
            userDescTv.setText(stringBuilder.toString());
            // Only a realAuth of exactly 1 shows the badge; every other value hides it, which also
            // clears a badge left by the previous user of a recycled view.
            if(userBean.getRealAuth() == 1){
                realNameIv.setVisibility(View.VISIBLE);
            }else {
                realNameIv.setVisibility(View.GONE);
            }
            // A null or empty photo wall hides the strip. Otherwise a fresh adapter and layout
            // manager are attached on every bind, so no state from the previous item's strip
            // carries over.
            if(userBean.getPhotoWall() != null && !userBean.getPhotoWall().isEmpty()){
                photoWallRv.setVisibility(View.VISIBLE);
                FindImageV2Adapter findImageV2Adapter = new FindImageV2Adapter(mContext);
                findImageV2Adapter.setSwipe(true);
                photoWallRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                photoWallRv.setAdapter(findImageV2Adapter);
                // The strip always starts with the avatar at index 0, followed by at most the
                // first two wall photos. A wall of 5 photos gives 3 entries, and a wall of 1 gives
                // 2.
                List<PictureBean> pictureBeans = new ArrayList<>();
                PictureBean result = new PictureBean(0, userBean.getAvatar());
                pictureBeans.add(0, result);
                pictureBeans.addAll(userBean.getPhotoWall().subList(0, Math.min(2, userBean.getPhotoWall().size())));
                findImageV2Adapter.setDataList(pictureBeans);
                // pos indexes into pictureBeans, the same list handed to the strip adapter, so
                // tapping the first entry shows the avatar again.
                findImageV2Adapter.setOnItemClickListener((itemView, pos) -> {
                    String photo = pictureBeans.get(pos).getPhotoUrl();
                    // An entry with an empty URL does nothing: no event is reported, the main
                    // image is not replaced and the selection does not move.
                    if(!TextUtils.isEmpty(photo)){
                        MobAgentUtils.addAgent(mContext,"xqd_zyxy_xqyalbum_click");
                        GlideMediaUtil.loadIcon(mContext, photo, userAvatarIv);
                        findImageV2Adapter.setSelected(pos);
                    }
                });
            }else {
                photoWallRv.setVisibility(View.GONE);
            }
        }else if(holder instanceof SpecialViewHolder){
            RoundRectImageView bgIv = holder.getView(R.id.bgIv);
            TextView titleTv = holder.getView(R.id.titleTv);
            TextView subTitleTv = holder.getView(R.id.subTitleTv);
            RecyclerView userRv = holder.getView(R.id.userRv);
            TextView tipTitleTv = holder.getView(R.id.tipTitleTv);
            ImageView slideRightIv = holder.getView(R.id.slideRightIv);
            TextView rightDestTv = holder.getView(R.id.rightDestTv);
            ImageView slideLeftIv = holder.getView(R.id.slideLeftIv);
            TextView leftDestTv = holder.getView(R.id.leftDestTv);

            // Same reliance on getItemViewType as the normal branch; getConfig() is dereferenced
            // without a check, so it must be non-null for every group item.
            LeftRightMatcherSpecialUserBean leftRightMatcherSpecialUserBean = (LeftRightMatcherSpecialUserBean)getDataList().get(position);
            List<LeftRightMatcherSpecialUserBean.UsersBean> usersBeans = leftRightMatcherSpecialUserBean.getUsers();
            final int type = leftRightMatcherSpecialUserBean.getConfig().getType();
            //type=1 同城有缘人 type=2 岛上新友 type=3 生肖
            switch (type){
                // Each known type sets the background image, one tint shared by all titles, hints
                // and both arrow icons, and its own subtitle. For any other type no case matches,
                // so these views keep whatever they last showed.
                case 1:
                    GlideMediaUtil.loadIcon(mContext, R.mipmap.bg_matcher_city, bgIv);
                    titleTv.setTextColor(Color.parseColor("#4D5973"));
                    subTitleTv.setTextColor(Color.parseColor("#4D5973"));
                    tipTitleTv.setTextColor(Color.parseColor("#4D5973"));
                    leftDestTv.setTextColor(Color.parseColor("#4D5973"));
                    rightDestTv.setTextColor(Color.parseColor("#4D5973"));
                    slideLeftIv.setColorFilter(Color.parseColor("#4D5973"));
                    slideRightIv.setColorFilter(Color.parseColor("#4D5973"));
                    subTitleTv.setText("同城有缘人，相遇更容易");
                    break;
                case 2:
                    GlideMediaUtil.loadIcon(mContext, R.mipmap.bg_matcher_new, bgIv);
                    titleTv.setTextColor(Color.parseColor("#318310"));
                    subTitleTv.setTextColor(Color.parseColor("#318310"));
                    tipTitleTv.setTextColor(Color.parseColor("#318310"));
                    leftDestTv.setTextColor(Color.parseColor("#318310"));
                    rightDestTv.setTextColor(Color.parseColor("#318310"));
                    slideLeftIv.setColorFilter(Color.parseColor("#318310"));
                    slideRightIv.setColorFilter(Color.parseColor("#318310"));
                    subTitleTv.setText("岛上新友，回复率更高");
                    break;
                case 3:
                    GlideMediaUtil.loadIcon(mContext, R.mipmap.bg_matcher_zodiac, bgIv);
                    titleTv.setTextColor(Color.parseColor("#D53E99"));
                    subTitleTv.setTextColor(Color.parseColor("#D53E99"));
                    tipTitleTv.setTextColor(Color.parseColor("#D53E99"));
                    leftDestTv.setTextColor(Color.parseColor("#D53E99"));
                    rightDestTv.setTextColor(Color.parseColor("#D53E99"));
                    slideLeftIv.setColorFilter(Color.parseColor("#D53E99"));
                    slideRightIv.setColorFilter(Color.parseColor("#D53E99"));
                    subTitleTv.setText("生肖天合，情缘更顺");
                    break;
            }
            // The grid shows three users per row, and its adapter is rebuilt on every bind like
            // the photo strip.
            userRv.setLayoutManager(new GridLayoutManager(mContext, 3));
            LeftRightMatcherSpecialUserAdapter leftRightMatcherSpecialUserAdapter = new LeftRightMatcherSpecialUserAdapter(mContext);
            userRv.setAdapter(leftRightMatcherSpecialUserAdapter);
            // The zodiac tag is turned on only for type 3, and it is set before any data is handed
            // to the new adapter.
            leftRightMatcherSpecialUserAdapter.setShowZodiacTag(type == 3);
            // A null or empty user list leaves the new adapter without a setDataList call.
            if(usersBeans != null && !usersBeans.isEmpty()){
                leftRightMatcherSpecialUserAdapter.setDataList(usersBeans);
            }
        }
    }

    /**
     * Both card layouts are expected to contain the like and dislike buttons. Holders of any other
     * class are ignored, and a button missing from a layout is skipped through the null checks.
     */
    public void resetButtonState(SuperViewHolder holder){
        if(!(holder instanceof NormalViewHolder || holder instanceof SpecialViewHolder)){
            return;
        }
        ImageView dislikeIv = holder.getView(R.id.dislikeIv);
        ImageView likeIv = holder.getView(R.id.likeIv);

        if(dislikeIv != null){
            dislikeIv.setEnabled(true);
        }
        if(likeIv != null){
            likeIv.setEnabled(true);
        }
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only SPECIAL_USER selects the group-card layout; any other code inflates the single-user
        // layout.
        if(viewType == SPECIAL_USER){
            return new SpecialViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_left_right_special_matcher,parent,false));
        }else {
            return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_left_right_data_matcher,parent,false));
        }
    }

    /**
     * Marker class whose only role is to let onBindItemHolder and resetButtonState tell a
     * single-user card apart by instanceof.
     */
    public class NormalViewHolder extends SuperViewHolder {

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Marker class for the group card, checked by instanceof in the same places.
     */
    public class SpecialViewHolder extends SuperViewHolder {

        public SpecialViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
