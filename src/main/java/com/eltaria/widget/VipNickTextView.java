/*
 * A nickname text view whose colour follows VIP state. Callers chain setters and then call
 * build(), which applies the colour and optionally a click that opens the user's detail page.
 * setCloudVip is a one-call path: it reads a JSON string and a VIP flag, works out the show flag,
 * and builds.
 */
package com.eltaria.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.sp.UserConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class VipNickTextView extends AppCompatTextView {

    /**
     * A value of 1 applies the VIP colour; any other value restores xmlColor.
     */
    private int isShow = 0;

    private String uid;
    private boolean bold;
    private int vipColor;
    /**
     * Field initializers run after the super constructor, so this captures the text colour already
     * set from XML attributes.
     */
    private int xmlColor = getCurrentTextColor();

    public VipNickTextView(@NonNull Context context) {
        this(context, null);
    }

    public VipNickTextView build() {

        if (isShow == 1) {
            // A vipColor of 0 counts as unset and falls back to orange #FF7A00.
            if (vipColor != 0) {
                setTextColor(vipColor);
            } else {
                setTextColor(Color.parseColor("#FF7A00"));
            }
        } else {

            setTextColor(xmlColor);
        }

        // The click listener is attached only if the view is clickable, enabled and has a
        // non-empty uid at build time. A listener attached earlier is not removed when these
        // checks fail.
        if (isClickable() && isEnabled() && !TextUtils.isEmpty(uid)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityConTroller.toUserDetail(getContext(), uid);
                }
            });
        }
        return this;
    }

    public VipNickTextView setBold(boolean bold) {
        this.bold = bold;
        // Fake bold is applied straight to the paint; the stored field is not read anywhere else
        // here.
        getPaint().setFakeBoldText(bold);
        return this;
    }

    public VipNickTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipNickTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A non-zero color replaces the restore colour. An empty moon or invalid JSON gives 0. For a
     * VIP, the flag comes from the shared SHOW_VIP_NICK setting, defaulting to 0, and the JSON
     * content is ignored. For anyone else, only a vipNicknameColor of exactly "1" gives 1; for
     * example, {"vipNicknameColor":"1"} shows orange unless setVipColor chose a colour.
     */
    public void setCloudVip(boolean isVip, String moon, int color) {
        if (color != 0) {
            xmlColor = color;
        }
        if (!TextUtils.isEmpty(moon)) {
            try {
                JSONObject jsonObject = new JSONObject(moon);
                String color1 = jsonObject.optString("vipNicknameColor");
                if (isVip) {
                    int isShow = UserConfig.getInstance().getInt("SHOW_VIP_NICK", 0);
                    setShowVipColor(isShow).build();
                } else if (!TextUtils.isEmpty(color1)) {
                    setShowVipColor(color1.equals("1") ? 1 : 0).build();
                } else {
                    setShowVipColor(0).build();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                setShowVipColor(0).build();
            }
        } else {
            setShowVipColor(0).build();
        }
    }

    /**
     * This stores the show flag in isShow, not a colour; the actual colour comes from setVipColor.
     */
    public VipNickTextView setShowVipColor(int vipColor) {
        this.isShow = vipColor;
        return this;
    }

    public VipNickTextView setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public VipNickTextView setVipColor(int vipColor) {
        this.vipColor = vipColor;
        return this;
    }
}
