/*
 * Header view that fills the album cover, title, announcer line and play count from a
 * TingAlbumDetailEntity. It has only the XML constructor, so it is inflated from a layout. The
 * child views it looks up must already exist, because the double-bang lookups throw otherwise.
 */
package com.eltaria.ximalaya

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.eltaria.R
import com.eltaria.net.glide.GlideUtil
import com.eltaria.widget.round.RoundRectImageView
import com.eltaria.ximalaya.entity.TingAlbumDetailEntity

open class TingAlbumDetailHeadView : FrameLayout {
    var TAG: String = TingAlbumDetailHeadView::class.java.simpleName

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun initData(detailEntity: TingAlbumDetailEntity) {
        // The same cover URL loads into both the background and the rounded cover, each with
        // default_icon as the placeholder.
        GlideUtil.loadImage(context, detailEntity.cover_url, findViewById<ImageView>(R.id.bgIv), R.mipmap.default_icon)
        GlideUtil.loadImage(context, detailEntity.cover_url, findViewById<RoundRectImageView>(R.id.albumCoverIv), R.mipmap.default_icon)
        val title = findViewById<TextView>(R.id.albumTitleTv)!!
        title.text = detailEntity.album_title
        val desc = findViewById<TextView>(R.id.anchorTv)!!
        // For example, a nickname X with 120 tracks shows "X 120集". A null announcer gives "null
        // 120集", because Kotlin's nullable string plus renders null as text.
        desc.text = detailEntity.announcer?.nickname + " " + detailEntity.include_track_count + "集"
        // Counts of 10000 and above use the preformatted play_count_str, while 9999 shows as plain
        // "9999".
        if (detailEntity.play_count >= 10000) {
            val num = findViewById<TextView>(R.id.tingPlayNumTv)!!
            num.text = detailEntity.play_count_str
        } else {
            val num = findViewById<TextView>(R.id.tingPlayNumTv)!!
            num.text = detailEntity.play_count.toString()
        }
    }
}
