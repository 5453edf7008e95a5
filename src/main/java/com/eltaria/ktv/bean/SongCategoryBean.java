/*
 * Adds nothing to PlaylistClassifyInfo.PlaylistsDTO; it is that type under another name.
 */
package com.eltaria.ktv.bean;

import com.eltaria.ktv.bean.ktv.PlaylistClassifyInfo;

public class SongCategoryBean extends PlaylistClassifyInfo.PlaylistsDTO {
}
