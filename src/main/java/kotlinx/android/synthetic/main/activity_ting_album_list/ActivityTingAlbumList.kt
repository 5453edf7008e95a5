// The view accessors of layout activity_ting_album_list, as the Kotlin Android Extensions plugin (gone in Kotlin 2) gave them.
package kotlinx.android.synthetic.main.activity_ting_album_list

import android.app.Activity
import com.eltaria.R
import com.eltaria.widget.tablayout.SuperTabLayout
import com.eltaria.widget.viewpager.VpViewPager

val Activity.stl: SuperTabLayout get() = findViewById<SuperTabLayout>(R.id.stl)!!
val Activity.vvp: VpViewPager get() = findViewById<VpViewPager>(R.id.vvp)!!
