/*
 * Rule page added by LiveWishDialog on top of its wish content. It hides the base title bar, and
 * its know button casts the parent fragment to LiveWishDialog and calls dismissRuleFragment. It
 * must therefore only be added as a child of that dialog.
 */
package com.eltaria.live.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;

public class LiveWishRuleFragment extends BaseFragment {
    private boolean isAnchor;
    TextView knowTv;


    public static LiveWishRuleFragment newInstance(boolean isAnchor) {
        LiveWishRuleFragment fragment = new LiveWishRuleFragment();
        Bundle args = new Bundle();
        args.putBoolean("isAnchor", isAnchor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_rule_wish;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Without arguments, isAnchor stays false.
        if (getArguments() != null) {
            isAnchor = getArguments().getBoolean("isAnchor", false);
        }
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().hideTitleBar();
        knowTv = v.findViewById(R.id.knowTv);
        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LiveWishDialog) getParentFragment()).dismissRuleFragment();
            }
        });
    }

    /**
     * Nothing is fetched; the page shows only its layout.
     */
    @Override
    public void loadData() {

    }


}
