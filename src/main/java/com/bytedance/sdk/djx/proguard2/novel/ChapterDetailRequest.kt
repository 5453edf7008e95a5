/*
 * Adapts a chapter-content fetch to an RxJava SingleObserver. The book key is captured from the
 * reader client when the request is built. execute hands the chapter id to NovReaderApi, and a
 * private callback turns the API result into one onSuccess or onError on the observer.
 */
package com.bytedance.sdk.djx.proguard2.novel

import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.net.api.ErrCode
import com.bytedance.sdk.djx.net.api.IApiCallback
import io.reactivex.SingleObserver
import com.bytedance.sdk.djx.proguard2.b.ChapterContent
import com.bytedance.sdk.djx.proguard2.reader.ReaderClient
import com.bytedance.sdk.djx.proguard2.response.BookDetailRsp

class ChapterDetailRequest(client: ReaderClient) : ApiRequest<String, ChapterContent>() {

    /**
     * Read once at construction, so this request stays bound to the book the client held at that
     * moment.
     */
    private val bookId: String = client.bookInfoProvider.model.key
    private val requestName: String = "RequestChapterDetailInfo"

    override fun getTag(): String {
        return requestName
    }

    override fun execute(chapterId: String, callback: SingleObserver<in ChapterContent>) {
        // 直接调用NovReaderApi获取章节内容
        NovReaderApi.fetchChapterContent(bookId, chapterId.toInt(), ChapterDetailCallback(callback))
    }

    private class ChapterDetailCallback(
        private val observer: SingleObserver<in ChapterContent>
    ) : IApiCallback<BookDetailRsp> {

        override fun onApiSuccess(data: BookDetailRsp?) {
            // A success callback with a null body is still reported to the observer as an error,
            // using code -3 and its ErrCode message.
            if (data != null) {
                observer.onSuccess(data.data)
            } else {
                observer.onError(Throwable(ErrCode.msg(-3)))
            }
        }

        override fun onApiFailure(error: DJXError, data: BookDetailRsp?) {
            // Only the message of the DJXError reaches the observer; the error code and any
            // partial response are dropped.
            observer.onError(Throwable(error.msg))
        }
    }
}
