// The view accessors of layout activity_ting_play, as the Kotlin Android Extensions plugin (gone in Kotlin 2) gave them.
package kotlinx.android.synthetic.main.activity_ting_play

import android.app.Activity
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.cyteno.media.widget.MarqueeTextView
import com.eltaria.R

val Activity.backIv: ImageView get() = findViewById<ImageView>(R.id.backIv)!!
val Activity.shareIv: ImageView get() = findViewById<ImageView>(R.id.shareIv)!!
val Activity.bgIv: ImageView get() = findViewById<ImageView>(R.id.bgIv)!!
val Activity.coverIv: ImageView get() = findViewById<ImageView>(R.id.coverIv)!!
val Activity.tingLeftIv: ImageView get() = findViewById<ImageView>(R.id.tingLeftIv)!!
val Activity.tingPlayIv: ImageView get() = findViewById<ImageView>(R.id.tingPlayIv)!!
val Activity.tingRightIv: ImageView get() = findViewById<ImageView>(R.id.tingRightIv)!!
val Activity.tingProBar: SeekBar get() = findViewById<SeekBar>(R.id.tingProBar)!!
val Activity.albumNameTv: MarqueeTextView get() = findViewById<MarqueeTextView>(R.id.albumNameTv)!!
val Activity.albumTitleTv: TextView get() = findViewById<TextView>(R.id.albumTitleTv)!!
val Activity.anchorTv: TextView get() = findViewById<TextView>(R.id.anchorTv)!!
val Activity.leftTimeTv: TextView get() = findViewById<TextView>(R.id.leftTimeTv)!!
val Activity.rightTimeTv: TextView get() = findViewById<TextView>(R.id.rightTimeTv)!!
