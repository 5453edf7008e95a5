/*
 * Shows a matchmaking profile as tag-like text views grouped in flow layouts: base facts, details,
 * the wanted-partner conditions, interests, cooking and housework. newInstance stores the profile
 * bean on the instance and passes uid and name as arguments. initViews looks up the views and uses
 * the bean's isIsFillBlindDateInfo flag to choose between the see-more text and the see-more
 * block. loadData then runs each bind method, and these need the views initViews found. Each bind
 * method only appends views for fields that are set. Tapping the see-more text while the flag is
 * false opens a dialog whose buttons report the choice, and one of them opens the profile edit
 * screen.
 */
package com.eltaria.matchmaking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.base.BaseFragment;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.matchmaking.bean.BlindInfoBean;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.flow.FlowLayout;

/**
 * 相亲页面信息
 */
public class BlindDataInfoFragment extends BaseFragment implements View.OnClickListener {
    private String uid;
    private String nickName;
    private FlowLayout flowLayoutBase;
    private FlowLayout flowLayoutDetail;
    private View tvCondition;
    private FlowLayout flowLayoutCondition;
    private FlowLayout flowLayoutInterest;
    private TextView tvDetailInterest;
    private FlowLayout flowLayoutCooking;
    private TextView tvDetailCooking;
    private FlowLayout flowLayoutHousework;
    private TextView tvDetailHousework;
    private LinearLayout blindDataSeeMoreLL;
    private TextView blindDataSeeMoreTv;
    private static final String TAG = "BlindDataInfoFragment";
/**
 * Held per instance and set by newInstance after the fragment is built;
 * it is not restored with the arguments.
 */
private BlindInfoBean blindBean;

    /**
     * Adds up to three tags. Height is added only when positive, and city and hometown only when
     * non-empty. Height and city turn #FF5F55 when their choose flag is set and #4D4D4D otherwise,
     * e.g. 170 with the flag set gives a red "170cm". Hometown uses the two-argument factory call
     * with no colour. getBlindDateInfo and getChooseInfo are dereferenced without a null check.
     */
    private  void bindBaseInfo(BlindInfoBean blindBean){
        BlindInfoBean.DetailInfoBean blindDateInfo=blindBean.getBlindDateInfo();

        if (blindDateInfo.getHeight()>0){

            TextView tv=ViewFactory.createTextView4(mContext,blindDateInfo.getHeight()+"cm",blindDateInfo.getChooseInfo().isHeightChoose()?"#FF5F55":"#4D4D4D");
            flowLayoutBase.addView(tv);

        }		   if (!TextUtils.isEmpty(blindDateInfo.getCityName())){

            TextView  tv=ViewFactory.createTextView4(mContext,"现居住地："+blindDateInfo.getCityName(),blindDateInfo.getChooseInfo().isCityChoose()?"#FF5F55":"#4D4D4D");

            flowLayoutBase.addView( tv);

        }

        if (!TextUtils.isEmpty(blindDateInfo.getHometownName())){

            TextView  tv=ViewFactory.createTextView4(mContext,"籍贯："+blindDateInfo.getHometownName());

            flowLayoutBase.addView( tv);

        }

    }
    /**
     * A null condition hides both the title and its layout and returns. Otherwise the age and
     * height ranges are always added, e.g. 25 and 30 give "25-30岁". Education, income, house,
     * marriage and child are added when non-empty. For place, the condition's own city name wins.
     * Without it, searchCity 2 shows the profile's province, any other positive value shows the
     * profile's city, and zero or below adds nothing.
     */
    private  void  bindConditionInfo(BlindInfoBean.ConditionBean info,String cityName,String provinceName){
        if (info==null){
            tvCondition.setVisibility(View.GONE);
            flowLayoutCondition.setVisibility(View.GONE);
            return;
        }
        tvCondition.setVisibility(View.VISIBLE);
        flowLayoutCondition.setVisibility(View.VISIBLE);



        TextView ageSection=ViewFactory.createTextView5(mContext,String.format("%d-%d岁",info.getAgeStart(),info.getAgeEnd()));
        flowLayoutCondition.addView(ageSection);


        TextView heightSection=ViewFactory.createTextView5(mContext,String.format("%d-%dcm",info.getHeightStart(),info.getHeightEnd()));
        flowLayoutCondition.addView(heightSection);


        if (!TextUtils.isEmpty(info.getEducation())){

            TextView educationTv=ViewFactory.createTextView5(mContext,info.getEducation());
            flowLayoutCondition.addView(educationTv);

        }
        if (!TextUtils.isEmpty(info.getIncome())){

            TextView incomeTv=ViewFactory.createTextView5(mContext,info.getIncome());
            flowLayoutCondition.addView(incomeTv);

        }
        if (!TextUtils.isEmpty(info.getCityName())){
            TextView tv=ViewFactory.createTextView5(mContext,info.getCityName());
            flowLayoutCondition.addView(tv);
        }else {
            // The fallbacks are the profile's own city and province, passed in by loadData.
            if (info.getSearchCity()>0){
                TextView tv=ViewFactory.createTextView5(mContext,info.getSearchCity()==2?provinceName:cityName);
                flowLayoutCondition.addView(tv);
            }
        }

        if (!TextUtils.isEmpty(info.getHouse())){

            TextView houseTv=ViewFactory.createTextView5(mContext,info.getHouse());
            flowLayoutCondition.addView(houseTv);

        }

        if (!TextUtils.isEmpty(info.getMarriage())){
            TextView marriageTv=ViewFactory.createTextView5(mContext,info.getMarriage());
            flowLayoutCondition.addView(marriageTv);
        }

        if (!TextUtils.isEmpty(info.getChild())){

            TextView childTv=ViewFactory.createTextView5(mContext,info.getChild());
            flowLayoutCondition.addView(childTv);

        }

    }
    /**
     * A null or empty list hides the interest title. Otherwise each non-empty entry becomes one
     * tag and blank entries are skipped, so the title can show with no tags below it.
     */
    private  void bindInterestInfo(BlindInfoBean blindBean){

        if (blindBean.getInterest()==null||blindBean.getInterest().isEmpty()){
            tvDetailInterest.setVisibility(View.GONE);

        }else {

            tvDetailInterest.setVisibility(View.VISIBLE);
            for (int i=0;i<blindBean.getInterest().size();i++){
                if (!TextUtils.isEmpty(blindBean.getInterest().get(i))){
                    TextView temp = ViewFactory.createTextView4(mContext,blindBean.getInterest().get(i));
                    flowLayoutInterest.addView( temp);
                }
            }
        }
    }
    /**
     * One tag at most; the cooking title's visibility follows whether a value exists.
     */
    private  void bindCookingInfo(BlindInfoBean.DetailInfoBean  blindDateInfo){
        if (!TextUtils.isEmpty(blindDateInfo.getCooking())){
            tvDetailCooking.setVisibility(View.VISIBLE);
            TextView temp = ViewFactory.createTextView4(mContext, blindDateInfo.getCooking());
            flowLayoutCooking.addView( temp);
        }else {
            tvDetailCooking.setVisibility(View.GONE);
        }

    }
    /**
     * Same rule as cooking, using the housework title and layout.
     */
    private  void bindHouseworkInfo(BlindInfoBean.DetailInfoBean  blindDateInfo){

        if (!TextUtils.isEmpty(blindDateInfo.getHousework())){
            tvDetailHousework.setVisibility(View.VISIBLE);
            TextView temp = ViewFactory.createTextView4(mContext, blindDateInfo.getHousework());
            flowLayoutHousework.addView( temp);
        }else {
            tvDetailHousework.setVisibility(View.GONE);
        }
    }
    /**
     * Appends tags in a fixed order: zodiac with a 属 prefix, weight when positive (e.g. 60 gives
     * "60公斤/Kg"), then education, social security, job, income, house, child, live, car and
     * marriage when each is non-empty. Education, income, house, child and marriage are coloured
     * by their choose flags, and the others use the default colour.
     */
    private  void  bindDetailInfo(BlindInfoBean.DetailInfoBean  blindDateInfo){
        if (!TextUtils.isEmpty(blindDateInfo.getChineseZodiac())){
            TextView   temp = ViewFactory.createTextView4(mContext, "属"+blindDateInfo.getChineseZodiac());
            flowLayoutDetail.addView( temp);
        }
        if (blindDateInfo.getWeight()>0){
            TextView temp = ViewFactory.createTextView4(mContext, blindDateInfo.getWeight()+"公斤/Kg");
            flowLayoutDetail.addView( temp);
        }
        if (!TextUtils.isEmpty(blindDateInfo.getEducation())){

            TextView temp = ViewFactory.createTextView4(mContext, blindDateInfo.getEducation(),blindDateInfo.getChooseInfo().isEducationChoose()?"#FF5F55":"#4D4D4D");
            flowLayoutDetail.addView( temp);
        }

        if (!TextUtils.isEmpty(blindDateInfo.getSocialSecurity())){

            TextView    temp = ViewFactory.createTextView4(mContext, blindDateInfo.getSocialSecurity());
            flowLayoutDetail.addView( temp);
        }

        if (!TextUtils.isEmpty(blindDateInfo.getJob())){
            TextView temp = ViewFactory.createTextView4(mContext, blindDateInfo.getJob());
            flowLayoutDetail.addView( temp);
        }


        if (!TextUtils.isEmpty(blindDateInfo.getIncome())){
            TextView  temp = ViewFactory.createTextView4(mContext, blindDateInfo.getIncome(),blindDateInfo.getChooseInfo().isIncomeChoose()?"#FF5F55":"#4D4D4D");
            flowLayoutDetail.addView( temp);
        }

        if (!TextUtils.isEmpty(blindDateInfo.getHouse())){
            TextView   temp = ViewFactory.createTextView4(mContext, blindDateInfo.getHouse(),blindDateInfo.getChooseInfo().isHouseChoose()?"#FF5F55":"#4D4D4D");
            flowLayoutDetail.addView( temp);
        }

        if (!TextUtils.isEmpty(blindDateInfo.getChild())){

            TextView  temp = ViewFactory.createTextView4(mContext, blindDateInfo.getChild(),blindDateInfo.getChooseInfo().isChildChoose()?"#FF5F55":"#4D4D4D");
            flowLayoutDetail.addView( temp);
        }


        if (!TextUtils.isEmpty(blindDateInfo.getLive())){


            TextView   temp = ViewFactory.createTextView4(mContext, blindDateInfo.getLive());
            flowLayoutDetail.addView( temp);
        }

        if (!TextUtils.isEmpty(blindDateInfo.getCar())){


            TextView   temp = ViewFactory.createTextView4(mContext, blindDateInfo.getCar());
            flowLayoutDetail.addView( temp);
        }

        if (!TextUtils.isEmpty(blindDateInfo.getMarriage())){


            TextView  temp = ViewFactory.createTextView4(mContext, blindDateInfo.getMarriage(),blindDateInfo.getChooseInfo().isMarriageChoose()?"#FF5F55":"#4D4D4D");
            flowLayoutDetail.addView( temp);
        }

    }
    @Override
    public boolean initParams() {
        // Reads the bundle that newInstance sets; this throws if the fragment has no arguments.
        uid = getArguments().getString("UID");
        nickName = getArguments().getString("NAME");
        return true;
    }

    @Override
    public void initViews(View view) {
        flowLayoutBase = view.findViewById(R.id.flowLayoutBase);
        flowLayoutDetail = view.findViewById(R.id.flowLayoutDetail);
        tvCondition = view.findViewById(R.id.tvCondition);
        flowLayoutCondition = view.findViewById(R.id.flowLayoutCondition);
        flowLayoutInterest = view.findViewById(R.id.flowLayoutInterest);
        tvDetailInterest = view.findViewById(R.id.tvDetailInterest);
        flowLayoutCooking = view.findViewById(R.id.flowLayoutCooking);
        tvDetailCooking = view.findViewById(R.id.tvDetailCooking);
        flowLayoutHousework = view.findViewById(R.id.flowLayoutHousework);
        tvDetailHousework = view.findViewById(R.id.tvDetailHousework);

        blindDataSeeMoreLL = view.findViewById(R.id.blindDataSeeMoreLL);
        blindDataSeeMoreTv = view.findViewById(R.id.blindDataSeeMoreTv);
        blindDataSeeMoreTv.setOnClickListener(this);
        // With a null bean neither branch runs and both see-more views keep the visibility from
        // the layout. A false flag shows the prompt text; a true flag shows the block and hides
        // the text.
        if (blindBean!=null){
            // Reported each time views are built while a bean is present.
            MobAgentUtils.addAgent(getContext(), "xqd_xqxx_chakan");
            if (!blindBean.isIsFillBlindDateInfo()){
                blindDataSeeMoreTv.setVisibility(View.VISIBLE);
            }else{
                if (blindDataSeeMoreLL!=null){
                    blindDataSeeMoreLL.setVisibility(View.VISIBLE);
                }
                if (blindDataSeeMoreTv!=null){
                    blindDataSeeMoreTv.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public int layoutId() {
        return R.layout.fragment_blind_data_info;
    }
    /**
     * Stores the bean in the new fragment's own field, so each instance keeps the bean it was
     * created with.
     */
    public  static  Fragment newInstance(BlindInfoBean  blindBean,String uid , String name){
        BlindDataInfoFragment fragment=new BlindDataInfoFragment();
        // The bean goes on the field, while uid and name go in the arguments bundle.
        fragment.blindBean=blindBean;
        Bundle bundle=new Bundle();
        bundle.putString("UID", uid);
        bundle.putString("NAME", name);
        fragment.setArguments(bundle);
        return  fragment;

    }
    @Override
    public void loadData() {
        // The bind methods never clear their flow layouts, so running this twice on the same views
        // would add every tag a second time.
        if (blindBean!=null){
            bindBaseInfo(blindBean);
            bindDetailInfo(blindBean.getBlindDateInfo());
            // Passes the profile's own city and province so the condition can fall back to them.
            bindConditionInfo(blindBean.getCondition(),blindBean.getBlindDateInfo().getCityName(),blindBean.getBlindDateInfo().getProvinceName());
            bindInterestInfo(blindBean);
            bindCookingInfo(blindBean.getBlindDateInfo());
            bindHouseworkInfo(blindBean.getBlindDateInfo());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the see-more text is handled, and only a false fill flag does anything; otherwise
        // the tap is ignored.
        if (v.getId()==R.id.blindDataSeeMoreTv){
            if (blindBean==null){
                return ;
            }
            if (!blindBean.isIsFillBlindDateInfo()){
                blindDataSeeMoreTv.setVisibility(View.VISIBLE);
                // Left button only reports the decline; right button reports the accept and opens
                // the edit screen.
                showDialog("提示","完善相亲资料后才可以查看其他人详细资料哦~", "随便看看", new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View clickView) {
                        MobAgentUtils.addAgent(getContext(), "xqd_xqxx_nosupply");
                    }
                }, "完善资料", new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View clickView) {
                        MobAgentUtils.addAgent(getContext(), "xqd_xqxx_supply");
                        // isShowDelete is worked out from the bean at the moment the button is
                        // tapped.
                        ARouter.getInstance().build("/app/BlindDateEditActivity").withBoolean("isShowDelete", blindBean!=null&&blindBean.isIsFillBlindDateInfo()).navigation(mContext);
                    }
                });
            }
        }
    }

    /**
     * Builds a dialog at 0.8 of the width from dialog_select3 and fills in the title, content and
     * both button labels. It then registers leftClick on tvCancel and rightClick on tvConfirm
     * through viewOnClickDismissListener and shows it.
     */
    private void showDialog(String title,String content,String leftTxt, OnClickDismissListener leftClick,String rightTxt,OnClickDismissListener rightClick) {
        ADialog.newBuilder().with(mContext)
                .width(0.8f).layoutId(R.layout.dialog_select3)
                .viewText(R.id.tvTitle, title)
                .viewText(R.id.tvContent, content)
                .viewText(R.id.tvCancel, leftTxt)
                .viewText(R.id.tvConfirm, rightTxt)
                .viewOnClickDismissListener(R.id.tvCancel, leftClick)
                .viewOnClickDismissListener(R.id.tvConfirm, rightClick).show();
    }

}
