// The view accessors of layout fragment_ting_album, as the Kotlin Android Extensions plugin (gone in Kotlin 2) gave them.
package kotlinx.android.synthetic.main.fragment_ting_album

import androidx.fragment.app.Fragment
import com.eltaria.R
import com.github.jdsjlzx.recyclerview.LRecyclerView

val Fragment.albumRecyclerView: LRecyclerView get() = requireView().findViewById<LRecyclerView>(R.id.albumRecyclerView)!!
