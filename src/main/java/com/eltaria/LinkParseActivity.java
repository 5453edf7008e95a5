/*
 * Lets the user pick or type a web link, hands it to ParseWebUrlHelper, and shows the page's
 * title, its description and any image and video links found. parse() reads the link text, wraps
 * it in a map on an io thread, and then starts the helper on the main thread. That one map is then
 * the shared accumulator for every helper callback of the run. onFindUrl collects up to nine image
 * links and the first video link, onLoadContent fills the title and content views from meta tags,
 * and onComplete turns the collected links into ParseBean rows for LinkParseAdapter.
 */
package com.eltaria;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.activity.VideoPlayActivity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/app/LinkParseActivity")
public class LinkParseActivity extends BaseActivity {

    private String TAG = LinkParseActivity.class.getSimpleName();
    RecyclerView recyclerView;
    TextView linkTv;
    Button linkBtn;
    TextView titleTv;
    TextView contentTv;
    LinkParseAdapter adapter;
    /**
     * Links the random button picks from; the array is never modified, so its length bounds the
     * random index.
     */
    String[] linkList = {
            "https://www.zhihu.com",
            "https://zhuanlan.zhihu.com/p/610099926",
            "https://mp.weixin.qq.com/s/i2Xlr6XEpOXIJAQT76CE6Q",
            "https://mp.weixin.qq.com/s/ywO2kVflltge7oOBTPBtag",
            "http://wiki.sample-team.example/pages/viewpage.action?pageId=12976805",
            "https://img2.baidu.com/it/u=3202947311,1179654885&fm=253&fmt=auto&app=138&f=JPEG?w=800&h=500",
            "https://image.baidu.com/search/detail?ct=503316480&z=0&ipn=d&word=%E5%9B%BE%E7%89%87&hs=0&pn=1&spn=0&di=7189064908862914561&pi=0&rn=1&tn=baiduimagedetail&is=0%2C0&ie=utf-8&oe=utf-8&cl=2&lm=-1&cs=4288442628%2C1190354546&os=316201801%2C3507135350&simid=4288442628%2C1190354546&adpicid=0&lpn=0&ln=30&fr=ala&fm=&sme=&cg=&bdtype=0&oriquery=%E5%9B%BE%E7%89%87&objurl=https%3A%2F%2Fwww.ssfiction.com%2Fwp-content%2Fuploads%2F2020%2F08%2F20200805_5f2b1669e9a24.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3Fooo_z%26e3Bffutvpt5g_z%26e3Bv54AzdH3Fo4prAzdH3F1oprAzdH3Fdm90ll_z%26e3Bip4s&gsm=&islist=&querylist=&dyTabStr=MCwzLDEsNiw0LDIsNSw3LDgsOQ%3D%3D",
            "https://baike.baidu.com/link?url=1zy5ykxdjsEwYRcg-e0MNec_Bv1cc1Kjm77DINp_RzZR20kxQciUfGNhRb0Lg3fFCj7VSYekJFtNlO-Ea3ozweStxSUSeaKFjmFVBaLWdETC5s_NfQulgMxUpdGvDB4eMePCW1Qif2S-C3XRwgzIogE93HtLRAKDcjHEv7w11NW",
            "https://haokan.baidu.com/v?pd=wisenatural&vid=16978778943106515832",
            "https://www.gov.cn/",
            "https://lanhuapp.com/web/#/item/project/stage?pid=b070e46c-44d1-4a24-a3dc-c72a90fa8d07&image_id=f4e43be7-9a06-41d9-ad5d-7436875d7697&tid=1901c474-7afa-4b30-8f27-2aec0b5768da",
            "https://www.sample-company.example/",
            "https://haokan.baidu.com/?sfrom=baidu-top",
            "https://haokan.baidu.com/v?vid=5022633080206423028&tab=recommend&sfrom=recommend",
            "https://www.toutiao.com/?wid=1678274077570",
            "https://www.douyin.com/",
            "https://weibo.com/newlogin?tabtype=weibo&gid=102803&openLoginLayer=0&url=https%3A%2F%2Fweibo.com%2F",
            "https://www.kuaishou.com/new-reco",
            "https://www.zhihu.com/question/583974685/answer/2894624145"
    };
    @Override
    public Object layout() {
        return R.layout.activity_link_parse;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        linkTv = view.findViewById(R.id.linkTv);
        linkBtn = view.findViewById(R.id.linkBtn);
        titleTv = view.findViewById(R.id.titleTv);
        contentTv = view.findViewById(R.id.contentTv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts empty and is filled only by onComplete of a parse run.
        adapter = new LinkParseAdapter(mContext);
        recyclerView.setAdapter(adapter);
        linkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nextInt(linkList.length) yields 0 to 18 for the 19 entries, so every index is
                // valid; parse() then reads the link back from linkTv rather than taking it as an
                // argument.
                Random random = new Random();
                int i = random.nextInt(linkList.length);
                linkTv.setText(linkList[i]);
                parse();
            }
        });
        view.findViewById(R.id.clearIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the text is cleared; the previous title, content and list rows stay until
                // the next parse.
                linkTv.setText("");
            }
        });
    }

    @Override
    public void loadData() {
        // Parses a fixed link when the screen's data loads, going through the same text-view path
        // as the button.
        linkTv.setText("https://mp.weixin.qq.com/s/i2Xlr6XEpOXIJAQT76CE6Q");
        parse();
    }

    private void parse() {
        // Every exit of a run cancels this dialog: onComplete, onError, or the stream's own error
        // consumer.
        ProgressDialog.show(mContext, true, "等待...");
        // Observable.just captures the trimmed text at once on the calling thread, so the link
        // used is the one present when parse() is called; an empty field still runs through with
        // an empty url.
        Observable.just(linkTv.getText().toString().trim())
                .map(new Function<String, HashMap<String, Object>>() {
                    @Override
                    public HashMap<String, Object> apply(String s) throws Exception {
                        // The per-run result holder: url now, then img, video, code, title and
                        // content added by the callbacks below.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("url", s);
                        return map;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Created per run and captured by onFindUrl, so image links from an earlier
                    // run never carry over into this one.
                    List<String> metaImgList = new ArrayList<>();
                    // Casting mContext to Activity requires the context to be the hosting
                    // Activity; the helper from getInstance() is re-initialised with init on each
                    // run.
                    ParseWebUrlHelper.getInstance().init((Activity) mContext, s.get("url").toString())
                    .setOnParseListener(new ParseWebUrlHelper.OnParseWebUrlListener() {
                        @Override
                        public void onFindUrl(String webUrl) {
                            Log.d(TAG, "webUrl: " + webUrl);
                            // 收集页面中的图片链接，最多9个
                            Pattern p1 = Pattern.compile("(https?:[^:<>\"]*\\/)([^:<>\"]*)(\\.((png!thumbnail)|(png)|(jpg)|(webp)))");
                            // Only the first match in each reported string counts, and only while
                            // fewer than nine links are held; group(0) is the whole match, from
                            // the scheme through the image extension.
                            Matcher m1 = p1.matcher(webUrl);
                            if (m1.find() && metaImgList.size() < 9) {
                                String imgUrl = m1.group(0);
                                metaImgList.add(imgUrl);
                            }
                            // Put on every call, so once any URL has been reported the map holds
                            // the same growing list that onComplete reads back.
                            s.put("img", metaImgList);
                            // 记录第一个视频链接
                            Pattern pattern = Pattern.compile("https?:\\/\\/(.+\\/)+.+(\\.(swf|avi|flv|mpg|rm|mov|wav|asf|3gp|mkv|rmvb|mp4))");
                            Matcher matcher = pattern.matcher(webUrl);
                            // The null check keeps the first video link found and ignores later
                            // matches.
                            if (matcher.find() && s.get("video") == null) {
                                webUrl = matcher.group(0);
                                s.put("video", webUrl);
                            }
                        }

                        @Override
                        public void onLoadContent(Document doc) {
                            // The loop only writes every element to logcat; it has no effect on
                            // the result.
                            AbstractCollection<Element> allElements = doc.getAllElements();
                            Log.d(TAG, "allElements count: " + allElements.size());
                            for (Element element: allElements) {
                                Log.d(TAG, "element: " + element);
                            }
                            String title = "";
                            String content = "";
                            // Meta tags are scanned in document order and each match overwrites
                            // the earlier value, so the last matching tag wins; an itemprop name
                            // tag followed by an og:title tag leaves the og:title text as the
                            // title.
                            AbstractCollection<Element> elements =  doc.getElementsByTag("meta");
                            Log.d(TAG, "metaElements count: " + elements.size());
                            // 从meta标签中取标题和描述
                            for (Element element: elements) {
                                // The checks run in this order: itemprop name, itemprop
                                // description, name=description, then property og:title or
                                // og:description. Each tag matches at most one branch.
                                String metaItemProperty = element.hasAttr("itemprop") ? element.attr("itemprop") : "";
                                if (metaItemProperty.equals("name")) {
                                    title = element.attr("content");
                                    Log.d(TAG, "metaName1: " + title);
                                } else if (metaItemProperty.equals("description")) {
                                    content = element.attr("content");
                                    Log.d(TAG, "metaDescription1: " + content);
                                } else if ((element.hasAttr("name") ? element.attr("name") : "").equals("description")) {
                                    content = element.attr("content");
                                    Log.d(TAG, "metaDescription2: " + content);
                                } else {
                                    String metaProperty = element.hasAttr("property") ? element.attr("property") : "";
                                    if (metaProperty.equals("og:title")) {
                                        title = element.attr("content");
                                        Log.d(TAG, "metaName3: " + title);
                                    } else if (metaProperty.equals("og:description")) {
                                        content = element.attr("content");
                                        Log.d(TAG, "metaDescription3: " + content);
                                    }
                                }
                            }
                            // When no meta tag supplied a title, this falls back to the text of
                            // the title tags in head; text() yields an empty string when there are
                            // none.
                            if (TextUtils.isEmpty(title)) {
                                title = doc.head().getElementsByTag("title").text();
                            }
                            s.put("code", "1");
                            // The title falls back to the description, so the stored title is
                            // empty only when the content is empty too.
                            s.put("title", !TextUtils.isEmpty(title) ? title :  content);

                            s.put("content", content);

                            // Effectively final copies, needed for use inside the anonymous
                            // Runnable.
                            String finalTitle = title;
                            String finalContent = content;
                            // Posting to the main looper keeps the TextView updates on the UI
                            // thread, whichever thread invokes this callback.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    titleTv.setText("标题: \n" + finalTitle);
                                    contentTv.setText("内容: \n" + finalContent);
                                }
                            });
                        }

                        @Override
                        public void onError(String errorMsg) {
                            // The list keeps its previous rows; only the dialog is dismissed and
                            // the helper's message shown.
                            ProgressDialog.cancel();
                            AppToast.showCustomText1(mContext,errorMsg);
                            Log.d(TAG, "errorMsg: " + errorMsg);
                        }

                        @Override
                        public void onComplete() {
                            ProgressDialog.cancel();
                            List<String> imgs = (List<String>) s.get("img");
                            String video = (String) s.get("video");
                            List<ParseBean> parseBeans = new ArrayList<>();
                            // Images come first and are capped at nine again here; the single
                            // video row, if any, is appended last, so at most ten rows appear.
                            for (String url: imgs) {
                                if (parseBeans.size() >= 9) {
                                    break;
                                }
                                ParseBean bean = new ParseBean();
                                bean.img = url;
                                parseBeans.add(bean);
                            }
                            if (!TextUtils.isEmpty(video)) {
                                ParseBean bean = new ParseBean();
                                bean.video = video;
                                parseBeans.add(bean);
                            }
                            adapter.setDataList(parseBeans);
                        }
                    })
                    .startParse();
                }, e -> {
                    // Error path for the Rx stream itself, as when the map or subscriber throws,
                    // separate from the helper's onError; it shows a generic failure message.
                    ProgressDialog.cancel();
                    e.printStackTrace();
                    AppToast.showCustomText1(mContext, "解析失败");
                });
    }

    /**
     * Binds ParseBean rows into item_link_parse; each row shows either an image or a video
     * thumbnail with a play icon.
     */
    public class LinkParseAdapter extends ListBaseAdapter<ParseBean> {

        public LinkParseAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_link_parse;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ParseBean bean = getDataList().get(position);
            ImageView ivIv = (ImageView) holder.getView(R.id.iv);
            ImageView playIv = (ImageView) holder.getView(R.id.playIv);
            // Reset first because holders are recycled; without it a play icon from an earlier
            // video row would stay visible on an image row.
            playIv.setVisibility(View.GONE);
            // img takes precedence, so a bean with both fields set would render as an image.
            if (!TextUtils.isEmpty(bean.img)) {
                GlideMediaUtil.loadIcon(mContext, bean.img, ivIv);
            } else if (!TextUtils.isEmpty(bean.video)) {
                // The video URL itself is given to the image loader as the thumbnail source.
                GlideMediaUtil.loadIcon(mContext, bean.video, ivIv);
                playIv.setVisibility(View.VISIBLE);
                playIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoPlayActivity.startSelf(mContext, bean.video, bean.video);
                    }
                });
            }
        }
    }

    /**
     * One list row; onComplete sets exactly one of img or video on each instance.
     */
    public class ParseBean {
        String img;
        String video;
    }
}
