/*
 * Hosts AddressSelectFragment for picking a province, city, county and town, and shows the chosen
 * path in addressTv, with the newest part coloured through ContentSpan. addressString holds the
 * levels, each followed by two spaces. The one-argument refreshAddressTitle appends a level, and
 * the two-argument form first trims the text back from an earlier level. The title-bar confirm
 * button returns the fragment's selections to the caller with RESULT_OK once at least a province
 * and a city are chosen.
 */
package com.eltaria.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.fragment.AddressSelectFragment;
import com.eltaria.util.AppToast;

@Route(path = "/app/AddressSelectActivity")
public class AddressSelectActivity extends BaseActivity {
    private AddressSelectFragment fragment;
    TextView addressTv;
    TextView rightTextView;
    StringBuilder addressString = new StringBuilder();

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("选择城市");
        rightTextView = getRightTextView();
        getTitleBarHelper().addView(rightTextView, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(
                        mContext,
                        "xqd_community_release_article_preview_next");
                // Province and city are required. The county and town extras are added only when
                // those levels are chosen, so callers must treat them as optional. The "adcode"
                // extra holds the city's code.
                if (fragment.getProvinceEntity() != null && fragment.getCityEntity() != null) {
                    Intent intent = new Intent();
                    if (fragment.getProvinceEntity() != null) {
                        intent.putExtra("province", fragment.getProvinceEntity().getName());
                        intent.putExtra("provinceAdcode", fragment.getProvinceEntity().getAdcode());
                    }
                    if (fragment.getCityEntity() != null) {
                        intent.putExtra("city", fragment.getCityEntity().getName());
                        intent.putExtra("adcode", fragment.getCityEntity().getAdcode());
                    }
                    if (fragment.getCountyEntity() != null) {
                        intent.putExtra("county", fragment.getCountyEntity().getName());
                    }
                    if (fragment.getTownEntity() != null) {
                        intent.putExtra("town", fragment.getTownEntity().getName());
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    AppToast.showCustomText1(
                            mContext,
                            "请至少选择到市");
                }
            }
        });
        addressTv = view.findViewById(R.id.addressTv);
        addressTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        fragment = AddressSelectFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainerFl, fragment)
                .commitAllowingStateLoss();
        // An empty string shows the "请选择" placeholder instead of a path.
        refreshAddressTitle("");
    }


    @Override
    public Object layout() {
        return R.layout.activity_address_select;
    }

    @Override
    public void loadData() {

    }

    /**
     * Removes everything from the last occurrence of srcStr to the end, then appends newStr.
     * Example: "广东省  深圳市  " with srcStr "深圳市" and newStr "广州市" becomes "广东省  " and then "广东省  广州市
     * ". srcStr must occur in addressString; otherwise lastIndexOf returns -1 and replace throws.
     */
    public void refreshAddressTitle(@NonNull String srcStr, @NonNull String newStr) {
        if (TextUtils.isEmpty(srcStr)) {
            refreshAddressTitle(newStr);
        } else {
            // Cut the title back from the last occurrence of the replaced part
            int startIndex = addressString.lastIndexOf(srcStr);
            addressString = addressString.replace(startIndex, addressString.length(), "");
            refreshAddressTitle(newStr);
        }

    }

    /**
     * Span used only for styling: a transparent background, the given colour and no underline. Its
     * onClick does nothing.
     */
    public class ContentSpan extends ClickableSpan {
        private Context context;
        private boolean isPressed = false;
        private int textColor;

        public ContentSpan(Context context, int textColor) {
            this.context = context;
            this.textColor = textColor;
        }

        @Override
        public void onClick(@NonNull View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //去掉下划线
            ds.bgColor = context.getResources().getColor(android.R.color.transparent);
            ds.setColor(textColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Appends addstr and two spaces, then colours from the first occurrence of addstr to the end.
     * Example: "广东省  " plus "深圳市" gives "广东省  深圳市  ", and the span starts at index 5. A fresh
     * SpannableString is built each time, so only the latest part is coloured. An empty addstr
     * shows the placeholder but leaves addressString unchanged.
     */
    public void refreshAddressTitle(@NonNull String addstr) {
        if (!TextUtils.isEmpty(addstr)) {
            addressString.append(addstr);
            addressString.append("  ");
            int startIndex = addressString.indexOf(addstr);
            Spannable builder = new SpannableString(addressString);
            builder.setSpan(
                    new ContentSpan(mContext, getResources().getColor(R.color.color_7C63FB)),
                    startIndex,
                    builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            addressTv.setText(builder);
            // The confirm button looks active only once a province and a city are both chosen;
            // this matches the check in its click handler.
            if (fragment.getProvinceEntity() != null && fragment.getCityEntity() != null) {
                rightTextView.setBackgroundResource(R.drawable.shape_7c63fb_r);
                rightTextView.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                rightTextView.setBackgroundResource(R.drawable.shape_f5f6fa_r_);
                rightTextView.setTextColor(getResources().getColor(R.color.color_8F939B));
            }
        } else {
            addressTv.setText("请选择");
            addressTv.setTextColor(getResources().getColor(R.color.color_1E1E1E));
        }

    }

    /**
     * Padding scales with scaledDensity. For example, a density of 3 gives 45px horizontal and
     * 12px vertical padding. The button starts in the grey style; a tap still reaches the handler,
     * which shows the toast.
     */
    private TextView getRightTextView() {
        TextView textView = new TextView(
                mContext
        );
        textView.setText("确定");
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        int paddingH = (int) (15 * density);
        int paddingV = (int) (4 * density);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setTextSize(15);
        textView.setBackgroundResource(R.drawable.shape_f5f6fa_r_);
        textView.setTextColor(getResources().getColor(R.color.color_8F939B));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
