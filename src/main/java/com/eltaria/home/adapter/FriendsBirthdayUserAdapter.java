/*
 * Binds a list of friends with birthdays into rows showing an avatar, a name cut to four
 * characters, a birthday label and a check mark. The row is checked when the user is in a
 * selection list that callers get or replace through the getter and setter. The adapter only reads
 * that list while binding. The birthday label comes from comparing the parsed month and day with
 * today's day of the year.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.home.bean.BirthdayGiftBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FriendsBirthdayUserAdapter extends ListBaseAdapter<BirthdayGiftBean.UserInfo> {

    /**
     * The selected users, tested with contains; a row is re-drawn as checked or unchecked only
     * when it is next bound.
     */
    private List<BirthdayGiftBean.UserInfo> selectList = new ArrayList<>();

    public FriendsBirthdayUserAdapter(final Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_friends_birthday_user;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final BirthdayGiftBean.UserInfo item = mDataList.get(position);
        final ImageView avatarIv = holder.getView(R.id.avatarIv);
        final TextView nameTv = holder.getView(R.id.nameTv);
        final TextView birthdayTv = holder.getView(R.id.birthdayTv);
        final ImageView checkIv = holder.getView(R.id.checkIv);
        GlideMediaUtil.loadIcon(mContext, item.avatar, avatarIv);
        // Names longer than four characters keep the first four plus an ellipsis, so "Alexander"
        // shows as "Alex...".
        if (item.nickname.length() > 4) {
            nameTv.setText(item.nickname.substring(0, 4) + "...");
        } else {
            nameTv.setText(item.nickname);
        }
        birthdayTv.setText(getBirthdayText(item.birthday));
        if (selectList.contains(item)) {
            checkIv.setImageResource(R.mipmap.icon_birthday_user_check);
        } else {
            checkIv.setImageResource(R.mipmap.icon_birthday_user_nocheck);
        }
    }

    /**
     * Turns an "MM-dd" birthday into a relative label for today, tomorrow or the day after;
     * otherwise it returns the raw string with a birthday suffix, and parse failures fall back the
     * same way.
     */
    private String getBirthdayText(final String birthday) {
        final DateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        final Calendar curtime = Calendar.getInstance();
        final Calendar starttime = Calendar.getInstance();
        try {
            final Date date = format.parse(birthday);
            if (date != null) {
                starttime.setTime(date);
                // Parsing "MM-dd" leaves the year at the format's default, so the current year is
                // set before comparing day-of-year values; "03-15" seen on March 14 gives 1 and
                // the tomorrow label.
                starttime.set(Calendar.YEAR, curtime.get(Calendar.YEAR));
                final int num = starttime.get(Calendar.DAY_OF_YEAR) - curtime.get(Calendar.DAY_OF_YEAR);
                if (num == 0) {
                    return "今天生日";
                } else if (num == 1) {
                    return "明天生日";
                } else if (num == 2) {
                    return "后天生日";
                }
                return birthday + "生日";
            }
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return birthday + "生日";
    }

    /**
     * Returns the field itself, so changes made through it show on the next bind.
     */
    public List<BirthdayGiftBean.UserInfo> getSelectList() {
        return selectList;
    }

    public void setSelectList(final List<BirthdayGiftBean.UserInfo> selectList) {
        this.selectList = selectList;
    }
}
