/*
 * Maps ad strategies to adapter class names and reports which rewarded-video adapters are present.
 * Both methods build names from the first two segments of this class's package name, so the names
 * follow the package root; with fewer than three segments neither builds anything, and
 * getAdapterClsName returns null. checkAdapterCls loads each known adapter by reflection, compares
 * its version with the version SDKConfig requires for that channel, and commits one tracking event
 * per adapter. getAdapterClsName picks one class name from a strategy's channel id and ad type.
 */
package com.norrotra.windad.common;

import com.norrotra.logger.SigmobLog;
import com.norrotra.sdk.common.SDKConfig;
import com.norrotra.sdk.common.models.ADStrategy;
import com.norrotra.sdk.common.mta.PointEntityCommon;
import com.norrotra.sdk.common.mta.PointEntitySuper;
import com.norrotra.windad.Adapter.SigmobInterstitialAdapter;
import com.norrotra.windad.Adapter.SigmobRewardAdAdapter;
import com.norrotra.windad.Adapter.SigmobSplashAdAdapter;
import com.norrotra.windad.base.WindAdAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AdapterClsUtil {

    /**
     * check all adapter integration  adapter_plugin
     * check Class - > is  compatible
     * check all adapter  version - >adapter version is controllable
     */
    public static void checkAdapterCls(){
        // Both catch blocks below print and swallow whatever the scan throws, so failures are not
        // passed to the caller.
        try {
            String clsName = AdapterClsUtil.class.getName();
            // With package com.norrotra.windad.common, prefix becomes "com.norrotra", giving names
            // such as "com.norrotra.Vungle.VungleRewardVideoAdapter".
            String[] split = clsName.split("\\.");
            if (split.length > 2) {
                String prefix = split[0] + "." + split[1];
                // Keys are the channel ids that getAdapterClsName switches on, each paired with
                // the same name it returns for ad type 1; channel 9 is not listed here. Each key
                // is also the argument to SDKConfig.getRequireAdapterVersion.
                Map<Integer, String> clsMap = new HashMap<>();
                clsMap.put(11, prefix + ".Admob.GoogleAdmobRewardVideoAdapter");
                clsMap.put(4, prefix + ".Vungle.VungleRewardVideoAdapter");
                clsMap.put(15, prefix + ".Facebookaudiencenetwork.FacebookRewardVideoAdapter");
                clsMap.put(7, prefix + ".Ironsource.IronsourceRewardVideoAdapter");
                clsMap.put(5, prefix + ".AppLovin.AppLovinRewardVideoAdapter");
                clsMap.put(6, prefix + ".UnityAds.UnityAdsRewardVideoAdapter");
                clsMap.put(1, prefix + ".Mintegral.MintegralRewardVideoAdapter");
                clsMap.put(13, prefix + ".toutiao.TouTiaoRewardVideoAdapter");
                clsMap.put(16, prefix + ".gdt.GDTRewardVideoAdapter");
                clsMap.put(18, prefix + ".oneway.OneWayRewardVideoAdapter");
                clsMap.put(12, prefix + ".tapjoy.TapJoyRewardVideoAdapter");
                clsMap.put(19, prefix + ".kuaishou.KuaiShouRewardVideoAdapter");
                // HashMap iteration has no fixed order, so the events are committed in no set
                // order.
                Set<Map.Entry<Integer, String>> entries = clsMap.entrySet();
                Iterator<Map.Entry<Integer, String>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, String> next = iterator.next();
                    // A fresh event for each adapter, committed once whatever the loading outcome,
                    // unless an Error escapes the inner catch.
                    PointEntitySuper pesVideo = new PointEntityCommon();
                    pesVideo.setAc_type("20");
                    pesVideo.setCategory("adapter_plugin");
                    String value = next.getValue();
                    // Takes the segment after the prefix: for
                    // "com.norrotra.gdt.GDTRewardVideoAdapter", i=3, i1=13, i2=16, so adapterName
                    // is "gdt".
                    int i = value.indexOf(".");
                    int i1 = value.indexOf(".", i+1)+1;
                    int i2 = value.indexOf(".", i1);
                    String adapterName = value.substring(i1,i2);
                    pesVideo.setName(adapterName);
                    try {
                        // When the class is absent, Class.forName throws ClassNotFoundException,
                        // which lands in the catch below and records integration 0.
                        Class<?> aClass = Class.forName(next.getValue());
                        Class<?> superclass = aClass.getSuperclass();
                        // Only a direct subclass of WindAdAdapter is instantiated; a class found
                        // with any other superclass is committed with no version, integration or
                        // compatible value set.
                        if (superclass == WindAdAdapter.class) {
                            // newInstance needs an accessible no-argument constructor; if it
                            // throws an exception, the catch below records integration 0.
                            Object o = aClass.newInstance();
                            int adapterVersion = ((WindAdAdapter) o).getAdapterVersion();
                            pesVideo.setVersion(String.valueOf(adapterVersion));
                            pesVideo.setIntegration(1);
                            int requireAdapterVersion = SDKConfig.getRequireAdapterVersion(next.getKey());
                            // For example, adapter version 3 against a required 5 gives compatible
                            // 0, while 5 against 5 gives 1.
                            if (adapterVersion < requireAdapterVersion) {
                                pesVideo.setCompatible(0);
                            } else {
                                pesVideo.setCompatible(1);
                            }
                        }
                    } catch (Exception e) {
                        pesVideo.setIntegration(0);
                        SigmobLog.i("checkAdapterCls catch error:" + e.getMessage());
                    }
                    pesVideo.commit();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (Throwable tw){
            tw.printStackTrace();
        }
    }

    /**
     * Returns null when adStrategy is null, the package has fewer than three segments, the channel
     * id has no case, or the ad type has no branch for that channel, as with ad type 4 on channels
     * 5, 15 and 7. For example, channel 16 with ad type 2 gives
     * "com.norrotra.gdt.GDTSplashAdAdapter".
     */
    public static String getAdapterClsName(ADStrategy adStrategy) {
        String clsName = null;
        if (adStrategy != null) {
            String name = AdapterClsUtil.class.getName();
            String[] split = name.split("\\.");
            if (split.length > 2) {
                String prefix = split[0] + "." + split[1];
                // channel ids select the network, ad types: 1 rewarded video, 4 interstitial, 2 splash
                switch (adStrategy.getChannel_id()) {
                    case 1:
                        if (adStrategy.getAdType() == 1) {
                            clsName = prefix + ".Mintegral.MintegralRewardVideoAdapter";
                        } else if (adStrategy.getAdType() == 4) {
                            clsName = prefix + ".Mintegral.MintegralInterstitialAdapter";
                        } else if (adStrategy.getAdType() == 2) {
                            clsName = prefix + ".Mintegral.MintegralSplashAdAdapter";
                        }
                        break;
                    case 9:
                        // Channel 9 uses the adapter classes imported from the windad.Adapter
                        // package by class reference, so its names do not depend on the prefix.
                        if (adStrategy.getAdType() == 1) {
                            clsName = SigmobRewardAdAdapter.class.getName();
                        } else if (adStrategy.getAdType() == 4) {
                            clsName = SigmobInterstitialAdapter.class.getName();
                        } else if (adStrategy.getAdType() == 2) {
                            clsName = SigmobSplashAdAdapter.class.getName();
                        }
                        break;
                    case 4:
                        if (adStrategy.getAdType() == 1) {
                            clsName = prefix + ".Vungle.VungleRewardVideoAdapter";
                        } else if (adStrategy.getAdType() == 4) {
                            clsName = prefix + ".Vungle.VungleInterstitialAdapter";
                        }
                        break;
                    case 5:
                        if (adStrategy.getAdType() == 1) {
                            clsName = prefix + ".AppLovin.AppLovinRewardVideoAdapter";
                        } else if (adStrategy.getAdType() == 4) {
                        }
                        break;
                    case 6:
                        if (adStrategy.getAdType() == 1) {
                            clsName = prefix + ".UnityAds.UnityAdsRewardVideoAdapter";
                        } else if (adStrategy.getAdType() == 4) {
                            clsName = prefix + ".UnityAds.UnityAdsInterstitialAdapter";
                        }
                        break;
                    case 11:
                        if (adStrategy.getAdType() == 1) {
                            clsName = prefix + ".Admob.GoogleAdmobRewardVideoAdapter";
                        } else if (adStrategy.getAdType() == 4) {
                            clsName = prefix + ".Admob.GoogleAdmobInterstitialAdapter";
                        }
                        break;
                    case 15:
                        if (adStrategy.getAdType() == 1) {
                            clsName = prefix + ".Facebookaudiencenetwork.FacebookRewardVideoAdapter";
                        } else if (adStrategy.getAdType() == 4) {
                        }
                        break;
                    case 7:
                        if (adStrategy.getAdType() == 1) {
                            clsName = prefix + ".Ironsource.IronsourceRewardVideoAdapter";
                        } else if (adStrategy.getAdType() == 4) {
                        }
                        break;
                    case 13:
                        if (adStrategy.getAdType() == 1) {
                            clsName = prefix + ".toutiao.TouTiaoRewardVideoAdapter";
                        } else if (adStrategy.getAdType() == 4) {
                            clsName = prefix + ".toutiao.TouTiaoInterstitialAdapter";
                         } else if (adStrategy.getAdType() == 2) {
                            clsName = prefix + ".toutiao.TouTiaoSplashAdAdapter";
                        }
                        break;
                    case 16:
                        if (adStrategy.getAdType() == 1) {
                            clsName = prefix + ".gdt.GDTRewardVideoAdapter";
                        } else if (adStrategy.getAdType() == 4) {
                            clsName = prefix + ".gdt.GDTInterstitialAdapter";
                        } else if (adStrategy.getAdType() == 2) {
                            clsName = prefix + ".gdt.GDTSplashAdAdapter";
                        }
                        break;
                    case 18:
                        if (adStrategy.getAdType() == 1) {
                            clsName = prefix + ".oneway.OneWayRewardVideoAdapter";
                        } else if (adStrategy.getAdType() == 4) {
                            clsName = prefix + ".oneway.OneWayInterstitialAdapter";
                        }
                        break;
                    case 12:
                        if (adStrategy.getAdType() == 1) {
                            clsName = prefix + ".tapjoy.TapJoyRewardVideoAdapter";
                        } else if (adStrategy.getAdType() == 4) {
                            clsName = prefix + ".tapjoy.TapJoyInterstitialAdapter";
                        }
                        break;
                    case 19:
                        if (adStrategy.getAdType() == 1) {
                            clsName = prefix + ".kuaishou.KuaiShouRewardVideoAdapter";
                        } else if (adStrategy.getAdType() == 4) {
                            clsName = prefix + ".kuaishou.KuaiShouInterstitialAdapter";
                        } else if (adStrategy.getAdType() == 2) {
                            clsName = prefix + ".kuaishou.KuaiShouSplashAdAdapter";
                        }
                        break;
                }
                // Logged even when no name was found, in which case string concatenation prints it
                // as "null".
                SigmobLog.i("find " + adStrategy.getName() + " adapter class name " + clsName);
            }
        }
        return clsName;
    }
}
