/*
 * Static helpers for a carrier authentication screen: finding which carrier serves the device and
 * whether mobile data is on, building the clickable agreement line, and small parsing and
 * conversion tools. getCarrierType asks GenAuthnHelper for network and operator types. When the
 * network type is missing it falls back to isMobileDataEnabled, and when the operator type is
 * missing it falls back to getSimOperatorType. getOperatorType applies the same operator mapping
 * by itself. setPrivacyText calls buildPrivacyText with the config's start and end texts, then
 * sizes the start text and connects taps to the TextView. Every method is static and no state is
 * kept between calls.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.carrier;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.google.gson.GsonBuilder;
import com.netease.nis.basesdk.Logger;
import com.netease.nis.quicklogin.entity.CMPrefetchNumber;
import com.netease.nis.quicklogin.entity.CTLoginAuth;
import com.netease.nis.quicklogin.entity.CTPrefetchNumber;
import com.netease.nis.quicklogin.entity.PreCheckEntity;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.protocol.ProtocolClickSpan;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrierHelper {
    /**
     * Carrier codes: 1 telecom, 2 mobile, 3 unicom,
     * 4 Wi-Fi only with mobile data switched off, 5 unknown.
     */
    public static int getCarrierType(Context context) throws JSONException {
        // GenAuthnHelper returns network and operator types as strings, and either key may be
        // absent, so each key has its own fallback below.
        JSONObject resultObj = GenAuthnHelper.getInstance(context).getNetworkType(context);
        Logger.d("checkNetWork [callback]" + resultObj.toString());
        boolean hasMobileNetwork;
        if (resultObj.has("networktype")) {
            String result = resultObj.getString("networktype");
            // Network types "1" and "3" count as mobile at once. "2" counts only when the
            // mobile-data switch reads on; otherwise the method returns 4 before the operator is
            // looked at. Any other value means no mobile network and ends at 5.
            if ("1".equals(result) || "3".equals(result)) {
                hasMobileNetwork = true;
            } else if (result.equals("2")) {
                if (!isMobileDataEnabled(context)) {
                    return 4;
                }
                hasMobileNetwork = true;
            } else {
                hasMobileNetwork = false;
            }
        } else {
            // Without a network type the reflective switch check decides; a failed reflection
            // reads as false and so leads to 5.
            hasMobileNetwork = isMobileDataEnabled(context);
        }
        if (hasMobileNetwork) {
            // Without an operator type the SIM operator code is used instead, which can itself
            // give 5.
            if (!resultObj.has("operatortype")) {
                return getSimOperatorType(context);
            }
            // The library's operator codes differ from this method's: "1" maps to 2, "2" to 3, "3"
            // to 1, and any other value falls through to 5. For example, networktype "1" with
            // operatortype "3" returns 1.
            String operatortype = resultObj.getString("operatortype");
            if ("1".equals(operatortype)) {
                return 2;
            } else if ("2".equals(operatortype)) {
                return 3;
            } else if ("3".equals(operatortype)) {
                return 1;
            }
        }
        return 5;
    }

    /**
     * Null and any text Integer.parseInt rejects return the default: blank text, decimals, spaces
     * such as " 5", and values beyond int range such as "3000000000".
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    /**
     * Unparsable or null text gives -1, which cannot be told apart from a literal "-1".
     */
    public static int parseIntOrNegative(String text) {
        return parseIntOrDefault(text, -1);
    }

    /**
     * Joins policyTextStart, the carrier agreement name (inside 《》 unless hidePrivacySmh is set),
     * up to three custom agreement texts each preceded by its connector, and policyTextEnd. Spans
     * are then placed by searching the joined string for each piece. uiResultCode 1 picks the cu
     * name, 2 the ct name, and any other value the cm name.
     */
    public static SpannableString buildPrivacyText(
            int uiResultCode, UnifyUiConfig config, String policyTextStart, String policyTextEnd
    ) {
        boolean hidePrivacySmh = config.isHidePrivacySmh();
        boolean isCMRSDK = false;
        String pretext = hidePrivacySmh ? "" : "《" + "";
        if (uiResultCode == 1) {
            isCMRSDK = true;
            pretext = pretext + ProtocolConstants.cuProtocolName;
        } else if (uiResultCode != 2) {
            isCMRSDK = true;
            pretext = pretext + ProtocolConstants.cmProtocolName;
        } else {
            pretext = pretext + ProtocolConstants.ctProtocolName;
        }
        // isCMRSDK is false only for code 2, so the link and nav title resolve the same way as the
        // name: 2 gives ct, 1 gives cu, and any other value gives cm.
        final String protocolLink = !isCMRSDK ? ProtocolConstants.ctProtocolUrl : uiResultCode != 1 ? ProtocolConstants.cmProtocolUrl : ProtocolConstants.cuProtocolUrl;
        String navTitle = !isCMRSDK ? config.getCtProtocolNavTitle() : uiResultCode != 1 ? config.getCmProtocolNavTitle() : config.getCuProtocolNavTitle();
        // An empty per-carrier nav title falls back to the shared protocol nav title.
        if (TextUtils.isEmpty(navTitle)) {
            navTitle = config.getProtocolNavTitle();
        }
        final String protocolNavTitle = navTitle;
        // The closing bracket is added only after the link and title are chosen, so pretext now
        // holds exactly the text the carrier link covers, for example 《name》.
        pretext = hidePrivacySmh ? pretext : pretext + "》";
        String protocolText = config.getProtocolText();
        String protocol2Text = config.getProtocol2Text();
        String protocol3Text = config.getProtocol3Text();
        String protocolConnect = config.getProtocolConnect();
        String userProtocolConnect = config.getUserProtocolConnect();
        StringBuilder softBuilder = new StringBuilder();
        softBuilder.append(policyTextStart).append(pretext);
        if (!TextUtils.isEmpty(protocolText)) {
            softBuilder.append(protocolConnect).append(protocolText);
        }
        if (!TextUtils.isEmpty(protocol2Text)) {
            softBuilder.append(userProtocolConnect).append(protocol2Text);
        }
        if (!TextUtils.isEmpty(protocol3Text)) {
            softBuilder.append(userProtocolConnect).append(protocol3Text);
        }
        softBuilder.append(policyTextEnd);
        String softString = softBuilder.toString();
        SpannableString sp = new SpannableString(softString);
        // The carrier agreement link is added whatever the color settings. Its range is the first
        // match of pretext in the joined string. The last argument is 1 here and 2, 3 and 4 for
        // the three custom texts.
        sp.setSpan(new ProtocolClickSpan(config.getClickEventListener(),
                        protocolLink,
                        protocolNavTitle,
                        1
                ),
                softString.indexOf(pretext),
                softString.indexOf(pretext) + pretext.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int privacySmhOpenIndex = softString.indexOf(pretext);
        int getPrivacyProtocolColor = config.getPrivacyProtocolColor();
        // A zero color means unset. In that case none of the agreement colors are added, and
        // neither are the click spans for the custom texts, so those texts stay plain and cannot
        // be tapped.
        if (getPrivacyProtocolColor != 0) {
            sp.setSpan(
                    new ForegroundColorSpan(getPrivacyProtocolColor),
                    softString.indexOf(pretext),
                    privacySmhOpenIndex + pretext.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            if (!TextUtils.isEmpty(protocolText)) {
                // The search starts just after pretext, so a protocolText that also appears in
                // policyTextStart or in the carrier name is not matched there.
                int index = softString.indexOf(protocolText, (privacySmhOpenIndex + pretext.length()));
                sp.setSpan(
                        new ForegroundColorSpan(getPrivacyProtocolColor),
                        index,
                        index + protocolText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // A non-empty custom nav title replaces the agreement text as the title given to
                // the click span.
                sp.setSpan(
                        !TextUtils.isEmpty(config.getCustomProtocolNavTitle()) ? new ProtocolClickSpan(
                                config.getClickEventListener(),
                                config.getProtocolLink(),
                                config.getCustomProtocolNavTitle(),
                                2
                        ) : new ProtocolClickSpan(
                                config.getClickEventListener(),
                                config.getProtocolLink(),
                                protocolText,
                                2
                        ),
                        index,
                        index + protocolText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            if (!TextUtils.isEmpty(protocol2Text)) {
                // protocol2Text is searched from the first userProtocolConnect, which comes just
                // before it in the joined string.
                int index2 = softString.indexOf(protocol2Text, softString.indexOf(userProtocolConnect));
                sp.setSpan(
                        new ForegroundColorSpan(getPrivacyProtocolColor),
                        index2,
                        index2 + protocol2Text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                sp.setSpan(
                        !TextUtils.isEmpty(config.getCustomProtocol2NavTitle()) ? new ProtocolClickSpan(
                                config.getClickEventListener(),
                                config.getProtocol2Link(),
                                config.getCustomProtocol2NavTitle(),
                                3
                        ) : new ProtocolClickSpan(
                                config.getClickEventListener(),
                                config.getProtocol2Link(),
                                protocol2Text,
                                3
                        ),
                        index2,
                        index2 + protocol2Text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            if (!TextUtils.isEmpty(protocol3Text)) {
                // This search starts from the same first userProtocolConnect as the protocol2Text
                // search.
                int index2 = softString.indexOf(protocol3Text, softString.indexOf(userProtocolConnect));
                sp.setSpan(
                        new ForegroundColorSpan(getPrivacyProtocolColor),
                        index2,
                        index2 + protocol3Text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                sp.setSpan(
                        !TextUtils.isEmpty(config.getCustomProtocol3NavTitle()) ? new ProtocolClickSpan(
                                config.getClickEventListener(),
                                config.getProtocol3Link(),
                                config.getCustomProtocol3NavTitle(),
                                4
                        ) : new ProtocolClickSpan(
                                config.getClickEventListener(),
                                config.getProtocol3Link(),
                                protocol3Text,
                                4
                        ),
                        index2,
                        index2 + protocol3Text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        // The plain-text color fills the gaps between links: from policyTextStart up to pretext,
        // each connector, and from policyTextEnd to the end.
        int getPrivacyTextColor = config.getPrivacyTextColor();
        if (getPrivacyTextColor != 0) {
            // An empty policyTextStart is found at index 0, so the range then runs from the
            // string's start up to pretext.
            sp.setSpan(
                    new ForegroundColorSpan(getPrivacyTextColor),
                    softString.indexOf(policyTextStart),
                    softString.indexOf(pretext),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            if (!TextUtils.isEmpty(protocolText)) {
                int index3 = softString.indexOf(protocolConnect);
                sp.setSpan(
                        new ForegroundColorSpan(getPrivacyTextColor),
                        index3,
                        index3 + protocolConnect.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            if (!TextUtils.isEmpty(protocol2Text)) {
                int index3 = softString.indexOf(userProtocolConnect);
                sp.setSpan(
                        new ForegroundColorSpan(getPrivacyTextColor),
                        index3,
                        index3 + userProtocolConnect.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            if (!TextUtils.isEmpty(protocol3Text)) {
                // lastIndexOf picks the connector before protocol3Text, because when both custom
                // texts are present userProtocolConnect appears twice; the block above colors the
                // first one.
                int index3 = softString.lastIndexOf(userProtocolConnect);
                sp.setSpan(
                        new ForegroundColorSpan(getPrivacyTextColor),
                        index3,
                        index3 + userProtocolConnect.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            if (!TextUtils.isEmpty(policyTextEnd)) {
                // The color runs from the first match of the end text through the string's last
                // character.
                sp.setSpan(
                        new ForegroundColorSpan(getPrivacyTextColor),
                        softString.indexOf(policyTextEnd),
                        softString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

        }
        return sp;
    }

    /**
     * tClass is instantiated through its no-argument constructor only to test its type. A class
     * without one, malformed JSON or any other exception is logged and gives null, and so does a
     * class that matches none of the five listed. A subclass of a listed type matches and is
     * parsed as that listed type itself. Each call builds a new Gson.
     */
    public static Object parseJsonBean(String json, Class tClass) {
        try {
            Object t = tClass.newInstance();
            if (t instanceof PreCheckEntity) {
                return new GsonBuilder().create().fromJson(json, PreCheckEntity.class);
            } else if (t instanceof PreCheckEntity.Data) {
                return new GsonBuilder().create().fromJson(json, PreCheckEntity.Data.class);
            } else if (t instanceof CTPrefetchNumber) {
                return new GsonBuilder().create().fromJson(json, CTPrefetchNumber.class);
            } else if (t instanceof CMPrefetchNumber) {
                return new GsonBuilder().create().fromJson(json, CMPrefetchNumber.class);
            } else if (t instanceof CTLoginAuth) {
                return new GsonBuilder().create().fromJson(json, CTLoginAuth.class);
            }
        } catch (Exception exception) {
            Logger.e(exception.getMessage());
        }
        return null;
    }

    /**
     * Turns each byte of the string's default-charset encoding into two lowercase hex digits,
     * zero-padded. For example, "A" is byte 0x41 and gives "41", and a newline byte 0x0A gives
     * "0a"; an empty string gives an empty result.
     */
    public static String toHex(String arg) {
        byte[] bytes = arg.getBytes();
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF turns the negative bytes of multi-byte characters into 128–255, so
            // 0xE4 prints as "e4" rather than a sign-extended "ffffffe4".
            int value = aByte & 0xFF;
            if (Integer.toHexString(value).length() == 1) {
                sb.append("0").append(Integer.toHexString(value));
            } else {
                sb.append(Integer.toHexString(value));
            }
        }
        return sb.toString();
    }

    /**
     * Builds the spans, then enlarges the start text when a start size is set; that size is
     * converted from dp to pixels with ViewLayoutUtils.
     */
    public static void setPrivacyText(int uiResultCode, UnifyUiConfig config, TextView privacyTv) {
        SpannableString spannableString = buildPrivacyText(
                uiResultCode,
                config,
                config.getPrivacyTextStart(),
                config.getPrivacyTextEnd()
        );
        if (config.getPrivacyTextStartSize() != 0f) {
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(ViewLayoutUtils.dpToPx(
                    privacyTv.getContext(),
                    config.getPrivacyTextStartSize()
            ));
            // The size span starts at index 0 and covers getPrivacyTextStart().length()
            // characters, which matches because buildPrivacyText always puts the start text first.
            spannableString.setSpan(
                    span,
                    0,
                    config.getPrivacyTextStart().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        // The transparent highlight hides the selection color on a tapped link, and
        // LinkMovementMethod is what lets the click spans receive taps at all.
        privacyTv.setHighlightColor(Color.TRANSPARENT);
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTv.setText(spannableString);
    }

    /**
     * True only when the reference exists and its referent has not been cleared.
     */
    public static boolean isReferenceAlive(WeakReference ref) {
        return ref != null && ref.get() != null;
    }



    /**
     * Uses the same operator mapping as getCarrierType but never checks the network type and never
     * falls back to the SIM; a missing or unknown operatortype gives 5.
     */
    public static int getOperatorType(Context mContexts) throws JSONException {
        JSONObject resultObj = GenAuthnHelper.getInstance(mContexts).getNetworkType(mContexts);
        if (resultObj.has("operatortype")) {
            String operatortype = resultObj.getString("operatortype");
            if ("1".equals(operatortype)) {
                return 2;
            } else if ("2".equals(operatortype)) {
                return 3;
            } else if ("3".equals(operatortype)) {
                return 1;
            }
        }
        return 5;
    }

    /**
     * Matches the SIM operator code (MCC plus MNC) exactly. An empty or unlisted code gives 5. A
     * null telephony service, or any other exception, is logged and also gives 5.
     */
    public static int getSimOperatorType(Context context) {
        try {
            TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String SubscriberId = phone.getSimOperator();
            if (!TextUtils.isEmpty(SubscriberId)) {
                switch (SubscriberId) {
                    // 电信
                    case "46003":
                    case "46011":
                    case "46005":
                        return 1;
                    // 移动
                    case "46000":
                    case "46002":
                    case "46007":
                    case "46008":
                    case "46004":
                        return 2;
                    // 联通
                    case "46001":
                    case "46006":
                    case "46009":
                        return 3;
                    default:
                        return 5;
                }
            }
        } catch (Exception exception) {
            Logger.e(exception.getMessage());
        }
        return 5;
    }

    /**
     * If the method cannot be found or called, the error is logged and false is returned, which
     * getCarrierType then treats as mobile data off.
     */
    public static boolean isMobileDataEnabled(Context context) {
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // hidden API, only reachable through reflection
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            // The Boolean result is unboxed; a null return would throw and end in false through
            // the catch.
            return (Boolean) method.invoke(connectivityManager);
        } catch (Exception exception) {
            Logger.e(exception.getMessage());
        }
        return false;
    }
}
