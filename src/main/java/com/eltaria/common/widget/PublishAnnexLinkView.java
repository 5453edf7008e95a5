/*
 * Lets the user paste text containing a web address and builds a preview card from it. The first
 * URL in the text is fetched with Jsoup off the main thread, and the card is filled with a title,
 * description and image taken from the page's meta tags. The caller must run init once the child
 * views exist. With a saved annex, init shows its data at once; otherwise it shows the input box
 * and waits for text. Results are kept in the public url, img, title, desc and haveData fields for
 * the caller to read, and OnAnnexLinkListener reports removal and a successful parse.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;
import com.eltaria.widget.edit.NestEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 链接
 */
public class PublishAnnexLinkView extends RelativeLayout {

    /**
     * Holds the trimmed input text, which is then replaced by the matched URL; the success
     * callback copies it into url.
     */
    private String content;
    private OnAnnexLinkListener mListener;

    /**
     * Filled either from the AnnexEntity passed to init or by a successful parse; these start as
     * empty strings.
     */
    public String url = "";
    public String img = "";
    public String title = "";
    public String desc = "";
    /**
     * True only after init with an entity or after a successful parse; both remove icons set it
     * back to false.
     */
    public boolean haveData = false;

    RelativeLayout linkInputRl;
    NestEditText linkInputText;
    public PublishAnnexLinkInfoView linkInfoView;
    ImageView removeIv;
    ImageView editRemoveIv;

    /**
     * Child views are not looked up here, so nothing works until init is called after inflation.
     */
    public PublishAnnexLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Pattern getPattern() {
        return Pattern.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");
    }

    /**
     * Starts in input mode with nothing preloaded.
     */
    public void init(OnAnnexLinkListener listener) {
        init(listener, null);
    }

    /**
     * Looks up the child views, clears the input and then picks one of two modes. With an entity,
     * the card shows the saved data at once and haveData becomes true. Without one, the input row
     * is shown and the card is hidden.
     */
    public void init(OnAnnexLinkListener listener, AnnexEntity annexEntity) {
        haveData = false;
        mListener = listener;
        linkInputRl = (RelativeLayout) findViewById(R.id.linkInputRl);
        linkInputText = (NestEditText) findViewById(R.id.linkInputText);
        linkInfoView = (PublishAnnexLinkInfoView) findViewById(R.id.linkInfoView);
        removeIv = (ImageView) findViewById(R.id.removeIv);
        editRemoveIv = (ImageView) findViewById(R.id.editRemoveIv);
        // Runs before this call adds its watcher, so clearing the box does not start a parse from
        // it.
        linkInputText.setText("");

        if (annexEntity != null) {
            linkInputRl.setVisibility(GONE);
            linkInfoView.setVisibility(VISIBLE);
            url = annexEntity.getBaseUrl();
            img = annexEntity.getCoverUrl();
            title = annexEntity.getAnnexTitle();
            desc = annexEntity.getAnnexContent();
            haveData = true;
            // The card draws from the entity itself; the fields above hold the same values so the
            // caller can read them back.
            linkInfoView.init(getContext(), annexEntity);
            // In input mode the remove icon keeps whatever visibility the layout gives it until a
            // parse finishes or fails.
            removeIv.setVisibility(VISIBLE);
        } else {
            linkInputRl.setVisibility(VISIBLE);
            linkInfoView.setVisibility(GONE);
        }

        // Both remove icons only clear haveData and notify the listener; they change no visibility
        // here and leave url, img, title and desc as they were.
        removeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                haveData = false;
                if (mListener != null)
                    mListener.onHidden();
            }
        });

        // Same behaviour as the removeIv handler above.
        editRemoveIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                haveData = false;
                if (mListener != null)
                    mListener.onHidden();
            }
        });

        // Every text change re-checks the whole box, so a parse starts as soon as the text
        // contains a match.
        linkInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = linkInputText.getText().toString().trim();

                if (!TextUtils.isEmpty(content)) {
                    if (content.contains("http")) {
                        Pattern p = getPattern();
                        Matcher m = p.matcher(content);
                        // groupCount counts the groups in the pattern, not the matches, so its
                        // value is fixed and the branch is decided by find().
                        int count = m.groupCount();
                        Log.d("parseUrl", "group: " + m.groupCount());
                        if (m.find() && count > 0) {
                            // group(0) is the whole first match, so any text around the address is
                            // dropped.
                            content = m.group(0);

                            Log.d("parseUrl", "parseUrl: " + content);
                            // The input row is swapped for the card with placeholder text before
                            // the request starts, so the user sees progress while the page loads.
                            CommonUtils.hideSoftInput(getContext(), linkInputText);
                            linkInputRl.setVisibility(GONE);
                            linkInfoView.setVisibility(VISIBLE);
                            linkInfoView.setData("", "正在解析链接...", "稍等片刻");

                            // Fetching and parsing run on the io scheduler, and the result is
                            // delivered on the main thread, where the views are updated.
                            Observable.just(content)
                                    .map(new Function<String, HashMap<String, String>>() {
                                        @Override
                                        public HashMap<String, String> apply(String url) throws Exception {
                                            HashMap<String, String> map = new HashMap<>();
                                            Connection connection = Jsoup.connect(url);
                                            Map<String, String> headers = new HashMap<>();
                                            headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/63.0.3239.108 Safari/537.36");
                                            headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
                                            headers.put("Accept-Language", "zh-cn,zh;q=0.5");
                                            headers.put("Accept-Encoding", "gzip, deflate");
                                            headers.put("Cache-Control", "max-age=0");
                                            headers.put("Connection", "keep-alive");
                                            // Any exception thrown here, such as a network or HTTP
                                            // error or an address Jsoup cannot connect to, ends in
                                            // the error callback below.
                                            Document doc = connection.headers(headers).get();

                                            // Only meta tags inside head are searched.
                                            Elements elements = doc.head().getElementsByTag("meta");

                                            String metaName = "", metaDescription = "", metaImg = "";

                                            // 从 meta 标签中提取标题、图片和描述
                                            for (Element e : elements) {
                                                Log.d("annexLinkView", "element: " + e.tagName() + "    string: " + e.toString() + "  size: " + elements.size());
                                                // Each tag is checked by itemprop first, then name,
                                                // then property. A later matching tag overwrites an
                                                // earlier one, so the last match in head wins.
                                                String elementName = e.hasAttr("itemprop") ? e.attr("itemprop") : "";
                                                if (elementName.equals("name")) {
                                                    metaName = e.attr("content");
                                                } else if (elementName.equals("image")) {
                                                    metaImg = e.attr("content");
                                                } else if (elementName.equals("description")) {
                                                    metaDescription = e.attr("content");
                                                } else {
                                                    // Reached for a tag whose itemprop is missing or is
                                                    // not one of the three; a name of description fills
                                                    // only the description.
                                                    elementName = e.hasAttr("name") ? e.attr("name") : "";
                                                    if (elementName.equals("description")) {
                                                        metaDescription = e.attr("content");
                                                    } else {
                                                        elementName = e.hasAttr("property") ? e.attr("property") : "";
                                                        if (elementName.equals("og:title")) {
                                                            metaName = e.attr("content");
                                                        } else if (elementName.equals("og:image")) {
                                                            metaImg = e.attr("content");
                                                        } else if (elementName.equals("og:description")) {
                                                            metaDescription = e.attr("content");
                                                        }
                                                    }
                                                }
                                            }

                                            Log.d("annexLinkView", "metaName: " + metaName + " metaImg: " + metaImg + " metaDescription: " + metaDescription);
                                            // The fallbacks are the head's title text for a
                                            // missing title and, for a missing image, the first
                                            // img in the whole document, with abs:src resolving a
                                            // relative source against the page address.
                                            if (TextUtils.isEmpty(metaName)) {
                                                metaName = doc.head().getElementsByTag("title").text();
                                            }

                                            if (TextUtils.isEmpty(metaImg)) {
                                                Elements imgElements = doc.getElementsByTag("img");
                                                if (imgElements.size() > 0)
                                                    metaImg = imgElements.get(0).attr("abs:src");
                                            }
                                            map.put("code", "1");
                                            // The description is cut to 50 characters and the
                                            // title to 15. For example, a 120-character
                                            // description keeps its first 50, and with no title at
                                            // all the title becomes that same 50-character text.
                                            // If both are empty, title and content are empty
                                            // strings.
                                            String tempDesc = metaDescription.substring(0, Math.min(50, metaDescription.length()));
                                            map.put("title", TextUtils.isEmpty(metaName) ? tempDesc : metaName.substring(0, Math.min(15, metaName.length())));
                                            map.put("content", TextUtils.isEmpty(metaDescription) ? "" : tempDesc);
                                            // This is the matched address passed into map, not any
                                            // address reached after redirects.
                                            map.put("url", url);
                                            map.put("img", metaImg);
                                            return map;
                                        }
                                    }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(map -> {
                                                // url is taken from the content field as it stands
                                                // when the result arrives, not from the map.
                                                url = content;
                                                haveData = true;
                                                // Assigning to img, title and desc inside the
                                                // argument list also keeps them on the view's public
                                                // fields for the caller. A title or content that
                                                // comes back empty shows "未知" and stores an empty
                                                // title or desc field. An empty image is
                                                // still stored.
                                                linkInfoView.setData((img = map.get("img")), TextUtils.isEmpty(title = map.get("title")) ? "未知" : title, TextUtils.isEmpty(desc = map.get("content")) ? "未知" : desc);
                                                // Tapping the card opens the stored url through a
                                                // chooser of apps that can view it.
                                                linkInfoView.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent actionView = new Intent();
                                                        actionView.setAction(Intent.ACTION_VIEW);
                                                        actionView.setData(Uri.parse(url));
                                                        getContext().startActivity(Intent.createChooser(actionView, "请选择浏览器"));
                                                    }
                                                });

                                                // The remove icon becomes visible after a parse,
                                                // whether the parse succeeds or fails.
                                                removeIv.setVisibility(VISIBLE);

                                                if (mListener != null)
                                                    mListener.parseSuccess();

                                            }, e -> {
                                                // On failure the card keeps its placeholder text and
                                                // haveData is not changed.
                                                e.printStackTrace();
                                                removeIv.setVisibility(VISIBLE);
                                                AppToast.showCustomText1(getContext(), "解析失败");
                                            }
                                    );
                        }
                    }
                }
            }
        });
    }

    /**
     * Both callbacks run on the main thread: onHidden from either remove icon, and parseSuccess
     * once a result has been stored and shown.
     */
    public interface OnAnnexLinkListener {
        void onHidden();

        void parseSuccess();
    }

}
