/*
 * Shows a cover image, title and text for an audio entry and handles taps on the whole view.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DialogLiveWindowIntercept;

public class PublishAnnexTingInfoView extends RelativeLayout {

    public PublishAnnexTingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ImageView tingIv;
    TextView tingTitleTv;
    TextView tingContentTv;

    /**
     * Looks up the three child views on each call, so the layout must already contain tingIv,
     * tingTitleTv and tingContentTv; title and content are set as given, even when empty.
     */
    public void setData(String coverUrl,String title,String content,final  String tingAlumId,final String tingVoiceId) {
        tingIv = findViewById(R.id.tingIv);
        tingTitleTv = findViewById(R.id.tingTitleTv);
        tingContentTv = findViewById(R.id.tingContentTv);

        GlideUtil.loadIcon(getContext(), coverUrl, tingIv, R.mipmap.default_icon);
        tingTitleTv.setText(title);
        tingContentTv.setText(content);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // When the live-window intercept applies, it is shown with its label and the
                    // tap goes no further.
                    if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                        DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(), "听电台");
                        return;
                    }
                    if (!TextUtils.isEmpty(tingVoiceId) && !TextUtils.isEmpty(tingAlumId)
                            ) {
                    } else if (!TextUtils.isEmpty(tingAlumId)) {
                    }
                } catch (Exception e) {
                    // Any exception from the tap handling is printed and swallowed, so a failure
                    // here never reaches the caller.
                    e.printStackTrace();
                }
            }
        });
    }
}
