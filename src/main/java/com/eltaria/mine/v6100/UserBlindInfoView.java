package com.eltaria.mine.v6100;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.matchmaking.bean.BlindInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 资料页的相亲信息面板：交友宣言、基本资料和择偶条件。面板默认收起（高度 0），
 * updateViewHeight 展开到内容高度；面板内点"收起"折叠回去，并通过 OnExpandedViewListener
 * 通知页面重新显示折叠条。
 */
public class UserBlindInfoView extends ConstraintLayout {

    public interface OnExpandedViewListener {
        void onFolded();
    }

    private static final long ANIM_MILLIS = 300;

    private OnExpandedViewListener onExpandedViewListener;

    public UserBlindInfoView(@NonNull Context context) {
        super(context);
    }

    public UserBlindInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserBlindInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnExpandedViewListener(OnExpandedViewListener listener) {
        this.onExpandedViewListener = listener;
    }

    /**
     * Fills the panel; must run after the layout's children exist. The panel stays folded.
     */
    public void initBlindView(Context context, BlindInfoBean bean) {
        BlindInfoBean.DetailInfoBean info = bean.getBlindDateInfo();
        if (info == null) {
            return;
        }
        TextView declarationTv = findViewById(R.id.blindDeclarationTv);
        TextView baseInfoTv = findViewById(R.id.blindBaseInfoTv);
        TextView conditionTv = findViewById(R.id.blindConditionTv);
        declarationTv.setText(info.getDeclaration());

        List<String> base = new ArrayList<>();
        if (info.getAge() > 0) base.add(info.getAge() + "岁");
        if (info.getHeight() > 0) base.add(info.getHeight() + "cm");
        addIfPresent(base, info.getEducation());
        addIfPresent(base, info.getJob());
        addIfPresent(base, info.getIncome());
        addIfPresent(base, info.getMarriage());
        if (!TextUtils.isEmpty(info.getCityName())) base.add("现居" + info.getCityName());
        if (!TextUtils.isEmpty(info.getHometownName())) base.add("家乡" + info.getHometownName());
        baseInfoTv.setText(TextUtils.join(" · ", base));

        BlindInfoBean.ConditionBean condition = bean.getCondition();
        List<String> wanted = new ArrayList<>();
        if (condition != null) {
            if (condition.getAgeStart() > 0 && condition.getAgeEnd() > 0) {
                wanted.add(String.format(Locale.getDefault(), "%d-%d岁", condition.getAgeStart(), condition.getAgeEnd()));
            }
            if (condition.getHeightStart() > 0 && condition.getHeightEnd() > 0) {
                wanted.add(String.format(Locale.getDefault(), "%d-%dcm", condition.getHeightStart(), condition.getHeightEnd()));
            }
            addIfPresent(wanted, condition.getEducation());
            addIfPresent(wanted, condition.getIncome());
            addIfPresent(wanted, condition.getCityName());
        }
        conditionTv.setText(wanted.isEmpty() ? "暂未填写" : TextUtils.join(" · ", wanted));

        View foldUpTv = findViewById(R.id.blindFoldUpTv);
        foldUpTv.setOnClickListener(v -> fold());
        if (getHeight() == 0) {
            setHeight(0);
        }
    }

    private static void addIfPresent(List<String> list, String value) {
        if (!TextUtils.isEmpty(value)) {
            list.add(value);
        }
    }

    /**
     * Unfolds the panel to the height its content needs.
     */
    public void updateViewHeight() {
        setVisibility(VISIBLE);
        int width = getWidth() > 0 ? getWidth() : ((View) getParent()).getWidth();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(getHeight(), getMeasuredHeight(), () -> {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
        });
    }

    private void fold() {
        animateHeight(getHeight(), 0, () -> {
            if (onExpandedViewListener != null) {
                onExpandedViewListener.onFolded();
            }
        });
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    private void animateHeight(int from, int to, Runnable end) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIM_MILLIS);
        animator.addUpdateListener(a -> setHeight((int) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                end.run();
            }
        });
        animator.start();
    }
}
