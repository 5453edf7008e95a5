package com.eltaria.ktv.bean.ktv;

import java.io.Serializable;

/**
 * Result handed to ISearchTipsCallback.onSearchTips. No code in the tree reads its fields yet.
 */
public class SearchTipsInfo implements Serializable {
}
