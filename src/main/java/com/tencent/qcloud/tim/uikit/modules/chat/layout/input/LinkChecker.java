/*
 * Finds the first web address in a piece of text, downloads that page and reports a link preview
 * through the Callback: address, image, title and description. The regex runs on the caller's
 * thread. An RxJava chain then fetches and parses the HTML with Jsoup on the IO scheduler and
 * delivers the result on the Android main thread. Text with no match and a failed fetch are both
 * reported as a null address with empty strings. Apart from the compiled pattern, no state is kept
 * between calls.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.text.TextUtils;
import android.util.Log;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.Jsoup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jsoup.select.Elements;

public class LinkChecker {

    private Pattern pattern = Pattern.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?" +
            "(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?" +
            "(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");


    public void check(String string, final Callback callback) {
        // Empty text, or text shorter than 8 characters, counts as having no link.
        if (!TextUtils.isEmpty(string) && string.length() >= 8) {
            Matcher matcher = pattern.matcher(string);
            // groupCount counts the pattern's capture groups, so it is always positive here and
            // find alone decides. Only the first match is used, and group(0) is the whole match.
            if (matcher.groupCount() > 0 && matcher.find()) {
                final String url = matcher.group(0);
                // 获取此URL地址的HTML source
                Observable.just(url).map(new Function<String, HashMap<String, String>>() {
                    @Override
                    public HashMap<String, String> apply(String s) throws Exception {
                        HashMap<String, String> map = new HashMap<>();
                        // Downloads and parses the page with a 10 second timeout; any failure
                        // throws into the error consumer below.
                        Document document = Jsoup.parse(new URL(s), 10 * 1000);

                        Elements documentElements = document.head().getElementsByTag("meta");

                        String metaName = "";
                        String metaImg = "";
                        String metaDescription = "";
                        // 遍历elements
                        for (Element ele : documentElements) {
                            Log.d("annexLinkView", "element: " + ele.tagName() + "    string: " + ele.toString() + "  size: " + documentElements.size());
                            // For each meta tag the checks run in a fixed order: itemprop, then
                            // name=description, then the Open Graph property. The first one that
                            // applies sets one field. Later tags overwrite earlier ones, so the
                            // last matching tag wins for each field.
                            String itemprop = ele.hasAttr("itemprop") ? ele.attr("itemprop") : "";
                            if (itemprop.equals("name")) {
                                metaName = ele.attr("content");
                                continue;
                            }
                            if (itemprop.equals("image")) {
                                metaImg = ele.attr("content");
                                continue;
                            }

                            if (itemprop.equals("description")) {
                                metaDescription = ele.attr("content");
                                continue;
                            }

                            String name = ele.hasAttr("name") ? ele.attr("name") : "";
                            if (name.equals("description")) {
                                metaDescription = ele.attr("content");
                                continue;
                            }

                            String property = ele.hasAttr("property") ? ele.attr("property") : "";
                            if (property.equals("og:title")) {
                                metaName = ele.attr("content");
                                continue;
                            }

                            if (property.equals("og:image")) {
                                metaImg = ele.attr("content");
                                continue;
                            }

                            if (property.equals("og:description")) {
                                metaDescription = ele.attr("content");
                                continue;
                            }
                        }
                        Log.d("annexLinkView", "metaName: " + metaName + " metaImg: " + metaImg + " metaDescription: " + metaDescription);

                        // Fallbacks: the head's title text for the name, and the first img
                        // anywhere in the document for the image, made absolute by abs:src.
                        if (TextUtils.isEmpty(metaName)) {
                            metaName = document.head().getElementsByTag("title").text();
                        }
                        if (TextUtils.isEmpty(metaImg)) {
                            Elements select = document.getElementsByTag("img");
                            if (select.size() > 0) {
                                metaImg = select.get(0).attr("abs:src");
                            }
                        }
                        map.put("code", "1");
                        // With no name found, the description doubles as the title. The "code"
                        // entry is never read by the subscriber.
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
                                // Runs on the main thread. An empty title or content is replaced
                                // by a fixed placeholder string, while the image may stay empty.
                                String title = stringStringHashMap.get("title");
                                String content = stringStringHashMap.get("content");
                                callback.onBack(url, stringStringHashMap.get("img"), TextUtils.isEmpty(title) ? "未知" : title, TextUtils.isEmpty(content) ? "未知" : content);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed fetch or parse is reported the same way as text with no
                                // link.
                                callback.onBack(null, "", "", "");
                            }
                        });
            } else {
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
