/*
 * Renders one catalog row per IndexData item in the reader style's text color. A row is bold only
 * when the chapter catalog's current progress id is non-empty and equals the item's id. A row
 * whose name is empty also reports its position to the catalog's onPageSelected while it is being
 * drawn.
 */
package com.bytedance.sdk.djx.proguard2.catalog

import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.djx.proguard2.book.ChapterCatalog
import com.bytedance.sdk.djx.proguard2.layout2.IndexData
import com.bytedance.sdk.djx.proguard2.api.ReaderStyle
import com.bytedance.sdk.nov.novsdk_core.R

/**
 * 目录列表适配器，当前阅读进度所在的条目加粗显示
 */
class  CatalogAdapter(private val indexProvider: ChapterCatalog,
                           private val readerConfig: ReaderStyle
                      ) : CatalogBaseAdapter<IndexData>() {


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.reader_lib_layout_catalog_item, parent, false)
        val item = getItemAt(position)
        val nameTextView = view.findViewById<TextView>(R.id.name)
        nameTextView.setTextColor(readerConfig.textColor)
        nameTextView.text = item!!.name
        val progress = indexProvider.progress
        // Both branches set the typeface because a recycled convertView may still be bold from an
        // earlier row. A null or empty progress id never matches, so no row is bold then.
        if (!progress.id.isNullOrEmpty() && progress.id == item.id) {
            nameTextView.typeface = Typeface.DEFAULT_BOLD
        } else {
            nameTextView.typeface = Typeface.DEFAULT
        }
        // 条目名称为空时交给 indexProvider 处理该位置
        if (TextUtils.isEmpty(item.name)) {
            indexProvider.onPageSelected(position)
        }
        return view
    }
}
