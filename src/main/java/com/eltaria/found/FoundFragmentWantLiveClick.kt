/*
 * Handles a tap on the "want live" control. If a live-window dialog intercepts, only its check is
 * shown and no request is made. Otherwise fetchWillLive is subscribed on the IO scheduler and
 * delivered on the main thread to the two consumers. Both consumers take this click to reach the
 * fragment's context.
 */
package com.eltaria.found

import android.view.View
import com.bytedance.applog.tracker.Tracker
import com.eltaria.live.net.ILiveApi
import com.eltaria.net.RetrofitManager
import com.eltaria.util.DialogLiveWindowIntercept
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FoundFragmentWantLiveClick(val fragment: FoundFragment):View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            DialogLiveWindowIntercept.checkDialogLiveWindow(fragment.requireContext(), "直播")
            return
        }
        RetrofitManager.getRetrofit().create(ILiveApi::class.java).fetchWillLive()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FoundFragmentLiveConsumer(this,fragment.context),
                        FoundFragmentLiveErrorConsumer(this,fragment.context))
    }
}
