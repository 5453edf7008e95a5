/*
 * Wraps another consumer: on success it saves the returned hello UIDs when both the bean and its
 * list are non-null, then hands the result on.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation

import android.content.Context
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationHelloBean
import com.eltaria.net.consumer.JsonConsumer

class FetchHelloUidsConsumer(context: Context, private val jsonConsumer: JsonConsumer<ConversationHelloBean>) :
    JsonConsumer<ConversationHelloBean>(context) {

    public override fun onSuccess(resultBean: ConversationHelloBean?) {
        super.onSuccess(resultBean)
        if (resultBean != null && resultBean.uids != null) {
            ConversationDressUtil.saveHelloUids(resultBean.uids)
        }
        // This runs even when the bean is null, so the wrapped consumer also receives null
        // results.
        jsonConsumer.onSuccess(resultBean)
    }
}
