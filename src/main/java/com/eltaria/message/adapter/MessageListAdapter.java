/*
 * Binds a list of message items into RecyclerView rows, and picks each row's kind from the item's
 * string show type. getItemViewType turns that string into an int code. onCreateViewHolder
 * inflates one shared layout and wraps it in a holder subclass for that code. onBindViewHolder
 * switches on the holder's view type to fill the avatar, text, time and read marker, and for some
 * kinds the apply buttons or an audio clip. The item list, context and click listener come from
 * the base adapter and are read at bind time, so every bound position must hold a MessageItem.
 */
package com.eltaria.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.R;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.message.adapter.holder.ADMessageViewHolder;
import com.eltaria.message.adapter.holder.ApplyMessageViewHolder;
import com.eltaria.message.adapter.holder.BaseMessageViewHolder;
import com.eltaria.message.adapter.holder.CommentMessageViewHolder;
import com.eltaria.message.adapter.holder.PraiseMessageViewHolder;
import com.eltaria.message.adapter.holder.UrlMessageViewHolder;
import com.eltaria.message.entity.MessageItem;
import com.eltaria.net.glide.GlideUtil;

public class MessageListAdapter extends BaseRecycleViewAdapter {
    public static final String TAG = "MessageListAdapter";

    public MessageListAdapter(Context context) {
        super(context);
    }

    /**
     * Turns a show type string into the int passed to the row click listener. Integer.parseInt
     * throws NumberFormatException for null as well as for non-numeric text, so both return 0. A
     * numeric string with no row kind, such as "7", still returns 7 here.
     */
    private static int parseShowType(String showType) {
        try {
            return Integer.parseInt(showType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * RecyclerView keeps a separate holder pool for each returned code, so a holder is only reused
     * for rows of the same message kind.
     */
    @Override
    public int getItemViewType(int position) {
        MessageItem item = (MessageItem) datas.get(position);
        // The constant comes first in each equals, so a null show type falls through every branch
        // to 0 instead of throwing. Any string not listed, such as "7" or "03", also yields 0,
        // which onCreateViewHolder turns into an ad row.
        if ("3".equals(item.getShowType())) {
            return 3;
        } else if ("2".equals(item.getShowType())) {
            return 2;
        } else if ("14".equals(item.getShowType())) {
            return 14;
        } else if ("5".equals(item.getShowType())) {
            return 5;
        } else if ("1".equals(item.getShowType())) {
            return 1;
        } else if ("4".equals(item.getShowType())) {
            return 4;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseMessageViewHolder holder1 = (BaseMessageViewHolder) holder;
        final MessageItem item = (MessageItem) datas.get(position);
        // The show type is parsed again on click; a null or non-numeric show type falls back to 0,
        // as getItemViewType maps it.
        holder1.itemView.setOnClickListener((View view) -> itemListener.onBtnClick(view, parseShowType(item.getShowType()), position, item));
        //已读未读
        if(item.getStatus()==2){
            // Status 2 marks the item as read. INVISIBLE hides the unread marker but keeps its
            // space, so the row layout does not shift. Both branches set visibility because
            // holders are recycled between items.
            holder1.isReadedTV.setVisibility(View.INVISIBLE);
        }else{
            holder1.isReadedTV.setVisibility(View.VISIBLE);
        }
        // Switches on the view type stored in the holder, which onCreateViewHolder passes to each
        // holder's constructor, rather than re-reading the item's show type.
        switch (holder1.viewType) {
            case 3: {//点赞消息
                // Each typed case checks the holder class before casting, so a mismatched holder
                // leaves the row unfilled instead of throwing ClassCastException.
                if (holder1 instanceof PraiseMessageViewHolder) {
                    GlideUtil.loadImage(mContext, item.getAvatar(), ((PraiseMessageViewHolder) holder1).headIV, R.mipmap.default_header_icon);
                    GlideUtil.loadImage(mContext, item.getContentCover(), ((PraiseMessageViewHolder) holder1).dynamicIV, R.mipmap.ic_launcher);
                    ((PraiseMessageViewHolder) holder1).titleTV.setText(item.getNickname() + ":" + item.getContent());
                    ((PraiseMessageViewHolder) holder1).timeTV.setText(item.getTime());
                }
            }
            break;
            case 1: {//申请消息
                if (holder1 instanceof ApplyMessageViewHolder) {
                    GlideUtil.loadImage(mContext, item.getAvatar(), ((ApplyMessageViewHolder) holder1).headIV, R.mipmap.default_header_icon);
                    ((ApplyMessageViewHolder) holder1).titleTV.setText(item.getNickname() + ":" + item.getContent());
                    ((ApplyMessageViewHolder) holder1).timeTV.setText(item.getTime());
                    // Apply status 1 shows approved and 2 shows rejected; any other value hides
                    // the status label and shows the agree and refuse buttons. Those visibilities
                    // are reset first, so a recycled holder does not keep them from a previous
                    // item.
                    ((ApplyMessageViewHolder) holder1).applyTV.setVisibility(View.VISIBLE);
                    ((ApplyMessageViewHolder) holder1).agreeTV.setVisibility(View.GONE);
                    ((ApplyMessageViewHolder) holder1).refuseTV.setVisibility(View.GONE);
                    if(item.getApplyStatus() ==1){
                        ((ApplyMessageViewHolder) holder1).applyTV.setText("已通过");
                    }else if(item.getApplyStatus() ==2){
                        ((ApplyMessageViewHolder) holder1).applyTV.setText("已拒绝");
                    }else{
                        ((ApplyMessageViewHolder) holder1).applyTV.setVisibility(View.GONE);
                        ((ApplyMessageViewHolder) holder1).agreeTV.setVisibility(View.VISIBLE);
                        ((ApplyMessageViewHolder) holder1).refuseTV.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
            // Text comment rows hide the audio area that the shared layout also carries for voice
            // comments.
            case 2://评论消息
                if (holder1 instanceof CommentMessageViewHolder) {
                    GlideUtil.loadImage(mContext, item.getAvatar(), ((CommentMessageViewHolder) holder1).headIV, R.mipmap.default_header_icon);
                    GlideUtil.loadImage(mContext, item.getContentCover(), ((CommentMessageViewHolder) holder1).dynamicIV, R.mipmap.ic_launcher);
                    ((CommentMessageViewHolder) holder1).audioCommentView.setVisibility(View.GONE);
                    ((CommentMessageViewHolder) holder1).titleTV.setText(item.getNickname() + ":" + item.getContent());
                    ((CommentMessageViewHolder) holder1).timeTV.setText(item.getTime());

                }
                break;
            case 14:
                if (holder1 instanceof CommentMessageViewHolder) {
                    GlideUtil.loadImage(mContext, item.getAvatar(), ((CommentMessageViewHolder) holder1).headIV, R.mipmap.default_header_icon);
                    GlideUtil.loadImage(mContext, item.getContentCover(), ((CommentMessageViewHolder) holder1).dynamicIV, R.mipmap.ic_launcher);
                    //语音播放
                    if (!TextUtils.isEmpty(item.getAudioUrl())) {
                        ((CommentMessageViewHolder) holder1).titleTV.setVisibility(View.GONE);
                        ((CommentMessageViewHolder) holder1).audioCommentView.setVisibility(View.VISIBLE);
                        // The audio child views are looked up inside audioCommentView on each
                        // bind, not held as holder fields.
                        TextView nameTv = ((CommentMessageViewHolder) holder1).audioCommentView.findViewById(R.id.nameTv);
                        nameTv.setText(item.getNickname() + ":");
                        TextView audioDurationTv = ((CommentMessageViewHolder) holder1).audioCommentView.findViewById(R.id.audioDurationTv);
                        item.getDuration();
                        // Duration is printed as a whole number followed by the 〃 mark, so 12
                        // shows as "12〃". The %d conversion needs an integer-typed duration.
                        audioDurationTv.setText(String.format("%d〃", item.getDuration()));
                        // Tapping the audio area hands this icon and the item's audio URL to the
                        // shared SoundPlayerManager instance, with null as the third argument.
                        ImageView audioPlayIv = ((CommentMessageViewHolder) holder1).audioCommentView.findViewById(R.id.audioPlayIv);
                        ((CommentMessageViewHolder) holder1).audioCommentView.setOnClickListener((View v) -> SoundPlayerManager.getInstance().playRecorder(audioPlayIv, item.getAudioUrl(), null));
                        ((CommentMessageViewHolder) holder1).timeTV.setText(item.getTime());
                    } else {
                        ((CommentMessageViewHolder) holder1).audioCommentView.setVisibility(View.GONE);
                    }

                }
                break;
            case 5://URL消息
                if (holder1 instanceof UrlMessageViewHolder) {
                    GlideUtil.loadImage(mContext, item.getAvatar(), ((UrlMessageViewHolder) holder1).headIV, R.mipmap.default_header_icon);
                    ((UrlMessageViewHolder) holder1).titleTV.setText(item.getNickname() + ":" + item.getContent());
                    ((UrlMessageViewHolder) holder1).timeTV.setText(item.getTime());
                }
                break;
            // Type 4, type 0 and any unmatched code all render as an ad row. This cast has no
            // instanceof check. It holds because onCreateViewHolder creates an ADMessageViewHolder
            // for every code other than 1, 2, 3, 5 and 14. The avatar uses the launcher icon as
            // its placeholder, and the title shows only the content, without the nickname prefix
            // the other rows use.
            case 4:
            case 0:
            default:
                GlideUtil.loadImage(mContext, item.getAvatar(), holder1.headIV, R.mipmap.ic_launcher);
                ((ADMessageViewHolder) holder1).titleTV.setText(item.getContent());
                ((ADMessageViewHolder) holder1).timeTV.setText(item.getTime());
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // Every row kind inflates the same layout. Passing false leaves attaching to RecyclerView,
        // and the holder subclass decides which of the layout's views are filled.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_message, parent, false);
        // Types 2 and 14 share CommentMessageViewHolder, and 4 and every other code get
        // ADMessageViewHolder, matching the fallback case in onBindViewHolder. For example, show
        // type "9" maps to view type 0 in getItemViewType and gets an ad holder here.
        return viewType == 3 ? new PraiseMessageViewHolder(view, viewType) :
                viewType == 2 ? new CommentMessageViewHolder(view, viewType) :
                        viewType == 14 ? new CommentMessageViewHolder(view, viewType) :
                                viewType == 1 ? new ApplyMessageViewHolder(view, viewType) :
                        viewType == 5 ? new UrlMessageViewHolder(view, viewType) :
                                viewType == 4 ? new ADMessageViewHolder(view, viewType):new ADMessageViewHolder(view, viewType);

    }


}
