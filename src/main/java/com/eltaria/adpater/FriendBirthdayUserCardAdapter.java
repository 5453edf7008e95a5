/*
 * Shows friends with upcoming birthdays as shadowed cards with an avatar, a nickname, a birthday
 * label and a chat button. The label compares the birthday with today by month and day only, so
 * the year of birth never counts. Tapping chat logs an analytics event and opens a chat with that
 * user.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.MessageFriendBirthdayRemind;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.shadow.ShadowDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FriendBirthdayUserCardAdapter extends ListBaseAdapter<MessageFriendBirthdayRemind.ListsBean> {
    public FriendBirthdayUserCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_birthday_user_card;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MessageFriendBirthdayRemind.ListsBean listsBean = getDataList().get(position);
        ConstraintLayout childView = holder.getView(R.id.childView);
        UserHeaderView userHeadIv = holder.getView(R.id.userHeadIv);
        TextView userNickTv = holder.getView(R.id.userNickTv);
        TextView birthdayTimeTv = holder.getView(R.id.birthdayTimeTv);
        TextView chatTv = holder.getView(R.id.chatTv);

        // The background is reapplied on every bind, so each recycled card keeps its shadow.
        setViewRounded(childView);

        userHeadIv.with().setAvatar(listsBean.getAvatar()).build();
        userNickTv.setText(listsBean.getNickname());
        if (!TextUtils.isEmpty(listsBean.getBirthday())){
            try {
                // Both dates are reduced to MM-dd, and the current date is converted with the same
                // yyyy-MM-dd input pattern as the birthday.
                String  strBrithday = DateUtil.convertDate(listsBean.getBirthday(), "yyyy-MM-dd", "MM-dd");
                String strCurrent = DateUtil.convertDate(DateUtil.getCurrentDate(), "yyyy-MM-dd", "MM-dd");
                // Parsing MM-dd alone puts both dates in the same default year, so their
                // difference counts days within one calendar year.
                DateFormat sdf = new SimpleDateFormat("MM-dd");
                Date date1 = sdf.parse(strBrithday);
                Date date2 = sdf.parse(strCurrent);
                //相差多少天
                long diff = (date1.getTime() - date2.getTime())/(24*60*60*1000);
                // Integer division by one day's milliseconds gives whole days. For example,
                // birthday 03-15 and today 03-13 give 2 and "后天生日". A birthday earlier in the year
                // gives a negative value and falls to the last branch.
                if (diff == 0L){
                    birthdayTimeTv.setText("今天生日");
                }else if (diff == 1L){
                    birthdayTimeTv.setText("明天生日");
                }else if (diff == 2L){
                    birthdayTimeTv.setText("后天生日");
                }else{
                    // Other distances show the date itself. For "2000年03月15日", 年 sits at index 4,
                    // so substring(5, 10) gives "03月15". The label then reads "03月15生日", without
                    // the year or the final character.
                    String dateStr = DateUtil.convertDate(listsBean.getBirthday(), "yyyy-MM-dd", "yyyy年MM月dd日");
                    if (!TextUtils.isEmpty(dateStr) && dateStr.contains("年")) {
                        int month_start = dateStr.indexOf("年") + 1;
                        int length = dateStr.length();
                        String birthdayLabel = dateStr.substring(month_start, length - 1)+"生日";

                        birthdayTimeTv.setText(birthdayLabel);
                    }
                }
            }catch (Exception e){
                // A birthday that fails to convert or parse leaves birthdayTimeTv unchanged and
                // does not stop the rest of the bind.
                e.printStackTrace();
            }
        }

        chatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_friendnotifications_nextweekbrithday");
                // The uid goes to the chat screen as a string, together with the nickname.
                ActivityConTroller.toChatUser(mContext,String.valueOf(listsBean.getUid()), listsBean.getNickname());
            }
        });

    }
    /**
     * Paints the card through ShadowDrawable with a white fill and a translucent shadow colour;
     * its sizes are given in dp and converted to pixels for the current screen.
     */
    public void setViewRounded(View originView) {
        ShadowDrawable.setShadowDrawable(originView, Color.parseColor("#FFFFFF"), DisplayUtil.dip2px(mContext, 6), Color.parseColor("#24CFD8DF"), DisplayUtil.dip2px(mContext, 3), 0, DisplayUtil.dip2px(mContext, 3));
    }
}
