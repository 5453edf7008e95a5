/*
 * Shows a two-column grid of albums for one picture and lets the user push that picture into the
 * albums they select. loadData reads the picture id from the launching intent. It then watches the
 * view model's album list and push result and requests the list. Selection changes from the
 * adapter toggle the confirm button, and its click sends the chosen album ids. A successful push
 * broadcasts a refresh and closes the screen.
 */
package com.eltaria.gallery.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.eltaria.base.common.UserConfigs
import com.eltaria.base.component.BaseActivity
import com.eltaria.gallery.R
import com.eltaria.gallery.bean.SelectAlbumBean
import com.eltaria.gallery.viewmodel.GalleryViewModel

class SelectAlbumActivity : BaseActivity() {
  private lateinit var cancelIv: ImageView
  private lateinit var selectAlbumRv: LRecyclerView
  private lateinit var confirmTv: TextView

  var picId: String = ""
  var viewModel: GalleryViewModel? = null
  var mAdapter: SelectAlbumAdapter? = null

  override fun layout(): Any = R.layout.activity_select_album

  override fun initViews(view: View) {
    titleBarHelper.hideTitleBar()

    cancelIv = view.findViewById<ImageView>(R.id.cancelIv)!!
    selectAlbumRv = view.findViewById<LRecyclerView>(R.id.selectAlbumRv)!!
    confirmTv = view.findViewById<TextView>(R.id.confirmTv)!!
    cancelIv.setOnClickListener { onBackPressed() }
  }

  override fun loadData() {
    // Reads the picId extra that startSelf puts into the intent.
    picId = intent.getStringExtra("picId")!!

    viewModel = ViewModelProvider(this,
        GalleryViewModel.Factory(application)).get(GalleryViewModel::class.java)

    viewModel?.selectAlbumObservable?.observe(this, Observer {
      if (it.isNullOrEmpty()) {
        return@Observer
      } else {
        // The adapter and grid are built only on the first non-empty list, and later emissions
        // just replace the data. Empty or null lists are ignored.
        if (mAdapter == null) {
          mAdapter = SelectAlbumAdapter(this)
          selectAlbumRv.layoutManager = GridLayoutManager(this, 2,
              LinearLayoutManager.VERTICAL,
              false)
          selectAlbumRv.adapter = LRecyclerViewAdapter(mAdapter)
          // Every selection change from the adapter feeds refreshConfirmBtn.
          mAdapter?.addListener { refreshConfirmBtn(it) }

          selectAlbumRv.setPullRefreshEnabled(false)
          selectAlbumRv.setLoadMoreEnabled(false)
        }
        mAdapter?.setDataList(it)
      }
    })

    viewModel?.pushAlbumObservable?.observe(this, Observer {
      // Only a true result counts as success, so false or null leaves the screen open.
      if (it == true) {
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(
            Intent(packageName + ".ForceRefresh"))
        onBackPressed()
      }
    })

    viewModel?.fetchSelectAlbumList(applicationContext,
        UserConfigs.getInstance().homeId,
        picId)
  }

  /**
   * With nothing selected, disables and greys the confirm button. Otherwise it enables the button
   * and sets a click handler that collects each item's cateId, so two selected albums give two
   * ids. It then pushes picId into those albums for the current home.
   */
  fun refreshConfirmBtn(selectList: ArrayList<SelectAlbumBean>) {
    if (selectList.isNullOrEmpty()) {
      confirmTv.isClickable = false
      confirmTv.isEnabled = false
      confirmTv.setTextColor(resources.getColor(R.color.color_808080))
      confirmTv.setBackgroundResource(R.mipmap.discover_not_upload)
    } else {
      confirmTv.isClickable = true
      confirmTv.isEnabled = true
      confirmTv.setTextColor(resources.getColor(R.color.colorWhite))
      confirmTv.setBackgroundResource(R.mipmap.discover_upload)
      confirmTv.setOnClickListener {
        val albumIds = mutableListOf<String>()
        selectList.forEach {
          albumIds.add(it.cateId)
        }
        viewModel?.pushAlbum(applicationContext, UserConfigs.getInstance().homeId, picId,
            albumIds)
      }
    }
  }

  companion object {
    /**
     * Launches the screen with the picture id that loadData reads back.
     */
    fun startSelf(context: Context, picId: String) {
      val intent = Intent(context, SelectAlbumActivity::class.java)
      intent.putExtra("picId", picId)
      context.startActivity(intent)
    }
  }
}
