/*
 * Binds a custom chat message whose payload carries an image. It decodes the message's custom data
 * as JSON, sizes the image and a blur overlay to the image's aspect ratio, loads the thumbnail,
 * and wires clicks that open an image viewer through ARouter. On incoming messages flagged by
 * isReadingBurningBool, a blur overlay and a tip text cover the picture. Tapping that overlay
 * reports a delete-type click to the listener and opens the viewer with destroy set. When the
 * image has a file id, the viewer URL comes from a network check that runs on an IO thread and is
 * handled on the main thread.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.mmin18.widget.RealtimeBlurView;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageCustomImage;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class MessageCustomImageHolder extends MessageContentHolder {

    private RoundRectImageView contentImage;
    private ImageView videoPlayBtn;
    private TextView videoDurationText;

    private RoundRectFrameLayout rflBlur;
    private RealtimeBlurView blurView;
    private TextView tvTips;
    /**
     * Target length in pixels of the image's longer side; it is recomputed on every bind from
     * DEFAULT_MAX_SIZE dp and read by getImageParams.
     */
    private int defaultSize;

    public MessageCustomImageHolder(View itemView) {
        super(itemView);
    }

    private static final int DEFAULT_MAX_SIZE = 200;
    private static final int DEFAULT_FACE_MAX_SIZE = 200;
    private static final int DEFAULT_RADIUS = 10;

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_image_custom;
    }

    @Override
    public void initVariableViews() {
        contentImage = rootView.findViewById(R.id.content_image_iv);
        videoPlayBtn = rootView.findViewById(R.id.video_play_btn);
        videoDurationText = rootView.findViewById(R.id.video_duration_tv);

        rflBlur = rootView.findViewById(R.id.rflBlur);
        blurView = rootView.findViewById(R.id.blurView);
        tvTips = rootView.findViewById(R.id.tvTips);

    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {

        msgContentFrame.setBackground(null);
        // The custom element's bytes become a string in the platform default charset and are
        // parsed twice: first the outer MessageCustom envelope, then its content field as
        // MessageCustomImage.
        String strMessageCustom = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom custom = gson.fromJson(strMessageCustom, MessageCustom.class);
            final MessageCustomImage messageCustomImage = gson.fromJson(custom.content, MessageCustomImage.class);


            contentImage.setRadius(DEFAULT_RADIUS);
            // defaultSize must be set before the two getImageParams calls below, which scale from
            // it; at a display density of 3.0, 200 dp gives 600 px.
            defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_MAX_SIZE,
                    itemView.getResources().getDisplayMetrics());

            contentImage.setLayoutParams(getImageParams(contentImage.getLayoutParams(), messageCustomImage));
            // When width and height are known, the blur overlay gets the same computed size as the
            // image, so it covers it.
            rflBlur.setLayoutParams(getImageParams(rflBlur.getLayoutParams(), messageCustomImage));

            GlideUtil.loadImage(itemView.getContext(), messageCustomImage.getImageThumbUrl(), contentImage, R.drawable.shape_000000_r8);
            // The layout carries video controls; a still image always clears the duration text and
            // hides the play button.
            videoDurationText.setText("");
            videoPlayBtn.setVisibility(View.GONE);
            // The tip shows only for another user's message with the flag set; the overlay
            // visibility below uses the same condition, so tip and blur appear together.
            if (!msg.isSelf() && messageCustomImage.isReadingBurningBool()) {
                tvCommonTips.setVisibility(View.VISIBLE);
                tvCommonTips.setText("这是一张阅后即删照片，点击查看5秒后消失");
            } else {
                tvCommonTips.setVisibility(View.GONE);
            }
            rflBlur.setVisibility(msg.isSelf() || !messageCustomImage.isReadingBurningBool() ? View.GONE : View.VISIBLE);
            tvTips.setVisibility(View.GONE);
            rflBlur.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is reported with a fixed type string before the viewer opens;
                    // destroy is true whenever this overlay is visible, since it repeats the
                    // visibility condition.
                    onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_DELETE_MESSAGE", msg);
                    jumpChatImageActivity(messageCustomImage, messageCustomImage.isReadingBurningBool() && !msg.isSelf());

                }
            });
            contentImage.setClickable(true);
            contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the unblurred image always opens the viewer with destroy false.
                    jumpChatImageActivity(messageCustomImage, false);

                }
            });
            // Returning true consumes the long press so no click follows it; this view and the
            // overlay forward it only when a listener is set.
            contentImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageLongClick(view, position, msg);
                    }
                    return true;
                }
            });
            rflBlur.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageLongClick(view, position, msg);
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            // Any parse failure or null field is caught and printed, leaving the views as the
            // steps before it set them.
            e.printStackTrace();
        }
    }

    /**
     * Fits the image into a defaultSize square while keeping its aspect ratio, using integer
     * division. With defaultSize 600, a 1200x800 image gives 600x400 and an 800x1200 one gives
     * 400x600. If either dimension is 0, the params come back unchanged, which also avoids
     * dividing by zero.
     */
    private ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams params, MessageCustomImage messageCustomImage) {
        if (!(messageCustomImage.getWidth() == 0 || messageCustomImage.getHeight() == 0)) {
            if (messageCustomImage.getWidth() > messageCustomImage.getHeight()) {
                params.width = defaultSize;
                params.height = params.width * messageCustomImage.getHeight() / messageCustomImage.getWidth();
            } else {
                params.width = defaultSize * messageCustomImage.getWidth() / messageCustomImage.getHeight();
                params.height = defaultSize;
            }
        }
        return params;
    }

    /**
     * Opens the image viewer route with the image object and the destroy flag. A file id of 0 uses
     * the thumbnail URL directly; any other id first asks isFileExpired for the URL.
     */
    private void jumpChatImageActivity(final MessageCustomImage messageCustomImage, final boolean destroy) {
        if (messageCustomImage.getFileId() == 0) {
            ARouter.getInstance().build("/app/ChatImageActivity")
                    .withString("imageUrl", messageCustomImage.getImageThumbUrl())
                    .withSerializable("messageImage", messageCustomImage)
                    .withBoolean("destroy", destroy)
                    .navigation(itemView.getContext());
        } else {
            RetrofitManager.getRetrofit().create(IChatApi.class)
                    .isFileExpired(messageCustomImage.getFileId(), messageCustomImage.getImageThumbUrl(), null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(itemView.getContext()) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            super.onSuccess(s);
                            // An empty response opens nothing. Otherwise the viewer gets the url
                            // field, or an empty string if the JSON lacks it, as optString
                            // returns.
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject jsonObject = new JSONObject(s);
                                int status = jsonObject.optInt("status");
                                String url = jsonObject.optString("url");
                                ARouter.getInstance().build("/app/ChatImageActivity")
                                        .withString("imageUrl", url)
                                        .withSerializable("messageImage", messageCustomImage)
                                        .withBoolean("destroy", destroy)
                                        .navigation(itemView.getContext());
                            }
                        }
                    }, new ThrowableConsumer(itemView.getContext()) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            // Shows the error message as a toast when there is one, then leaves
                            // the rest of the handling to ThrowableConsumer.
                            if (!TextUtils.isEmpty(message)) {
                                AppToast.showCustomText1(itemView.getContext(), message);
                            }
                            return super.onErrorAll(code, message);
                        }
                    });
        }
    }
}
