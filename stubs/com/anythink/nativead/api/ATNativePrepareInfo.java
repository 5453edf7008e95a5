// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: which views of a native ad are clickable.
package com.anythink.nativead.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareInfo {
    private View mainImageView;
    private List<View> clickViewList = new ArrayList<>();

    public void setMainImageView(View view) {
        this.mainImageView = view;
    }

    public View getMainImageView() {
        return mainImageView;
    }

    public void setClickViewList(List<View> views) {
        this.clickViewList = views;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }
}
