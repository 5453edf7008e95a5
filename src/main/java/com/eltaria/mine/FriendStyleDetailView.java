/*
 * A profile detail view filled from a FriendsStylesUserBean by init: it sets header info and the
 * avatar banner, then lays out sections that differ by user type. Type below 2 shows one photo
 * from getPhotoUrl and hands the user to FriendStyleDynamicView for recent posts. Type 2 and above
 * uses lifePhotos by position: the first under the introduction, the second under the hobby, and
 * the rest in a gallery list under the declaration. removeChildTimer forwards to the banner's
 * removeAnim and depends on init having stored the banner.
 */
package com.eltaria.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.bean.FriendsStylesUserBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.mine.adapter.FriendStyleGalleryAdapter;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.CustomRatioImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendStyleDetailView extends ConstraintLayout {
    private boolean isPreview;

    private AvatarVerifyBanner avatarVerifyView;
    /**
     * Inflates nothing, so init finds its child views only on instances built through the
     * two-argument constructor.
     */
    public FriendStyleDetailView(@NonNull Context context) {
        super(context);
    }

    public FriendStyleDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_friend_style_detail, this);
    }

    //isPreview区分是不是预览情况
    public void init(Object object, boolean isPreview) {
        this.isPreview = isPreview;
        // The object must satisfy this cast and, for type below 2, the UserInfoBean cast further
        // down as well.
        FriendsStylesUserBean userInfo=(FriendsStylesUserBean) object;
        ImageView headIv =findViewById(R.id.headIv);
        avatarVerifyView=findViewById(R.id.avatarVerifyView);
        TextView nameTv = findViewById(R.id.nameTv);
        TextView realAuthTv = findViewById(R.id.realAuthTv);
        TextView extraInfoTv = findViewById(R.id.extraInfoTv);
        View scrollView=findViewById(R.id.scrollView);
        // Returns a reused view to the top before showing the new user.
        scrollView.scrollTo(0,0);
        // The banner decides its own visibility from the avatar auth flag and the type.
        avatarVerifyView.setUserInfo(userInfo);
        FriendStyleDynamicView friendStyleDynamicView=findViewById(R.id.friendStyleDynamicView);
        realAuthTv.setVisibility(userInfo.getRealNameAuth() ==1?VISIBLE:GONE);
        GlideMediaUtil.loadIcon(getContext(),userInfo.getAvatar(),headIv);
        nameTv.setText(userInfo.getNickname());
        List<String>infos=new ArrayList<>();
        // Example: a set gender, age 25 and an empty city give "<gender name> | 25岁"; if every
        // check fails the join yields an empty string.
        if(userInfo.getGender()>0){
            infos.add(userInfo.getGenderName()+"");
        }
        if(userInfo.getAge()>0){
            infos.add(userInfo.getAge()+"岁");
        }
        if(!TextUtils.isEmpty(userInfo.getCurrentCity())){
            infos.add("现居地: "+userInfo.getCurrentCity());
        }
        extraInfoTv.setText(TextUtils.join(" | ",infos));

        //我的介绍以下部分
        Group introduceGroupviews=findViewById(R.id.introduceGroupviews);
        TextView contentTv=findViewById(R.id.contentTv);
        CustomRatioImageView photoIv=findViewById(R.id.photoIv);
        String introduction=userInfo.getIntroduction();
        List<String>lifePhotos=userInfo.getLifePhotos();
        if(userInfo.getType()<2){//普通用户
            if(!TextUtils.isEmpty(userInfo.getPhotoUrl())){
                photoIv.setVisibility(VISIBLE);
                // Width is the screen width minus 20 scaled-density units, the same as the
                // banner's long width; the 2 is passed through as is.
                photoIv.setData(userInfo.getPhotoUrl(),(int) (DensityUtil.getScreenWidth(getContext())-20* DensityUtil.getScaledDensity(getContext())),2);
            }else {
                photoIv.setVisibility(GONE);
            }
        }else {//探花和交友中心
            // Index 0 of lifePhotos belongs to the introduction section.
            if(lifePhotos!=null&&lifePhotos.size()>0){
                photoIv.setVisibility(VISIBLE);
                photoIv.setData(lifePhotos.get(0),(int) (DensityUtil.getScreenWidth(getContext())-20* DensityUtil.getScaledDensity(getContext())),2);
            }else {
                photoIv.setVisibility(GONE);
            }

        }
        // The text group's visibility is set separately from the photo above.
        if(!TextUtils.isEmpty(introduction)){
            introduceGroupviews.setVisibility(VISIBLE);
            contentTv.setText(introduction);
        }else {
            introduceGroupviews.setVisibility(GONE);
        }


        //我的爱好以下部分
        Group interestViews=findViewById(R.id.interestViews);
        TextView interestTv=findViewById(R.id.interestTv);
        TextView interestContentTv=findViewById(R.id.interestContentTv);
        CustomRatioImageView interestPhotoIv=findViewById(R.id.interestPhotoIv);

        //交友宣言
        Group friendsViews=findViewById(R.id.friendsViews);
        TextView friendsTv=findViewById(R.id.friendsTv);
        TextView friendsContentTv=findViewById(R.id.friendsContentTv);
        RecyclerView friendsPhotoRv=findViewById(R.id.friendsPhotoRv);

        if (userInfo.getType()<2){//普通用户
            interestViews.setVisibility(GONE);
            friendsViews.setVisibility(GONE);
            // Only this type loads posts; for other types the dynamic view is hidden and no
            // request is made.
            friendStyleDynamicView.init((UserInfoBean) object);
        }else {//探花和交友中心
            friendStyleDynamicView.setVisibility(GONE);
            String interestHobby=userInfo.getInterestHobby();
            if(!TextUtils.isEmpty(interestHobby)){
                interestViews.setVisibility(VISIBLE);
                interestContentTv.setText(interestHobby);
                // The second life photo is used only when at least two exist.
                if(lifePhotos!=null&&lifePhotos.size()>1){
                    interestPhotoIv.setVisibility(VISIBLE);
                    interestPhotoIv.setData(lifePhotos.get(1),(int) (DensityUtil.getScreenWidth(getContext())-20* DensityUtil.getScaledDensity(getContext())),2);
                }else {
                    interestPhotoIv.setVisibility(GONE);
                }
            }else {
                interestViews.setVisibility(GONE);
            }

            // A new adapter is created on every init, so the previous user's gallery is dropped
            // even when the declaration is empty.
            ListBaseAdapter<PreviewBean> photoAdapter=new FriendStyleGalleryAdapter(getContext(), 0);
            friendsPhotoRv.setLayoutManager(new LinearLayoutManager(getContext()));
            friendsPhotoRv.setAdapter(photoAdapter);
            String declaration=userInfo.getDeclaration();
            if(!TextUtils.isEmpty(declaration)){
                friendsViews.setVisibility(VISIBLE);
                friendsContentTv.setText(declaration);
                // Example: five life photos give indices 2 to 4, three PreviewBeans with empty
                // extra fields; with two or fewer the list stays empty.
                if(lifePhotos!=null&&lifePhotos.size()>2){

                    List<String>urlList=lifePhotos.subList(2,lifePhotos.size());
                    List<PreviewBean>previewBeanList=new ArrayList<>();
                    for (String url:urlList){
                        previewBeanList.add(new PreviewBean(url,"",""));
                    }
                    photoAdapter.setDataList(previewBeanList);
                }
            }else {
                friendsViews.setVisibility(GONE);
            }

        }
    }

    /**
     * init must have run first, since it is what assigns avatarVerifyView.
     */
    public void removeChildTimer(){
        avatarVerifyView.removeAnim();
    }
}
