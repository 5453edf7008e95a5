/*
 * Renders a link annex as one of two cards: a plain link card with a cover, title and summary, or
 * an offline card driven by a JSON extra payload. init hides both containers, lets the
 * four-argument setData pick a card from the payload's type field, and sets a click that opens the
 * annex's base URL or link address. The three-argument setData fills only the plain card.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.OfflineCardInfoView;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.net.glide.GlideUtil;

import org.json.JSONObject;

/**
 * 发布引用 - 链接信息
 */
public class PublishAnnexLinkInfoView extends RelativeLayout {


    ViewGroup linkContentRl;
    ViewGroup linkOfflineView;
    ImageView linkIv;
    TextView linkTitleTv,linkContentTv;
    TextView offlineTitleIv;
    OfflineCardInfoView offlineCardInfoView;
    TextView peopleNumTv;



    public PublishAnnexLinkInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses the first entry of the dynamic's pics, so that list must hold at least one annex.
     */
    public void init(Context context, DiscoveryDynamicEntity discoveryDynamicEntity) {
        AnnexEntity annexEntity = discoveryDynamicEntity.getPics().get(0);
        init(context, annexEntity);
    }

    public void setData(String dataCoverUrl, String dataAnnexTitle, String dataAnnexContent,String dataExtra) {

        // A null, empty or malformed payload, or one without a type field, leaves type at 0 and
        // falls through to the plain card.
        JSONObject extraJson=null;
        int type=0;
        if(!TextUtils.isEmpty(dataExtra))
        {
            try {
                extraJson = new JSONObject(dataExtra);
                type=extraJson.optInt("type",0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(type>0)
        {
            // Type 1 fills the offline card, with the interested-people count read from
            // peopleNumber and defaulting to 0; for example {"type":1,"peopleNumber":12} shows a
            // count of 12. Other positive types only hide the offline container.
            if(type==1)
            {
                linkOfflineView = findViewById(R.id.linkOfflineView);
                linkOfflineView.setVisibility(VISIBLE);
                offlineTitleIv = findViewById(R.id.offlineTitleIv);
                offlineCardInfoView = findViewById(R.id.offlineCardInfoView);
                peopleNumTv = findViewById(R.id.peopleNumTv);
                offlineTitleIv.setText(dataAnnexTitle);
                offlineCardInfoView.initData(dataCoverUrl,extraJson);
                peopleNumTv.setText(String.format("感兴趣：%s人",extraJson.optInt("peopleNumber",0)));

            }else
            {
                linkOfflineView.setVisibility(GONE);
            }
        }
        else {
            // An empty title or content is replaced with the unknown-text placeholder before the
            // plain card is filled.
            String annexTitle = TextUtils.isEmpty(dataAnnexTitle) ? "未知" : dataAnnexTitle;
            String annexContent = TextUtils.isEmpty(dataAnnexContent) ? "未知" : dataAnnexContent;
            setData(dataCoverUrl, annexTitle, annexContent);

        }

    }

    public void init(Context context, AnnexEntity annexEntity){
        linkContentRl = findViewById(R.id.linkContentRl);
        linkOfflineView = findViewById(R.id.linkOfflineView);
        // Both containers start hidden so that only the one chosen by setData becomes visible.
        linkContentRl.setVisibility(GONE);
        linkOfflineView.setVisibility(GONE);
        String dataExtra=annexEntity.getExtraData();
        setData(annexEntity.getCoverUrl(), TextUtils.isEmpty(annexEntity.getAnnexTitle()) ? "未知" : annexEntity.getAnnexTitle(),
                TextUtils.isEmpty(annexEntity.getAnnexContent()) ? "未知" : annexEntity.getAnnexContent(),dataExtra);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty baseUrl takes priority over linkAddress; if both are empty, the tap
                // does nothing.
                if (!TextUtils.isEmpty(annexEntity.baseUrl)) {
                    ActivityConTroller.toPage(context, annexEntity.getBaseUrl());
                } else {
                    if (!TextUtils.isEmpty(annexEntity.linkAddress)) {
                        ActivityConTroller.toPage(context, annexEntity.linkAddress);
                    }
                }
            }
        });



    }

/**
 * Looks up the plain-card views on each call and makes their container visible; the cover falls
 * back to the link default image when it cannot be loaded.
 */
public void setData(String dataCoverUrl,String dataAnnexTitle,String dataAnnexContent)
{
    linkContentRl = findViewById(R.id.linkContentRl);

    linkIv = findViewById(R.id.linkIv);
    linkTitleTv = findViewById(R.id.linkTitleTv);
    linkContentTv = findViewById(R.id.linkContentTv);
    linkContentRl.setVisibility(VISIBLE);
    GlideUtil.loadIcon(getContext(), dataCoverUrl, linkIv, R.mipmap.link_default_img);
    linkTitleTv.setText(dataAnnexTitle);
    linkContentTv.setText(dataAnnexContent);

}



}
