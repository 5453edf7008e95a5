package com.eltaria.ktv.bean.ktv;

import java.io.Serializable;

/**
 * Result handed to IPlayListCategoryCallback.onPlayListCategory. No code in the tree reads its fields yet.
 */
public class PlaylistCategoryInfo implements Serializable {
}
