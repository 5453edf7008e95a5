/*
 * Spaces RecyclerView grid items: each item gets space below it, and every item except the first
 * of each row of colNum also gets space on its left.
 */
package com.eltaria.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MineInterestSpaceDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int colNum;
    public MineInterestSpaceDecoration(int space,int colNum) {
        this.space = space;
        this.colNum =colNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With colNum 3, positions 0, 3 and 6 get no left gap. A colNum of 0 makes the modulo
        // throw.
        if((parent.getChildLayoutPosition(view))%colNum ==0){
            outRect.bottom = space;
        }else {
            outRect.bottom = outRect.left = space;
        }
    }
}
