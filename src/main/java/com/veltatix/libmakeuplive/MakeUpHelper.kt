/*
 * Applies and removes a makeup look on an NvsEffect, using a directory that holds asset packages,
 * licence files and an info_new.json description. applyMakeupEffect scans the directory, parses
 * the JSON into mMakeupInfo and installs each package with its matching licence. It then calls
 * addMakeUpEffect, which clears earlier custom makeup and writes the beauty, shape, micro-shape,
 * filter and makeup-colour parameters onto the effect. Removal runs the same path with isRemove
 * set, so values are written as zero or empty. mMakeupInfo is shared state: removeMakeupEffect and
 * setMakeUpIntensity do nothing until applyMakeupEffect has stored a Makeup.
 */
package com.veltatix.libmakeuplive

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import com.meicam.effect.sdk.NvsEffect
import com.meicam.effect.sdk.NvsEffectSdkContext
import com.meicam.sdk.NvsAssetPackageManager
import com.meicam.sdk.NvsColor
import com.meicam.sdk.NvsRational
import com.veltatix.libmakeuplive.bean.BaseParam
import com.veltatix.libmakeuplive.bean.BeautyParam
import com.veltatix.libmakeuplive.bean.FilterParam
import com.veltatix.libmakeuplive.bean.Makeup
import com.veltatix.libmakeuplive.bean.MakeupParam
import java.io.File

class MakeUpHelper {

    /**
     * Last Makeup parsed by applyMakeupEffect; removeMakeupEffect and setMakeUpIntensity both read
     * it.
     */
    private var mMakeupInfo: Makeup? = null
    /**
     * Prefix and suffix that getMakeupColorKey places around a makeup type to build the colour
     * key.
     */
    private val MAKEUP_S = "Makeup "
    private val S_COLOR = " Color"

    companion object {
        /**
         * Single shared helper, created on first access through a lazy delegate, which
         * synchronizes by default.
         */
        val instances: MakeUpHelper
            get() = instancesDelegate.value
        private val  instancesDelegate = lazy {
            MakeUpHelper()
        }
    }

    /**
     * Writes every parameter group of selectItem onto nvsVideoFx, or zeroes them when isRemove is
     * true; a null selectItem returns before anything is cleared.
     */
    private fun addMakeUpEffect(
            context: Context?,
            framePosition: NvsRational?,
            nvsVideoFx: NvsEffect?,
            selectItem: Makeup?,
            isRemove: Boolean
    ) {
        if (selectItem == null) {
            return
        }
        BeautyEffectUtil.clearAllCustomMakeup(context, nvsVideoFx)
        BeautyEffectUtil.resetMakeupFx()
        // When there is no effectContent the method stops here, after the effect has already been
        // cleared.
        val content = selectItem.effectContent?:return
        val baseAssetPath = selectItem.assetsDirectory
        applyBeautyFx(
                nvsVideoFx,
                content.beautyParams,
                isRemove,
                baseAssetPath
        )
        applyBeautyFx(
                nvsVideoFx,
                content.shapeParams,
                isRemove,
                baseAssetPath
        )
        applyBeautyFx(
                nvsVideoFx,
                content.microShapeParams,
                isRemove,
                baseAssetPath
        )
        // Filter content is set only when applying; on removal this step is skipped and the filter
        // is left as it was.
        if (!isRemove) {
            val filterParams = ArrayList<FilterParam>()
            if (content.filterParams != null && content.filterParams.size > 0) {
                filterParams.addAll(content.filterParams)
            }
            // ColorCorrect beauty params are turned into FilterParams here because applyBeautyFx
            // skips them, so they reach the effect only through setFilterContent.
            if (content.beautyParams != null && content.beautyParams.size > 0) {
                for (param in content.beautyParams) {
                    if (param == null) {
                        continue
                    }
                    if (TextUtils.equals("ColorCorrect", param.type)) {
                        val filterParam = FilterParam()
                        filterParam.value = param.value
                        filterParam.packageId = param.packageId
                        filterParam.type = param.type
                        filterParams.add(filterParam)
                    }
                }
            }

            BeautyEffectUtil.setFilterContent(NvsEffectSdkContext.getInstance(), framePosition, filterParams);
        }
        applyMakeupContentFx(
                content.makeupParams,
                nvsVideoFx,
                isRemove,
                baseAssetPath,
                framePosition
        )

    }

    /**
     * Writes a list of beauty-style params; it does nothing when the list or the effect is null.
     */
    private fun applyBeautyFx(
            arSceneFx: NvsEffect?,
            paramList: List<BaseParam?>?,
            isRemove: Boolean,
            parentPath: String
    ) {
        if (paramList == null || arSceneFx == null) {
            return
        }
        for (param in paramList) {
            // A BeautyParam with an empty type has its params applied and a ColorCorrect one is
            // skipped; a BeautyParam with any other type is not written here. Any other entry is
            // applied directly and must not be null, since `!!` throws on null.
            if (param is BeautyParam) {
                val beautyParam = param
                if (TextUtils.isEmpty(param.type)) {
                    applyParam(
                            arSceneFx,
                            param.params,
                            parentPath,
                            isRemove
                    )
                    continue
                }
                if (TextUtils.equals(beautyParam.type, "ColorCorrect")) {
                    continue
                }
            } else {
                applyParam(
                        arSceneFx,
                        param!!.params,
                        parentPath,
                        isRemove
                )
            }
        }
    }

    /**
     * For each makeup entry, writes its params and then its colour through setMakeupColor.
     */
    private fun applyMakeupContentFx(
            makeupParamList: List<MakeupParam>?,
            arSceneFx: NvsEffect?,
            isRemove: Boolean,
            parentPath: String,
            framePosition: NvsRational?
    ) {
        if (makeupParamList == null) {
            return
        }
        for (param in makeupParamList) {
            if (param == null) {
                continue
            }
            applyParam(
                    arSceneFx,
                    param.params,
                    parentPath,
                    isRemove
            )
            if (!isRemove) {
                param.packageId
            }
            // The ARGB int is split into 0..1 floats, e.g. 0x80FF0000 gives alpha 128/255 ≈ 0.502,
            // red 1.0, green 0, blue 0; on removal a null colour is passed instead.
            if (param?.colorData != null) {
                val colorInt = param.colorData.color
                val alpha = 1.0f * Color.alpha(colorInt) / 255
                val red = 1.0f * Color.red(colorInt) / 255
                val green = 1.0f * Color.green(colorInt) / 255
                val blue = 1.0f * Color.blue(colorInt) / 255
                setMakeupColor(
                        arSceneFx,
                        param.type,
                        if (isRemove) null else NvsColor(
                                red,
                                green,
                                blue,
                                alpha
                        )
                )
            } else {
                // Entries without colour data always get transparent black, whether applying or
                // removing.
                setMakeupColor(
                        arSceneFx, param.type,
                        NvsColor(
                                0f,
                                0f,
                                0f, 0f
                        )
                )
            }
        }
    }

    /**
     * Dispatches each param on its type string to the matching typed setter; entries of unknown
     * type are ignored.
     */
    private fun applyParam(
            arSceneFx: NvsEffect?,
            params: List<BaseParam.Param>?,
            assetsDirectory: String,
            isRemove: Boolean
    ) {
        if (arSceneFx == null || params == null) {
            return
        }
        for (param in params) {
            if (param == null) {
                continue
            }
            val type = param.type
            // The relative path is joined to the asset directory, e.g. "eye.png" becomes
            // "<dir>/eye.png"; on removal an empty string is written.
            if (TextUtils.equals(type, "path") && param.value is String) {
                val key = param.key
                val value = assetsDirectory + File.separator + param.value
                Log.e("applyParam ", "key = $key value =$value")
                arSceneFx.setStringVal(key, if (isRemove) "" else value)
                continue
            }
            if (TextUtils.equals(type, "float")) {
                val key = param.key
                // The value goes through toString, so any boxed number or numeric string works,
                // e.g. "0.5" gives 0.5.
                val value = param.value.toString().toFloat()
                Log.e("applyParam ", "key = $key value =$value")
                arSceneFx.setFloatVal(key, if (isRemove) 0.0 else value.toDouble())
                continue
            }
            if (TextUtils.equals(type, "double")) {
                val key = param.key
                // This branch needs the value to already be a Double; any other type fails the
                // cast.
                val value = param.value as Double
                Log.e("applyParam ", "key = $key value =$value")
                arSceneFx.setFloatVal(key, if (isRemove) 0.0 else value)
                continue
            }
            if (TextUtils.equals(type, "int")) {
                val key = param.key
                // The value is rounded to the nearest integer, so 2.4 gives 2 and 2.5 gives 3.
                val value = Math.round(param.value.toString().toDouble()).toInt()
                Log.e("applyParam ", "key = $key value =$value")
                arSceneFx.setIntVal(key, if (isRemove) 0 else value)
                continue
            }
            if (TextUtils.equals(type, "boolean")) {
                val key = param.key
                val value = param.value
                Log.e("applyParam ", "key = $key value =$value")
                // The boolean is written unchanged whether applying or removing.
                arSceneFx.setBooleanVal(key, value as Boolean)
                continue
            }
            if (TextUtils.equals(type, "string")) {
                val key = param.key
                val value = param.value as String
                Log.e("applyParam ", "key = $key value =$value")
                arSceneFx.setStringVal(key, if (isRemove) "" else value)
            }
        }
    }

    /**
     * For example, type "Lip" yields "Makeup Lip Color".
     */
    private fun getMakeupColorKey(type: String): String {
        return "$MAKEUP_S$type$S_COLOR"
    }

    /**
     * Chooses a fixed package type code from the file extension and installs the file with its
     * licence; other extensions, including ".lic", are ignored. The SDK writes the package id into
     * uuid, and only the .makeup result is logged.
     */
    private fun installNewMakeup(assetPackageManager: NvsAssetPackageManager, filePath: String, licPath: String) {
        val uuid = StringBuilder()
        if (filePath.endsWith(".makeup")) {
            val makeupResult = assetPackageManager.installAssetPackage(
                    filePath,
                    licPath,
                    19, true, uuid)
            Log.e("applyParam makeupResult", "uuid = $uuid \n makeupResult =$makeupResult")
        } else if (filePath.endsWith(".warp")) {
            assetPackageManager.installAssetPackage(
                    filePath,
                    licPath,
                    21,
                    true, uuid
            )
        } else if (filePath.endsWith(".facemesh")) {
            assetPackageManager.installAssetPackage(
                    filePath,
                    licPath,
                    20,
                    true, uuid
            )
        } else if (filePath.endsWith(".videofx")) {
            assetPackageManager.installAssetPackage(
                    filePath,
                    licPath,
                    0,
                    true, uuid
            )
        }
    }

    /**
     * Installs every recognised package in effectFileDir; the filter always returns true and
     * serves only to visit each name.
     */
    private fun parseAndInstallEffects(
            effectFileDir: File,
            context: Context?,
            nvsEffectSdkContext: NvsEffectSdkContext
    ) {
        val assetPackageManager =
                nvsEffectSdkContext.assetPackageManager ?: return
        effectFileDir.list { file, name ->
            val filePath =
                    effectFileDir.absolutePath + File.separator + name
            val id = parseFileName(name)
            if (id != null) {
                val licPath = effectFileDir.absolutePath + File.separator + id + ".lic"
                installNewMakeup(
                        assetPackageManager,
                        filePath,
                        licPath
                )
            }
            true
        }
    }

    /**
     * Returns the text before the first dot, e.g. "look.v2.makeup" gives "look" and "look" with no
     * dot gives "look"; an empty name gives null.
     */
    private fun parseFileName(filename: String): String? {
        return if (!TextUtils.isEmpty(filename)) {
            val strings = filename.split(".")
            strings
                    .toTypedArray()[0]
        } else null
    }

    /**
     * Parses and installs the look in fileDir and then applies it to videoFx at nvsRational.
     */
    fun applyMakeupEffect(
            context: Context,
            videoFx: NvsEffect,
            nvsRational: NvsRational,
            fileDir: File
    ) {
        // Returns quietly if the SDK context or its package manager is unavailable.
        val sdkContext = NvsEffectSdkContext.getInstance() ?: return

        val assetPackageManager = sdkContext.assetPackageManager ?: return

        // The filter visits each file name for its side effects; addMakeUpEffect runs only after
        // the listing ends, so the order in which names are visited does not matter.
        fileDir.list { file, name ->
            if (name == "info_new.json"){
                val fromJson = ParseJsonFile.fromJson(
                        ParseJsonFile.readSdCardJsonFile(
                                "${fileDir.absolutePath}${File.separator}${name}"
                        ), Makeup::class.java
                )
                // If info_new.json is absent, mMakeupInfo keeps its earlier value. A null parse
                // result makes the `!!` below throw.
                mMakeupInfo = fromJson
                fromJson!!.assetsDirectory = fileDir.absolutePath
            }

            // info_new.json itself also reaches installNewMakeup, which ignores it because of its
            // extension.
            val filePath =
                    fileDir.absolutePath + File.separator + name
            val id = parseFileName(name)
            if (id != null) {
                // The licence is expected beside the package, named after the part before the
                // first dot, e.g. "abc.makeup" uses "abc.lic".
                val licPath = fileDir.absolutePath + File.separator + id + ".lic"
                installNewMakeup(
                        assetPackageManager,
                        filePath,
                        licPath
                )
            }
            true
        }

        // A null mMakeupInfo makes addMakeUpEffect return without changes.
        addMakeUpEffect(
                context,
                nvsRational,
                videoFx,
                mMakeupInfo,
                false
        )
    }

    /**
     * Clears custom makeup in every case; zeroing selectItem's values happens only after
     * applyMakeupEffect has stored a Makeup.
     */
    fun removeMakeupEffect(context: Context, videoFx: NvsEffect, nvsRational: NvsRational, selectItem: Makeup) {
        BeautyEffectUtil.clearAllCustomMakeup(context, videoFx)
        BeautyEffectUtil.resetMakeupFx()
        if (mMakeupInfo == null) {
            return
        }
        addMakeUpEffect(context, nvsRational, videoFx, selectItem, true)
    }

    /**
     * For each makeup type, writes pro / 2.5 as its intensity, e.g. pro 1.0 gives 0.4; the eyeball
     * intensity is set to 0 on every pass.
     */
    fun setMakeUpIntensity(nvsVideoFx: NvsEffect, pro: Double) {
        val makeupParams = mMakeupInfo?.effectContent?.makeupParams?:return
        for (param in makeupParams) {
            if (param == null) {
                continue
            }
            val makeupType = param.type.toString()
            nvsVideoFx.setFloatVal("Makeup Eyeball Intensity", 0.0)
            nvsVideoFx.setFloatVal("Makeup $makeupType Intensity", (pro / 2.5f).toDouble())
            Log.e("applyParam", "setMakeUpIntensity type = " + param.type + " value =" + pro)
        }

    }

    /**
     * Does nothing when the effect is null or the type is empty; a null nvsColor is passed through
     * to setColorVal.
     */
    fun setMakeupColor(arSceneFx: NvsEffect?, makeupTypeId: String, nvsColor: NvsColor?) {
        if (arSceneFx != null && !TextUtils.isEmpty(makeupTypeId)) {
            val key: String = getMakeupColorKey(makeupTypeId)
            arSceneFx.setColorVal(key, nvsColor)
        }
    }
}
