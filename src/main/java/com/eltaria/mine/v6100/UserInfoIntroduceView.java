/*
 * Fills a profile's introduction block from a UserInfoBean. init looks up the interest-tag flow
 * layout and the introduction text view among the inflated children, adds one factory-built tag
 * view per interest, and sets the introduction text. The views are found on every init call, so
 * the layout must already hold both ids before init runs.
 */
package com.eltaria.mine.v6100;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.util.span.OnSpanClickListener;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.flow.FlowLayout;

public class UserInfoIntroduceView extends ConstraintLayout {
    private Context mContext;
    private FlowLayout interestTagFl;
    private TextView userIntroduceTv;

    public UserInfoIntroduceView(@NonNull Context context) {
        super(context);
    }

    public UserInfoIntroduceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void bindDescTv(TextView descTv, String introduction) {
        descTv.setMovementMethod(LinkMovementMethod.getInstance());
        descTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                descTv.getViewTreeObserver().removeOnPreDrawListener(this);
                if (descTv.getLineCount() > 3) {
                    int lineEnd = descTv.getLayout().getLineEnd(2);
                    try {
                        String expandContent = introduction.substring(0, lineEnd - 3) + "...";
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(expandContent);
                        spanBuilder.append(SpanUtil.convertTo(new SpanBean("全部",
                                getResources().getColor(R.color.color_1896FF),
                                new OnSpanClickListener() {
                                    @Override
                                    public void onClick(View view, String content) {
                                        descTv.setText(introduction);
                                    }
                                })));
                        descTv.setText(spanBuilder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        descTv.setText(introduction);
    }

    /**
     * The context stored here is the one handed to the tag view factory; a null interest list
     * leaves the tag layout exactly as it was.
     */
    public void init(Context context, UserInfoBean mUserInfoBean) {
        mContext = context;
        interestTagFl = findViewById(R.id.interestTagFl);
        userIntroduceTv = findViewById(R.id.userIntroduceTv);
        if (mUserInfoBean.getInterestTags() != null) {
            // Clearing before adding stops a second init from appending a duplicate set; for
            // example, two init calls with three tags still show three.
            interestTagFl.removeAllViews();
            for (InterestingBean interestingBean : mUserInfoBean.getInterestTags()) {
                interestTagFl.addView(ViewFactory.createV6100InfoInterestTextView(mContext,
                        interestingBean,
                        true));
            }
        }
        // A null or empty introduction leaves whatever text the view already holds, so binding an
        // empty value does not clear earlier text.
        if (!TextUtils.isEmpty(mUserInfoBean.getIntroduction())) {
            userIntroduceTv.setText(mUserInfoBean.getIntroduction());
        }
    }
}
