package com.eltaria.tim

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.api.IChatApi
import com.eltaria.bean.ChatInfo
import com.eltaria.bean.Gift
import com.eltaria.bean.UserSimple
import com.eltaria.net.RetrofitManager
import com.eltaria.tim.adapter.UnReadGiftAdapter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * Dialog listing the unread gifts of a conversation (chatInfo), from which gifts are sent back
 * ("一键回谢"). sendGift is the gift being sent back; each sent-back row is marked as rebated.
 */
class UnReadSpecialDialog(context: Context, val chatInfo: ChatInfo?) : Dialog(context) {

    lateinit var sendGift: Gift

    val recyclerView: RecyclerView

    /** The unread gift block, hidden once all gifts are thanked. */
    val unreadGiftCl: View

    init {
        setContentView(R.layout.dialog_unread_special)
        recyclerView = findViewById(R.id.recyclerView)
        unreadGiftCl = findViewById(R.id.unreadGiftCl)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = UnReadGiftAdapter(context)
    }

    /**
     * Sends sendGift to one user with the given params; on success the gift message goes to the
     * group and that user's row is marked as rebated.
     */
    fun batchSendGift(map: HashMap<String, Any>, userSimple: UserSimple): Observable<ResponseBody> {
        return RetrofitManager.getRetrofit()
            .create(IChatApi::class.java)
            .giftSend(map)
            .subscribeOn(Schedulers.io())
            .doOnNext(BatchSendGiftCallback(userSimple, this))
    }
}
