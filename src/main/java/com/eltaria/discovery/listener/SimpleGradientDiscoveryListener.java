/*
 * Implements the tab-strip gradient callback with an empty body, so scroll progress between two
 * tabs changes nothing in their text or anchors.
 */
package com.eltaria.discovery.listener;

import android.view.View;

import com.eltaria.widget.tablayout.GradientListener;
import com.eltaria.widget.tablayout.IndicatorAnchors;

public class SimpleGradientDiscoveryListener implements GradientListener {

    @Override
    public void onItemGradient(View leftItemView, View rightItemView, float rate, IndicatorAnchors onItemGradient) {
    }

}
