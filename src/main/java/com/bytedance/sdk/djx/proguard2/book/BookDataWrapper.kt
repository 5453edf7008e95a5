/*
 * Holds a single BookData as a BasePresenter's value.
 */
package com.bytedance.sdk.djx.proguard2.book

import com.bytedance.sdk.djx.proguard2.reader.BasePresenter

class BookDataWrapper(bookData: BookData) : BasePresenter<BookData>(bookData)
