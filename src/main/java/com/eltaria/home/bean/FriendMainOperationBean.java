/*
 * Serializable wrapper around a list of FriendOperationBean entries that starts empty rather than
 * null.
 */
package com.eltaria.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendMainOperationBean implements Serializable {
    public List<FriendOperationBean> list = new ArrayList<>();
}
