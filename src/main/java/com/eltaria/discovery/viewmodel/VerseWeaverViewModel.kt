package com.eltaria.discovery.viewmodel

import android.app.Application

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel

import com.eltaria.base.bean.UploadFileResponseBean
import com.eltaria.bean.AlbumFile
import com.eltaria.discovery.entity.PoetryGenerateEntity
import com.eltaria.discovery.net.IDiscoveryApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.upload.OnUploadListener
import com.eltaria.net.upload.UploadFileManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * State of the verse weaving screen (AI 作品注诗): the picked image, the title and words, the layout,
 * and the generated work. Generation runs on the server; its end arrives later through the socket
 * ("works_poetry"), handed in with [onPoetryGenerated].
 */
class VerseWeaverViewModel(application: Application) : AndroidViewModel(application) {

    val selectedImage = mutableStateOf<String?>(null)
    val title = mutableStateOf("")
    val content = mutableStateOf("")
    val layout = mutableStateOf(1)
    val isGenerating = mutableStateOf(false)
    val recordId = mutableStateOf(0)
    val resultImage = mutableStateOf<String?>(null)
    val errorMessage = mutableStateOf<String?>(null)

    fun setSelectedImage(path: String?) {
        selectedImage.value = path
    }

    /**
     * Shows a record generated earlier, as opened from the record list.
     */
    fun showRecord(id: Int, title: String?, content: String?, imageUrl: String?, layout: Int) {
        recordId.value = id
        this.title.value = title ?: ""
        this.content.value = content ?: ""
        this.layout.value = layout
        resultImage.value = imageUrl
    }

    /**
     * Uploads the picked image, then asks the server to weave the verse into it.
     */
    fun generate(albumFile: AlbumFile) {
        if (isGenerating.value) return
        isGenerating.value = true
        errorMessage.value = null
        UploadFileManager().uploadMultiFiles(arrayListOf(albumFile), object : OnUploadListener {
            override fun onSuccess(files: List<UploadFileResponseBean>) {
                requestGenerate(files[0].baseUrl)
            }

            override fun onFail(managedEntities: List<UploadFileResponseBean>) {
                isGenerating.value = false
                errorMessage.value = "图片上传失败"
            }

            override fun onProgress(progress: Int) {
            }
        })
    }

    private fun requestGenerate(imageUrl: String) {
        RetrofitManager.getRetrofit()
            .create(IDiscoveryApi::class.java)
            .generatePoetry(content.value, title.value, imageUrl, layout.value)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<PoetryGenerateEntity>(getApplication()) {
                override fun onSuccess(data: PoetryGenerateEntity) {
                    // Still generating: the work is ready when the socket reports this id.
                    recordId.value = data.id
                }
            }, object : ThrowableConsumer(getApplication()) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    isGenerating.value = false
                    errorMessage.value = message
                    return true
                }
            })
    }

    /**
     * The socket reported a finished work; only the one this screen asked for is taken.
     */
    fun onPoetryGenerated(id: Int, image: String?) {
        if (!isGenerating.value || id != recordId.value) return
        isGenerating.value = false
        resultImage.value = image
    }
}
