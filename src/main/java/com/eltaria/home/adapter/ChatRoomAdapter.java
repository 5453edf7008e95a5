/*
 * Shows a mixed list of chat rooms, karaoke rooms and a banner in one RecyclerView.
 * getItemViewType picks the row type from the class of each data item, and onCreateViewHolder
 * inflates a layout and holder subclass for that type. onBindItemHolder dispatches on the holder
 * subclass, then checks the item's class again before casting. Room and karaoke titles start with
 * an animated GIF placed in an ImageSpan. Its callback routes redraws and frame timing through the
 * hosting TextView, and its draw override centres the image on the text line.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.R;
import com.eltaria.common.widget.RtcPartyBannerView;
import com.eltaria.home.bean.ChatRoomListBean;
import com.eltaria.ktv.bean.RoomListInfo;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import pl.droidsonroids.gif.GifDrawable;

public class ChatRoomAdapter extends ListBaseAdapter<Object> {
    /**
     * These values must match the literal 0 and 1 tested in onCreateViewHolder; any other value
     * gets a banner holder.
     */
    public static final int CHAT_ROOM_TYPE = 0;
    public static final int KTV_CHAT_ROOM_TYPE = 1;
    public static final int BANNER_TYPE = 2;

    public ChatRoomAdapter(Context context) {
        super(context);
    }
    @Override
    public int getItemViewType(int position) {
        // Integer items and any unrecognised class both map to BANNER_TYPE, so an unexpected
        // object becomes a banner row rather than failing here.
        if (getDataList().get(position) instanceof ChatRoomListBean.ChatRoomsbean){
            return CHAT_ROOM_TYPE;
        }else if (getDataList().get(position) instanceof RoomListInfo.RoomListDTO){
            return KTV_CHAT_ROOM_TYPE;
        }else if (getDataList().get(position) instanceof Integer){
            return BANNER_TYPE;
        }
        return BANNER_TYPE;
    }

    @Override
    public int getLayoutId() {
        // onCreateViewHolder below chooses the layout by view type on its own.
        return R.layout.item_chat_rooms;
    }
    /**
     * Backgrounds and type icons cycle by position; for example, position 5 gives 5 % 4 = 1, the
     * second entry of each array. Both arrays have four entries, so a row's background and icon
     * always come from the same index.
     */
    int[] bgRes = {R.mipmap.icon_chatroom_bg_1, R.mipmap.icon_chatroom_bg_2, R.mipmap.icon_chatroom_bg_3, R.mipmap.icon_chatroom_bg_4};
    int[] typeRes = {R.mipmap.icon_chatroom_type_1, R.mipmap.icon_chatroom_type_2, R.mipmap.icon_chatroom_type_3, R.mipmap.icon_chatroom_type_4};

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Both the holder and the item class are checked, so a mismatch between them leaves the
        // row unbound instead of throwing ClassCastException.
        if (holder instanceof ChatRoomViewHolder){
            if (getDataList().get(position) instanceof ChatRoomListBean.ChatRoomsbean) {
                ChatRoomListBean.ChatRoomsbean model = (ChatRoomListBean.ChatRoomsbean) getDataList().get(position);
                ImageView bgIv = (ImageView) holder.getView(R.id.bgIv);
                ImageView typeIv = (ImageView) holder.getView(R.id.typeIv);
                ImageView avatarIv = (ImageView) holder.getView(R.id.avatarIv);
                TextView nameTv = (TextView) holder.getView(R.id.nameTv);
                TextView numTv = (TextView) holder.getView(R.id.numTv);
                TextView emptyTv = (TextView) holder.getView(R.id.emptyTv);

                bgIv.setBackgroundResource(bgRes[position % bgRes.length]);
                typeIv.setBackgroundResource(typeRes[position % typeRes.length]);
                // A gid of 0 shows the empty text and hides the room's avatar, name and count.
                if (model.gid != 0) {
                    emptyTv.setVisibility(View.GONE);
                    avatarIv.setVisibility(View.VISIBLE);
                    nameTv.setVisibility(View.VISIBLE);
                    numTv.setVisibility(View.VISIBLE);
                    GlideUtil.loadIcon(mContext, model.avatar, avatarIv);
                    numTv.setText(String.format("%d人活跃", model.peopleNumber));
                    // 同城聊天
                    nameTv.setText("");
                    SpannableString ss = new SpannableString(" ");
                    // A new GifDrawable is created on every bind of this row.
                    Drawable mDrawable = GifDrawable.createFromResource(mContext.getResources(),
                            R.drawable.v9200_same_city_chat);
                    // Bounds of half the intrinsic size draw the animation at half scale; the draw
                    // override below centres the image using these bounds.
                    mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth() / 2, mDrawable.getIntrinsicHeight() / 2);
                    // The callback makes each new frame invalidate the text view and runs frame
                    // updates on its message queue; without it the GIF would not animate inside
                    // the span.
                    mDrawable.setCallback(new Drawable.Callback() {
                        @Override
                        public void invalidateDrawable(@NonNull Drawable who) {
                            nameTv.invalidate();
                        }

                        @Override
                        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
                            nameTv.postDelayed(what, when);
                        }

                        @Override
                        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
                            nameTv.removeCallbacks(what);
                        }
                    });
                    // The span covers the single placeholder space, so the image takes that
                    // character's place.
                    ss.setSpan(new ImageSpan(mDrawable) {
                        @Override
                        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                                         float x, int top, int y, int bottom, @NonNull Paint paint) {
                            // Drawing errors are printed and skipped, so an exception here does
                            // not propagate out of the draw pass.
                            try {
                                Drawable b = getDrawable();
                                canvas.save();
                                Paint.FontMetrics fm = paint.getFontMetrics();
                                // Centres the image on the text. (ascent + 2y + descent) / 2 is
                                // the midpoint of the glyph box around baseline y, and the
                                // drawable's own vertical centre is subtracted. For example, y 40,
                                // ascent -30 and descent 8 give 29; bounds 0..20 have centre 10,
                                // so the image is moved down 19.
                                int transY = (int) ((fm.ascent + y + y + fm.descent) / 2 -
                                        ((b.getBounds().bottom + b.getBounds().top) / 2));
                                canvas.translate(x, transY);
                                b.draw(canvas);
                                canvas.restore();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0, ss.toString().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The title reads: the GIF, a space, then the room name.
                    nameTv.append(ss);
                    nameTv.append(" ");
                    nameTv.append(model.name);
                } else {
                    emptyTv.setVisibility(View.VISIBLE);
                    avatarIv.setVisibility(View.GONE);
                    nameTv.setVisibility(View.GONE);
                    numTv.setVisibility(View.GONE);
                }
            }
        }else if (holder instanceof KtvChatRoomViewHolder){
            if (getDataList().get(position) instanceof RoomListInfo.RoomListDTO) {
                RoomListInfo.RoomListDTO model = (RoomListInfo.RoomListDTO) getDataList().get(position);
                ImageView bgIv = (ImageView) holder.getView(R.id.bgIv);
                TextView titleTv = (TextView) holder.getView(R.id.titleTv);
                TextView memberTv = (TextView) holder.getView(R.id.memberTv);
                TextView activeTv = (TextView) holder.getView(R.id.activeTv);
                TextView lockIv = (TextView) holder.getView(R.id.lockIv);
                CircleImageView roomHeadIv = (CircleImageView) holder.getView(R.id.roomHeadIv);
                ImageView roomTagIv = (ImageView) holder.getView(R.id.roomTagIv);
                // A nonzero enterCheck shows the lock marker.
                lockIv.setVisibility(model.enterCheck == 0 ? View.GONE : View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, model.coverImg, bgIv);
                GlideUtil.loadIcon(mContext, model.avatar, roomHeadIv);
                // Cleared before appending for the same reuse reason as the chat-room title.
                titleTv.setText("");
                SpannableString s = new SpannableString(" ");
                Drawable mDrawable = GifDrawable.createFromResource(mContext.getResources(),R.drawable.ktv_list_anim);
                mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth()/2, mDrawable.getIntrinsicHeight()/2);

                mDrawable.setCallback(new Drawable.Callback() {
                    @Override
                    public void invalidateDrawable(@NonNull Drawable who) {
                        titleTv.invalidate();
                    }

                    @Override
                    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
                        titleTv.postDelayed(what, when);
                    }

                    @Override
                    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
                        titleTv.removeCallbacks(what);
                    }
                });
                s.setSpan(new ImageSpan(mDrawable) {
                    @Override
                    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                        try {
                            Drawable b = getDrawable();
                            canvas.save();
                            Paint.FontMetrics fm = paint.getFontMetrics();
                            int transY = (int)((fm.ascent + y + y + fm.descent)/2 -
                                    ((b.getBounds().bottom + b.getBounds().top)/2));
                            canvas.translate(x, transY);
                            b.draw(canvas);
                            canvas.restore();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 0, s.toString().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleTv.append(s);
                titleTv.append(" ");
                // A non-empty nowSongName adds "在唱" after the title; only that marker is shown,
                // not the song name itself.
                if(!TextUtils.isEmpty(model.nowSongName)) {
                    titleTv.append(model.title + "在唱");
                }else {
                    titleTv.append( model.title);
                }
                memberTv.setText(model.viewPeopleNumber + "人");
                activeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(model.popularity));

                // The tag icon appears only for a positive sonType; otherwise it is hidden, so a
                // reused row loses the previous tag.
                if (model.sonType > 0){
                    roomTagIv.setVisibility(View.VISIBLE);
                    GlideMediaUtil.loadIcon(mContext, model.sonTypeIcon, roomTagIv);
                }else {
                    roomTagIv.setVisibility(View.GONE);
                }
            }
        }else if (holder instanceof BannerViewHolder){
            RtcPartyBannerView bannerView = (RtcPartyBannerView) holder.getView(R.id.rtcPartyBannerView);
            // The banner view is initialised again on each bind of this row.
            bannerView.init(5);
        }
    }
    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The literals 0 and 1 correspond to CHAT_ROOM_TYPE and KTV_CHAT_ROOM_TYPE.
        if (viewType == 0){
            return new ChatRoomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_rooms, parent, false));
        }else if (viewType == 1){
            return new KtvChatRoomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_room_ktv_list, parent, false));
        }else{
            return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_found_ktv_banner, parent, false));
        }

    }

    /**
     * The three holder subclasses add nothing but their type, which onBindItemHolder uses to
     * choose how to bind.
     */
    public class KtvChatRoomViewHolder extends SuperViewHolder {
        public KtvChatRoomViewHolder(View view) {
            super(view);
        }
    }

    public class ChatRoomViewHolder extends SuperViewHolder {
        public ChatRoomViewHolder(View view) {
            super(view);
        }
    }

    public class BannerViewHolder extends SuperViewHolder {
        public BannerViewHolder(View view) {
            super(view);
        }
    }
}
