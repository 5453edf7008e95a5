/*
 * Renders a chat message whose custom payload is a rank notice as a certificate-style card with
 * the sender avatar, title, underlined content, date, a QR code and a tip line. layoutViews parses
 * the payload, fills the card and wires two buttons: one opens the rank web page after an age
 * check against the current day, week or month, the other opens a bottom share dialog. While that
 * dialog is open the message's showShare flag is false and the row is rebound; dismissal sets the
 * flag back and rebinds again. Sharing draws either the on-screen card clRank or a separately
 * inflated share layout to a bitmap, then saves the bitmap or hands it on.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.util.FileUtil;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageRank;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.MediaMessageBean;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.QRCodeUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Extends MessageBaseHolder directly and overrides layoutViews, so this holder binds the whole row
 * itself; the views are looked up once in the constructor from rootView, which is read after
 * super(itemView) and so has to be assigned by the base constructor.
 */
public class MessageCustomRankHolder extends MessageBaseHolder {

    /**
     * clRank is the container that the chat and discovery share options draw to a bitmap, so
     * whatever it shows on screen is exactly what they share.
     */
    private ImageView ivHead;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvShare;
    private TextView tvDate;
    private ConstraintLayout clRank;
    private ConstraintLayout clCode;
    private ImageView ivCode;
    private TextView tvTip;
    private TextView tvRank;

    public MessageCustomRankHolder(View itemView) {
        super(itemView);
        ivHead = rootView.findViewById(R.id.ivHead);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvContent = rootView.findViewById(R.id.tvContent);
        tvShare = rootView.findViewById(R.id.tvShare);
        tvDate = rootView.findViewById(R.id.tvDate);
        clRank = rootView.findViewById(R.id.clRank);
        clCode = rootView.findViewById(R.id.clCode);
        ivCode = rootView.findViewById(R.id.ivCode);
        tvTip = rootView.findViewById(R.id.tvTip);
        tvRank = rootView.findViewById(R.id.tvRank);
    }

    /**
     * Builds the two-line tip: the first line is twelve characters and the newline sits at index
     * 12, so the span starting at 13 covers only the second line and draws it at 1.72 times the
     * normal size. INCLUSIVE_INCLUSIVE means text inserted at either edge of the span would take
     * the larger size too.
     */
    private SpannableString getShareTipText() {
        SpannableString text = new SpannableString("扫码或长按图片识别二维码\n下载星河谷APP");
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.72f);
        text.setSpan(sizeSpan, 13, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return text;
    }

    // Builds an offscreen view that is rendered to a bitmap for WeChat sharing
    private View getShareView(Context context, final MessageRank messageRank) {
        // Inflated with no parent and never attached, so it exists only to be drawn to a bitmap,
        // and a new one is built on every tap of the two external share options.
        View shareView = LayoutInflater.from(context).inflate(R.layout.message_adapter_item_rank_share, null, false);
        ImageView ivHead = shareView.findViewById(R.id.ivHeadShare);
        TextView tvTitle = shareView.findViewById(R.id.tvTitleShare);
        TextView tvContent = shareView.findViewById(R.id.tvContentShare);
        TextView tvDate = shareView.findViewById(R.id.tvDateShare);
        ImageView ivCode = shareView.findViewById(R.id.ivCodeShare);
        TextView tvTip = shareView.findViewById(R.id.tvTipShare);
        GlideUtil.loadIcon(itemView.getContext(), messageRank.getAvatar(), ivHead, R.mipmap.default_header_icon);
        tvTitle.setText(messageRank.getTitle());
        tvContent.setText(messageRank.getContent());
        // Paint.setFlags replaces every paint flag with the underline flag alone, so any other
        // flag earlier set on this paint is cleared.
        tvContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Unlike the on-screen card, the share card puts an app-name line above the date and does
        // not append the closing line to the content; every hyphen in the date becomes a dot.
        tvDate.setText("星河谷\n" + messageRank.getDate().replace("-", "."));
        // The QR link carries the current user's avatar, uid (twice) and age from UserConfig; its
        // side is 210 dip converted to pixels for the screen density, e.g. 420 px at density 2.0,
        // and the logo resource is decoded anew on each call.
        ivCode.setImageBitmap(QRCodeUtil.createQRImage("http://h5.app.example/album/pages/island/downapp?avatar=" + UserConfig.getInstance().getAvatar() + "&groups=3&from_uid=" + UserConfig.getInstance().getUid() + "&inviteCode=" + UserConfig.getInstance().getUid() + "&age=" + UserConfig.getInstance().getAge(),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, itemView.getContext().getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, itemView.getContext().getResources().getDisplayMetrics()),
                BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.icon_share_logo)));
        tvTip.setText(getShareTipText());
        return shareView;
    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        // The custom element bytes are decoded with the platform default charset, and the JSON has
        // two levels: an outer MessageCustom whose content string is itself parsed as a
        // MessageRank.
        String message = new String(msg.getTimMessage().getCustomElem().getData());
        // Any failure here, such as malformed JSON or a null date reaching replace, is only
        // printed; views set before the failure keep the new values while later ones keep whatever
        // an earlier bind left on this recycled holder.
        try {
            MessageCustom messageCustom = gson.fromJson(message, MessageCustom.class);
            final MessageRank messageRank = gson.fromJson(messageCustom.content, MessageRank.class);
            GlideUtil.loadIcon(itemView.getContext(), messageRank.getAvatar(), ivHead, R.mipmap.default_header_icon);
            tvTitle.setText(messageRank.getTitle());
            // Only the on-screen card appends the fixed closing line to the content.
            tvContent.setText(messageRank.getContent() + "\n特发此状，以兹鼓励");
            tvContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvDate.setText(messageRank.getDate().replace("-", "."));
            ivCode.setImageBitmap(QRCodeUtil.createQRImage("http://h5.app.example/album/pages/island/downapp?avatar=" + UserConfig.getInstance().getAvatar() + "&groups=3&from_uid=" + UserConfig.getInstance().getUid() + "&inviteCode=" + UserConfig.getInstance().getUid() + "&age=" + UserConfig.getInstance().getAge(),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, itemView.getContext().getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, itemView.getContext().getResources().getDisplayMetrics()),
                    BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.icon_share_logo)));
            tvTip.setText(getShareTipText());
            // INVISIBLE rather than GONE keeps the button's space, so the card does not shift when
            // the URL is missing; the exposure event is logged on every bind that has a URL, so a
            // row scrolled back into view logs it again.
            tvRank.setVisibility(TextUtils.isEmpty(messageRank.getUrl()) ? View.INVISIBLE : View.VISIBLE);
            if (!TextUtils.isEmpty(messageRank.getUrl())) {
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_list_reportcard_exposure");
            }
            tvRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(messageRank.getUrl())) {
                        AppToast.showCustomText1(itemView.getContext(), "未配置链接");
                        return;
                    }
                    // The three formats give the current time as year plus day, year plus month,
                    // and year plus week-in-month, since "WW" in SimpleDateFormat is the week
                    // within the month.
                    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
                    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
                    SimpleDateFormat weekFormat = new SimpleDateFormat("yyyyWW");
                    String dayTime = dayFormat.format(Calendar.getInstance().getTime());
                    String monthTime = monthFormat.format(Calendar.getInstance().getTime());
                    String weekTime = weekFormat.format(Calendar.getInstance().getTime());
                    LogUtil.d("rankTime current dayTime: " + dayTime
                            + " monthTime: " + monthTime
                            + " weekTime: " + weekTime
                            + "  serverTime: " + messageRank.getBillboardDate());
                    String billboardDate = messageRank.getBillboardDate();
                    // With an empty billboardDate no age check runs and the page always opens;
                    // otherwise types 1, 2 and 3 compare the day, week and month strings with it,
                    // and a compareTo result greater than 1 shows a toast and stops. Any other
                    // type skips the check.
                    if (!TextUtils.isEmpty(billboardDate)) {
                        if (messageRank.getType() == 1 && dayTime.compareTo(billboardDate) > 1) {
                            AppToast.showCustomText1(itemView.getContext(), "榜单太早啦，请查看最新的榜单吧~");
                            return;
                        }
                        if (messageRank.getType() == 2 && weekTime.compareTo(billboardDate) > 1) {
                            AppToast.showCustomText1(itemView.getContext(), "榜单太早啦，请查看最新的榜单吧~");
                            return;
                        }
                        if (messageRank.getType() == 3 && monthTime.compareTo(billboardDate) > 1) {
                            AppToast.showCustomText1(itemView.getContext(), "榜单太早啦，请查看最新的榜单吧~");
                            return;
                        }
                    }
                    // Reached only past every check: the click event is logged, then the web route
                    // opens with the URL under the key "Web".
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_list_reportcard");
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web", messageRank.getUrl())
                            .navigation(itemView.getContext());
                }
            });
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_listnotice_keepshare", new Pair<String, String>("uid", UserConfig.getInstance().getUid()));
                    // In multi-select mode the tap does nothing after logging; otherwise showShare
                    // is cleared and the row rebound before the dialog opens, using the position
                    // captured at bind time.
                    if (!isShowSelect()) {
                        msg.setShowShare(false);
                        mAdapter.notifyItemChanged(position);
                        showShareDialog(itemView.getContext(), msg, messageRank, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom sheet whose chat, discovery and two external share handlers each draw a bitmap and
     * skip all further work when drawing returns null; the two award icons are hidden.
     */
    public void showShareDialog(final Context context, final MessageInfo messageInfo, final MessageRank rank, final int position) {
        ADialog.newBuilder().with(context)
                .gravity(Gravity.BOTTOM)
                .viewVisible(R.id.chatTv, View.VISIBLE)
                .viewVisible(R.id.wechatTv, View.VISIBLE)
                .viewVisible(R.id.wechatMomentsTv, View.VISIBLE)
                .viewVisible(R.id.shareChatAwardIv, View.GONE)
                .viewVisible(R.id.shareWechatMomentsAwardIv, View.GONE)
                .layoutId(R.layout.layout_live_room_menu)
                .viewOnClickDismissListener(R.id.chatTv, (dialog, view) -> {
                    // Captures the on-screen card clRank rather than the share layout; the file
                    // name is fixed, so each chat share overwrites the previous rankShare.png in
                    // the external cache directory.
                    Bitmap bitmap = ToolsUtils.convertViewToBitmap(clRank);
                    if (bitmap != null) {
                        File dir = context.getExternalCacheDir();
                        String fileName = "rankShare.png";
                        File imageFile = new File(dir, fileName);
                        BitmapUtil.saveBitmap(bitmap, imageFile);
                        String path = imageFile.getAbsolutePath();
                        try {
                            // insertImage adds a copy to the media store gallery; a
                            // FileNotFoundException is only printed, and scanning and navigation
                            // still go ahead.
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, fileName, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        MediaScannerConnection.scanFile(context, new String[]{imageFile.toString()}, new String[]{imageFile.getName()}, null);

                        // The conversation picker receives type 7 and the saved image path wrapped
                        // in a MediaMessageBean.
                        ARouter.getInstance().build("/tim/ConversationSelectActivity")
                                .withInt("TYPE", 7)
                                .withSerializable("CONTENT", new MediaMessageBean(imageFile.getPath()))
                                .navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.discoveryTv, (dialog, view) -> {
                    Bitmap bitmap = ToolsUtils.convertViewToBitmap(clRank);
                    if (bitmap != null) {
                        // A new, randomly named jpg under the image media directory is used each
                        // time, so discovery covers never overwrite one another; its path and name
                        // go to the publish screen.
                        File file = FileUtil.getRandomNewFile(FileUtil.getExternalMediaDirs(context, "Image"), "Image", ".jpg");
                        BitmapUtil.saveBitmap(bitmap, file);
                        ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                .withBoolean("isLeaderboardNoticePublish", true)
                                .withString("leaderboardNoticeCoverUrl", file.getPath())
                                .withString("leaderboardNoticeCoverName", file.getName())
                                .navigation(context);
                    }
                })
                .viewOnClickDismissListener(R.id.wechatTv, (dialog, view) -> {
                    // Both external share options draw the offscreen layout from getShareView
                    // instead of clRank, so they get the share variant of the card.
                    Bitmap bitmap = ToolsUtils.createBitmap2(context, getShareView(context, rank));
                    ShareUtils.shareImgToWechat(context, bitmap);
                }).viewOnClickDismissListener(com.eltaria.base.R.id.wechatMomentsTv, (dialog, view) -> {
            Bitmap bitmap = ToolsUtils.createBitmap2(context, getShareView(context, rank));
            ShareUtils.shareImgToWechatMoments(context, bitmap);
        })
                .viewOnClickDismissListener(com.eltaria.base.R.id.cancelTV, (dialog, view) -> {
                }).onDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(View view) {
                // Runs however the dialog closes, restoring showShare and rebinding the row at the
                // captured position, which undoes the change made when the share button was
                // tapped.
                messageInfo.setShowShare(true);
                mAdapter.notifyItemChanged(position);
            }
        })
                .width(1.0f)
                .show();
    }
}
