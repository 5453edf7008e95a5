package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.commonsdk.biz.proguard.am.f;
import com.bytedance.sdk.commonsdk.biz.proguard.am.h;
import com.bytedance.sdk.commonsdk.biz.proguard.xl.c_2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the first web link in a string and fetches a title, image and description for it as a link
 * preview.
 */
public class LinkChecker {

    private Pattern pattern = Pattern.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?" +
            "(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?" +
            "(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");


    public void check(String string, final Callback callback) {
        // Strings shorter than eight characters are treated as holding no link, and the callback
        // gets a null href.
        if (!TextUtils.isEmpty(string) && string.length() >= 8) {
            Matcher matcher = pattern.matcher(string);
            // Only the first match is previewed; later links in the same string are ignored.
            if (matcher.groupCount() > 0 && matcher.find()) {
                final String url = matcher.group(0);
                // 获取此URL地址的HTML source
                Observable.just(url).map(new Function<String, HashMap<String, String>>() {
                    @Override
                    public HashMap<String, String> apply(String s) throws Exception {
                        HashMap<String, String> map = new HashMap<>();
                        // The page fetch and parse run off the main thread, on the io scheduler,
                        // with a ten second timeout (10 * 1000 ms).
                        f document = c_2.c(new URL(s), 10 * 1000);

                        com.bytedance.sdk.commonsdk.biz.proguard.cm.c_2 documentElements = document.T0().m0("meta");

                        String metaName = "";
                        String metaImg = "";
                        String metaDescription = "";
                        // 遍历elements
                        for (h ele : documentElements) {
                            Log.d("annexLinkView", "element: " + ele.K0() + "    string: " + ele.toString() + "  size: " + documentElements.size());
                            // itemprop is checked first, so a tag carrying itemprop="name" never
                            // reaches the name or og: checks below.
                            String itemprop = ele.s("itemprop") ? ele.d("itemprop") : "";
                            if (itemprop.equals("name")) {
                                metaName = ele.d("content");
                                continue;
                            }
                            if (itemprop.equals("image")) {
                                metaImg = ele.d("content");
                                continue;
                            }

                            if (itemprop.equals("description")) {
                                metaDescription = ele.d("content");
                                continue;
                            }

                            String name = ele.s("name") ? ele.d("name") : "";
                            if (name.equals("description")) {
                                metaDescription = ele.d("content");
                                continue;
                            }

                            String property = ele.s("property") ? ele.d("property") : "";
                            if (property.equals("og:title")) {
                                metaName = ele.d("content");
                                continue;
                            }

                            if (property.equals("og:image")) {
                                metaImg = ele.d("content");
                                continue;
                            }

                            if (property.equals("og:description")) {
                                metaDescription = ele.d("content");
                                continue;
                            }
                        }
                        Log.d("annexLinkView", "metaName: " + metaName + " metaImg: " + metaImg + " metaDescription: " + metaDescription);

                        // Falls back to the page title when no meta tag supplied a name.
                        if (TextUtils.isEmpty(metaName)) {
                            metaName = document.T0().m0("title").l();
                        }
                        if (TextUtils.isEmpty(metaImg)) {
                            // Falls back to the first img in the document, resolved to an absolute
                            // URL through "abs:src".
                            com.bytedance.sdk.commonsdk.biz.proguard.cm.c_2 select = document.m0("img");
                            if (select.size() > 0) {
                                metaImg = select.get(0).d("abs:src");
                            }
                        }
                        map.put("code", "1");
                        // The title falls back to the description when no name was found, so a
                        // page with only a description still shows something.
                        map.put("title", TextUtils.isEmpty(metaName) ? metaDescription : metaName);
                        map.put("content", metaDescription);
                        map.put("url", s);
                        map.put("img", metaImg);
                        return map;
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<HashMap<String, String>>() {
                            @Override
                            public void accept(HashMap<String, String> stringStringHashMap) throws Exception {
                                String title = stringStringHashMap.get("title");
                                String content = stringStringHashMap.get("content");
                                // Empty title or content is replaced by the placeholder text
                                // before it reaches the caller.
                                callback.onBack(url, stringStringHashMap.get("img"), TextUtils.isEmpty(title) ? "未知" : title, TextUtils.isEmpty(content) ? "未知" : content);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any fetch or parse failure reports a null href with empty
                                // fields, the same result as when no link is found.
                                callback.onBack(null, "", "", "");
                            }
                        });
            } else {
                // Here callback may be null, so it is checked before use.
                if (callback != null) {
                    callback.onBack(null, "", "", "");
                }
            }
        } else {
            if (callback != null) {
                callback.onBack(null, "", "", "");
            }
        }
    }

    public interface Callback {
        void onBack(String href, String img, String title, String content);
    }
}
