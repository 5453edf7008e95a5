/*
 * Fragment that fetches an album's detail through TingViewModel and shows its intro. Each loaded
 * entity is also forwarded to an optional activity callback. The albumId travels through the
 * arguments Bundle: newInstance writes it and initParams reads it. onActivityCreated creates the
 * view model and its observer, and loadData fetches by albumId.
 */
package com.eltaria.ximalaya

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.eltaria.R
import com.eltaria.base.component.BaseFragment
import com.eltaria.ximalaya.entity.TingAlbumDetailEntity

open class TingAlbumDetailFragment constructor() : BaseFragment() {
    lateinit var viewModel: TingViewModel
    /**
     * This is set through addCallback and is called before the intro text is updated.
     */
    var tingAlbumCallback: TingAlbumDetailActivity.OnTingAlbumCallback? = null
    var albumId = -1

    fun addCallback(callBack: TingAlbumDetailActivity.OnTingAlbumCallback) {
        tingAlbumCallback = callBack
    }

    override fun initParams() {
        super.initParams()
        if (arguments != null) {
            // The value stays at -1 when the Bundle lacks the key.
            albumId = (arguments as Bundle).getInt("albumId", -1)
        } else {
            // The arguments are mandatory, so the fragment must be built through newInstance.
            throw NullPointerException()
        }
    }

    override fun layout(): Any {
        return R.layout.fragment_album_detail
    }

    override fun loadData() {
        // This uses the lateinit viewModel, so it must run after onActivityCreated has assigned
        // it; otherwise Kotlin throws UninitializedPropertyAccessException.
        viewModel.fetchTingAlbumDetail(mContext, albumId)
    }

    override fun initViews(view: View?) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        titleBarHelper.hideTitleBar()
        // The view model is scoped to this fragment through a Factory built with the host
        // application.
        viewModel = ViewModelProvider(this, TingViewModel.Factory(activity?.application))[TingViewModel::class.java]
        viewModel.tingAlbumDetailObservable.observe(viewLifecycleOwner, object : Observer<TingAlbumDetailEntity> {
            override fun onChanged(tingAlbumDetailEntity: TingAlbumDetailEntity) {
                if (tingAlbumCallback != null) tingAlbumCallback!!.onAlbumDetail(tingAlbumDetailEntity!!)
                // Bound to the view's lifecycle, so updates arrive only while the view exists.
                val desc = requireView().findViewById<TextView>(R.id.albumDescTv)!!
                desc.text = tingAlbumDetailEntity?.album_intro
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(albumId: Int): TingAlbumDetailFragment {
            val bundle = Bundle()
            val fragment = TingAlbumDetailFragment()
            bundle.putInt("albumId", albumId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
