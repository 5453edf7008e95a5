// The view accessors of layout activity_ting_album_detail, as the Kotlin Android Extensions plugin (gone in Kotlin 2) gave them.
package kotlinx.android.synthetic.main.activity_ting_album_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.eltaria.R

val Activity.detailTabTv: TextView get() = findViewById<TextView>(R.id.detailTabTv)!!
val Activity.dirTabTv: TextView get() = findViewById<TextView>(R.id.dirTabTv)!!
val Activity.iv_back: ImageView get() = findViewById<ImageView>(R.id.iv_back)!!
val Activity.shareIv: ImageView get() = findViewById<ImageView>(R.id.shareIv)!!
val Activity.shareTipsIv: ImageView get() = findViewById<ImageView>(R.id.shareTipsIv)!!
val Activity.titleIv: TextView get() = findViewById<TextView>(R.id.titleIv)!!
val Activity.anchorTitleTv: TextView get() = findViewById<TextView>(R.id.anchorTitleTv)!!
val Activity.titlePlayNumTv: TextView get() = findViewById<TextView>(R.id.titlePlayNumTv)!!
