/*
 * Pairs an int view type with an ad ViewGroup; the view field is transient, so it is left out of
 * any serialized form.
 */
package com.eltaria.home.bean;

import android.view.ViewGroup;

public class FriendsAdsBean {
    public int viewType;
    public transient ViewGroup adsView;
}
