/*
 * Drives a live face-effect chain on the Meicam effect SDK. It keeps the chosen skin-care, makeup,
 * skin, scene and filter assets and turns each into parameters on one shared AR Scene effect, or
 * into a separate video effect registered with an EffectRenderCore wrapper. The constructor builds
 * the SDK context, render core, wrapper and AR Scene effect, and destoryGLResource releases them.
 * renderEffect rebuilds them when the core or wrapper is null, then reapplies the held assets. The
 * skin setters keep skinNvAssetMap and the per-category fields in step, while copyCacheData
 * carries another helper's asset choices into this one.
 */
package com.eltaria.gallery.veltatix.render;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectRenderCore;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.meicam.sdk.NvsRational;
import com.veltatix.libmakeuplive.MakeUpHelper;
import com.veltatix.libmakeuplive.bean.Makeup;
import com.eltaria.gallery.veltatix.NvAsset;
import com.eltaria.gallery.veltatix.PathUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRenderHelper {

    private static final String BEAUTY_SHAPE_NAME = "Beauty Shape";
    public int liveType;

    private static final String BEAUTY_NAME = "Beauty Effect";
    private String TAG = LiveRenderHelper.class.getSimpleName();
    private static final String BEAUTY_SHAPE_FACE_NAME = "Face Mesh Internal Enabled";
    public NvAsset filterNvAsset;

    public NvAsset skinCareNvAsset;
    public NvAsset makeUpNvAsset;
    public NvAsset displayNvAsset;
    public String liveBgUrl;


    /**
     * Keyed by NvAsset.getId(), so a second asset with the same id replaces the first. The
     * skip-list keeps keys sorted, so renderEffect visits entries in key order. Its weakly
     * consistent iterators also let the setters remove and put entries while renderEffect is
     * iterating, without a ConcurrentModificationException.
     */
    public ConcurrentSkipListMap<String, NvAsset> skinNvAssetMap = new ConcurrentSkipListMap<>();

    /**
     * One field per beautyCategoryType, as copyCacheData and renderEffect map them: 1 buffing, 2
     * color, 3 white, 4 reddening. Each mirrors an entry in skinNvAssetMap.
     */
    public NvAsset skinBuffingNvAsset;
    public NvAsset skinColorNvAsset;
    public NvAsset skinWhiteNvAsset;
    public NvAsset skinReddeningNvAsset;


    /**
     * The core and wrapper are null after destoryGLResource; renderEffect checks this pair to
     * decide whether to rebuild.
     */
    public NvsEffectRenderCore mEffectRenderCore;
    public EffectRenderCore mRenderCoreWrapper;
    /**
     * The shared effect that receives beauty, shape, skin, makeup and scene parameters; several
     * setters use it without a null check, so they assume the helper is initialised.
     */
    public NvsEffect mArSceneFaceEffect;
    public NvsEffectSdkContext mEffectSdkContext;
    /**
     * Standalone video effects built from an asset's effectId and added to the wrapper; the
     * setters remove the previous one by package id before creating its replacement.
     */
    private NvsEffect mSkinColorEffect;
    private NvsEffect mFilterEffect;
    private NvsEffect mSharpenEffect;


    /**
     * Creates the shared AR Scene effect when absent, then registers it with the current wrapper on
     * every call, so a wrapper rebuilt after destoryGLResource gets the effect again. The float resets
     * run on every call too, zeroing the built-in default beauty before the asset-driven values
     * are applied.
     */
    private void createArSceneEffect() {
        if (mArSceneFaceEffect == null) {
            // Created with a 9:16 aspect ratio, as is every effect made in this class.
            mArSceneFaceEffect = mEffectSdkContext.createVideoEffect("AR Scene", new NvsRational(9, 16));
            mArSceneFaceEffect.setBooleanVal("Single Buffer Mode", false);
            mArSceneFaceEffect.setBooleanVal("Use Face Extra Info", true);
            mArSceneFaceEffect.setBooleanVal(BEAUTY_NAME, true);
            mArSceneFaceEffect.setBooleanVal("Default Sharpen Enabled", false);
            mArSceneFaceEffect.setBooleanVal(BEAUTY_NAME, true);
            mArSceneFaceEffect.setBooleanVal(BEAUTY_SHAPE_NAME, true);
            mArSceneFaceEffect.setBooleanVal(BEAUTY_SHAPE_FACE_NAME, true);

        }
        if (mRenderCoreWrapper != null) {
            mRenderCoreWrapper.addNewRenderEffect(mArSceneFaceEffect);
        }
        mArSceneFaceEffect.setFloatVal("Beauty Strength", 0);
        mArSceneFaceEffect.setFloatVal("Beauty Whitening", 0);
        mArSceneFaceEffect.setFloatVal("Beauty Reddening", 0);
        mArSceneFaceEffect.setFloatVal("Default Beauty Enabled", 0);
        mArSceneFaceEffect.setFloatVal("Default Intensity", 0);
        mArSceneFaceEffect.setFloatVal("Default Sharpen Enabled", 0);
    }

    /**
     * Each part is created only when null, so a partial teardown reuses what is left. The AR Scene
     * step always runs, so the effect is registered with whichever wrapper is current.
     */
    private void createRenderCore() {
        if (mEffectRenderCore == null) {
            mEffectRenderCore = mEffectSdkContext.createEffectRenderCore();
        }
        if (mRenderCoreWrapper == null) {
            mRenderCoreWrapper = new EffectRenderCore(mEffectSdkContext, mEffectRenderCore);
        }
        createArSceneEffect();
    }

    private void initRender() {
        // Must come before createRenderCore, which builds the core and effects from this context.
        mEffectSdkContext = NvsEffectSdkContext.getInstance();
        createRenderCore();

    }

    /**
     * Same as the constructor; the render core and AR Scene effect exist as soon as it returns.
     */
    public static LiveRenderHelper newInstance() {
        return new LiveRenderHelper();
    }

    public LiveRenderHelper() {
        // Building everything here lets the setters be called before renderEffect.
        initRender();
    }


    /**
     * Releases every effect before tearing down the wrapper. The references to the released
     * effects are cleared along with the wrapper and core; renderEffect checks the latter two to
     * rebuild.
     */
    public void destoryGLResource() {
        Log.d(TAG, "renderHelper destoryGLResource currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        // Releases nothing unless both wrapper and core exist, so a second call does nothing once
        // both are null.
        if (mRenderCoreWrapper != null && mEffectRenderCore != null) {
            if (mArSceneFaceEffect != null) {
                mArSceneFaceEffect.release();
                mArSceneFaceEffect = null;
            }
            if (mFilterEffect != null) {
                mFilterEffect.release();
                mFilterEffect = null;
            }
            if (mSkinColorEffect != null) {
                mSkinColorEffect.release();
                mSkinColorEffect = null;
            }
            if (mSharpenEffect != null) {
                mSharpenEffect.release();
                mSharpenEffect = null;
            }
            // The wrapper is torn down only after its effects are released. Asset fields stay set,
            // so a later renderEffect can rebuild the chain and reapply them.
            mRenderCoreWrapper.destoryGLResource();
            mRenderCoreWrapper = null;
            mEffectRenderCore = null;
        }
    }

    /**
     * Copies another helper's choices into this one and returns this for chaining. The map is
     * replaced only when the source map is non-empty; otherwise this helper keeps its own entries.
     */
    public LiveRenderHelper copyCacheData(LiveRenderHelper howMuchRenderHelper) {


        if (howMuchRenderHelper.skinNvAssetMap.size() > 0) {
            skinNvAssetMap = new ConcurrentSkipListMap<>();
            Set<String> keys = howMuchRenderHelper.skinNvAssetMap.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                NvAsset value = howMuchRenderHelper.skinNvAssetMap.get(key);
                NvAsset nvAsset = new NvAsset();
                // Map entries are new NvAsset objects filled by copyAsset. The category fields
                // below, however, receive the source helper's own object.
                nvAsset.copyAsset(value);
                skinNvAssetMap.put(key, nvAsset);


                int beautyCategoryType = value.beautyCategoryType;
                // Routes by category. For example, an entry of type 3 becomes skinWhiteNvAsset,
                // while types other than 1 to 4 stay only in the map.
                switch (beautyCategoryType) {
                    case 1:
                        skinBuffingNvAsset = value;
                        break;
                    case 2:
                        skinColorNvAsset = value;
                        break;
                    case 3:
                        skinWhiteNvAsset = value;
                        break;
                    case 4:
                        skinReddeningNvAsset = value;
                        break;
                }
            }
        }


        // Single assets are copied only when the source holds one; a null in the source leaves
        // this helper's value as it was.
        if (howMuchRenderHelper.skinCareNvAsset != null) {
            skinCareNvAsset = new NvAsset();
            skinCareNvAsset.copyAsset(howMuchRenderHelper.skinCareNvAsset);
        }

        if (howMuchRenderHelper.makeUpNvAsset != null) {
            makeUpNvAsset = new NvAsset();
            makeUpNvAsset.copyAsset(howMuchRenderHelper.makeUpNvAsset);
        }

        if (howMuchRenderHelper.displayNvAsset != null) {
            displayNvAsset = new NvAsset();
            displayNvAsset.copyAsset(howMuchRenderHelper.displayNvAsset);
        }


        if (howMuchRenderHelper.filterNvAsset != null) {
            filterNvAsset = new NvAsset();
            filterNvAsset.copyAsset(howMuchRenderHelper.filterNvAsset);
        }

        // These two are overwritten on every call, even with null or 0.
        liveBgUrl = howMuchRenderHelper.liveBgUrl;
        liveType = howMuchRenderHelper.liveType;
        return this;
    }


    /**
     * Reapplies the held assets in a fixed order: skin care, makeup, skin map entries, scene
     * display, filter. The context is passed only to the makeup step.
     */
    public void renderEffect(Context context) {

        Log.d(TAG, "renderEffect currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        // True after destoryGLResource. The rebuild creates a fresh AR Scene effect with zeroed
        // beauty floats before the stored assets are written back.
        if (mEffectRenderCore == null || mRenderCoreWrapper == null) {
            initRender();
        }

        if (skinCareNvAsset != null) {
            setSkinCare(skinCareNvAsset);
        }


        if (makeUpNvAsset != null) {
            setMakeUpParams(context, makeUpNvAsset);
        }

        // For each entry, the switch reapplies the category field rather than the entry itself.
        // For example, an entry of type 1 calls setSkinBuffing(skinBuffingNvAsset), which removes
        // and re-puts that id during the iteration.
        if (skinNvAssetMap != null && skinNvAssetMap.size() > 0) {
            Set<Map.Entry<String, NvAsset>> entries = skinNvAssetMap.entrySet();
            Iterator<Map.Entry<String, NvAsset>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, NvAsset> entry = iterator.next();


                NvAsset nvAsset = entry.getValue();

                int beautyCategoryType = nvAsset.beautyCategoryType;
                switch (beautyCategoryType) {
                    case 1:
                        if (skinBuffingNvAsset != null) {
                            setSkinBuffing(skinBuffingNvAsset);
                        }
                        break;

                    case 2:
                        if (skinColorNvAsset != null) {
                            setSkinColorParams(skinColorNvAsset);
                        }
                        break;

                    case 3:
                        if (skinWhiteNvAsset != null) {
                            setSkinWhitePro(skinWhiteNvAsset);
                        }
                        break;


                    case 4:
                        if (skinReddeningNvAsset != null) {
                            setSkinReddeningPro(skinReddeningNvAsset);
                        }
                        break;
                }

                // Runs for every entry, whatever its category, so each one also gets its package
                // id and shape strength written.
                setBeautyFaceParams(nvAsset);
            }
        }

        if (displayNvAsset != null) {
            setArSceneFace(displayNvAsset);

        }
        if (filterNvAsset != null) {
            setFilterParams(filterNvAsset);
        }

    }

    /**
     * Stores the asset and sets "Scene Id" to its effectId. An empty effectId leaves the previous
     * scene in place, while a null asset clears it by passing null.
     */
    public void setArSceneFace(NvAsset newAsset) {

        Log.d(TAG, "setArSceneFace currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());

        displayNvAsset = newAsset;
        if (newAsset != null) {
            String effectId = newAsset.effectId;
            Log.d(TAG, "effectId: " + effectId + " uuid: " + newAsset.uuid);
            if (!TextUtils.isEmpty(effectId)) {
                mArSceneFaceEffect.setStringVal("Scene Id", effectId);
            }
        } else {
            mArSceneFaceEffect.setStringVal("Scene Id", null);
        }
    }

    /**
     * Writes effectId under the name from getBeautyPackageId and strength under the name from
     * getBeautyShapeId, so the asset supplies both parameter names. The shape flags are switched
     * on again on each call.
     */
    public void setBeautyFaceParams(NvAsset skinAsset) {
        Log.d(TAG, "setBeautyFaceParams currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        if (skinAsset != null) {

            skinNvAssetMap.put(skinAsset.getId(), skinAsset);
            mArSceneFaceEffect.setBooleanVal(BEAUTY_SHAPE_NAME, true);
            mArSceneFaceEffect.setBooleanVal(BEAUTY_SHAPE_FACE_NAME, true);
            mArSceneFaceEffect.setStringVal(skinAsset.getBeautyPackageId(), skinAsset.effectId);
            mArSceneFaceEffect.setFloatVal(skinAsset.getBeautyShapeId(), skinAsset.strength);
        }
    }


    /**
     * Swaps the filter: the old effect is removed from the wrapper by its package id, then a new
     * one is built from effectId. A null asset or empty effectId leaves no filter.
     */
    public void setFilterParams(NvAsset asset) {
        Log.d(TAG, "setFilterParams currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        filterNvAsset = asset;
        if (mFilterEffect != null) {
            mRenderCoreWrapper.removeRenderEffect(((NvsVideoEffect) mFilterEffect).getVideoFxPackageId());
            mFilterEffect = null;
        }

        if (asset != null) {
            String effectId = asset.effectId;
            Log.d(TAG, "setFilterParams effectId: " + effectId + " id: " + asset.getId());
            if (!TextUtils.isEmpty(effectId)) {
                mFilterEffect = mEffectSdkContext.createVideoEffect(effectId, new NvsRational(9, 16));
                mRenderCoreWrapper.addNewRenderEffect((NvsVideoEffect) mFilterEffect);
            }
        }
    }

    /**
     * Always strips the current makeup first, using an empty Makeup. It then applies the package
     * at the download path PathUtils gives for 31 plus the asset's uuid. If that file is missing,
     * no makeup is applied, but makeUpNvAsset still records the asset.
     */
    public void setMakeUpParams(Context context, NvAsset newAsset) {
        Log.d(TAG, "setMakeUpParams currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());

        makeUpNvAsset = newAsset;
        if (mArSceneFaceEffect != null) {
            MakeUpHelper.Companion.getInstances().removeMakeupEffect(context, mArSceneFaceEffect,
                    new NvsRational(9, 16),
                    new Makeup());
        }

        if (newAsset == null) {
            return;
        }

        String outPath = PathUtils.getAssetDownloadPath(31) +
                File.separator + newAsset.uuid;

        File file = new File(outPath);
        if (file.exists()) {
            MakeUpHelper.Companion.getInstances().applyMakeupEffect(context, mArSceneFaceEffect,
                    new NvsRational(9, 16), file);
            // Strength is applied only after applyMakeupEffect, so the intensity acts on the
            // package just loaded.
            setMakeUpPro(newAsset);
        }

    }

    /**
     * Changes intensity only, leaving the loaded package unchanged; it records the asset even when
     * the effect is null.
     */
    public void setMakeUpPro(NvAsset newAsset) {
        Log.d(TAG, "setMakeUpPro currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        makeUpNvAsset = newAsset;
        if (mArSceneFaceEffect != null && newAsset != null) {
            MakeUpHelper.Companion.getInstances().setMakeUpIntensity(mArSceneFaceEffect, newAsset.strength);
        }
    }

    /**
     * Replaces the buffing asset. The old id is removed first so that a new asset with a different
     * id does not leave both in the map, which would make renderEffect apply both.
     */
    public void setSkinBuffing(NvAsset newAsset) {
        Log.d(TAG, "setSkinBuffing currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        if (skinBuffingNvAsset != null) {
            skinNvAssetMap.remove(skinBuffingNvAsset.getId());
        }
        if (newAsset != null) {
            skinNvAssetMap.put(newAsset.getId(), newAsset);
        }
        skinBuffingNvAsset = newAsset;

        if (newAsset != null) {
            Map<String, Object> parameters = newAsset.param;

            if (mArSceneFaceEffect != null && parameters != null) {
                Set<String> keySet = parameters.keySet();
                Iterator<String> iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = parameters.get(key);
                    Log.d(TAG, "setSkinBuffing key: " + key + " value: " + value);
                    // Copies each param by its runtime type. For example, a Float 0.5f becomes
                    // setFloatVal, an Integer 2 becomes setIntVal, and a Double or String is
                    // skipped.
                    if (value instanceof Float) {
                        mArSceneFaceEffect.setFloatVal(key, (Float) value);
                    } else if (value instanceof Integer) {
                        mArSceneFaceEffect.setIntVal(key, (int) value);
                    } else if (value instanceof Boolean) {
                        mArSceneFaceEffect.setBooleanVal(key, (Boolean) value);
                    }
                }
            }

        } else {
            // A null asset turns advanced beauty off and sets its intensity to 0.
            mArSceneFaceEffect.setBooleanVal("Advanced Beauty Enable", false);
            mArSceneFaceEffect.setIntVal("Advanced Beauty Intensity", 0);
        }
    }

    /**
     * Writes only the strength into "Advanced Beauty Intensity". It does not change
     * skinBuffingNvAsset, so an older entry with a different id stays in the map.
     */
    public void setSkinBuffingPro(NvAsset newAsset) {
        Log.d(TAG, "setSkinBuffingPro currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        if (mArSceneFaceEffect != null && newAsset != null) {

            skinNvAssetMap.put(newAsset.getId(), newAsset);
            mArSceneFaceEffect.setFloatVal("Advanced Beauty Intensity", newAsset.strength);
        }
    }

    public void setSkinCare(NvAsset newAsset) {
        skinCareNvAsset = newAsset;

        if (newAsset != null && newAsset.skinCareBean != null) {
            try {

                // Assets whose skin-care bean id is "10006" go to setSharpenParams, and no JSON
                // floats are written for them.
                if ("10006".equals(newAsset.skinCareBean.getId())) {
                    setSharpenParams(newAsset);
                    return;
                }

                String params = newAsset.skinCareBean.getParams();
                // Each key in the bean's params JSON becomes a float parameter. For example,
                // {"Beauty Strength":0.6} gives setFloatVal("Beauty Strength", 0.6f). optDouble
                // yields NaN for a non-numeric value.
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    double value = jsonObject.optDouble(key);
                    mArSceneFaceEffect.setFloatVal(key, (float) value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null asset or bean zeroes the same six values that createArSceneEffect resets.
            mArSceneFaceEffect.setFloatVal("Beauty Strength", 0);
            mArSceneFaceEffect.setFloatVal("Beauty Whitening", 0);
            mArSceneFaceEffect.setFloatVal("Beauty Reddening", 0);
            mArSceneFaceEffect.setFloatVal("Default Beauty Enabled", 0);
            mArSceneFaceEffect.setFloatVal("Default Intensity", 0);
            mArSceneFaceEffect.setFloatVal("Default Sharpen Enabled", 0);
        }
    }

    private void setSharpenParams(NvAsset newAsset) {
        Log.d(TAG, "setSharpenParams currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
    }

    /**
     * Keeps the map in step the same way setSkinBuffing does, then swaps the skin-color video
     * effect by package id, just as setFilterParams swaps the filter.
     */
    public void setSkinColorParams(NvAsset newAsset) {
        Log.d(TAG, "setSkinColorParams currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        if (skinColorNvAsset != null) {
            skinNvAssetMap.remove(skinColorNvAsset.getId());
        }

        if (newAsset != null) {
            skinNvAssetMap.put(newAsset.getId(), newAsset);
        }
        skinColorNvAsset = newAsset;
        if (mSkinColorEffect != null) {
            mRenderCoreWrapper.removeRenderEffect(((NvsVideoEffect) mSkinColorEffect).getVideoFxPackageId());
            mSkinColorEffect = null;
        }

        if (newAsset != null) {
            String effectId = newAsset.effectId;
            Log.d(TAG, "setSkinColorParams effectId: " + effectId);
            if (!TextUtils.isEmpty(effectId)) {
                mSkinColorEffect = mEffectSdkContext.createVideoEffect(effectId, new NvsRational(9, 16));
                mRenderCoreWrapper.addNewRenderEffect((NvsVideoEffect) mSkinColorEffect);
            }
        }
    }

    /**
     * Sets the intensity of the existing skin-color effect, and does nothing when
     * setSkinColorParams built no effect.
     */
    public void setSkinColorPro(NvAsset newAsset) {
        Log.d(TAG, "setSkinColorPro currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        if (mSkinColorEffect != null && newAsset != null) {

            skinNvAssetMap.put(newAsset.getId(), newAsset);
            mSkinColorEffect.setFilterIntensity((float) newAsset.strength);
        }
    }


    /**
     * Writes strength under the asset's className as the parameter name. A null asset removes the
     * map entry but leaves the effect's previous value in place.
     */
    public void setSkinReddeningPro(NvAsset newAsset) {
        Log.d(TAG, "setSkinWhiteColorPro currentThread: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        if (skinReddeningNvAsset != null) {
            skinNvAssetMap.remove(skinReddeningNvAsset.getId());
        }

        if (newAsset != null) {
            skinNvAssetMap.put(newAsset.getId(), newAsset);
        }
        this.skinReddeningNvAsset = newAsset;
        if (mArSceneFaceEffect != null && newAsset != null) {

            mArSceneFaceEffect.setFloatVal(newAsset.className, newAsset.strength);
        }
    }

    /**
     * Same replace-then-write pattern as setSkinReddeningPro, using the white category field.
     */
    public void setSkinWhitePro(NvAsset newAsset) {

        if (skinWhiteNvAsset != null) {
            skinNvAssetMap.remove(skinWhiteNvAsset.getId());
        }

        if (newAsset != null) {
            skinNvAssetMap.put(newAsset.getId(), newAsset);
        }

        this.skinWhiteNvAsset = newAsset;
        if (mArSceneFaceEffect != null && newAsset != null) {
            mArSceneFaceEffect.setFloatVal(newAsset.className, newAsset.strength);
        }
    }
}
