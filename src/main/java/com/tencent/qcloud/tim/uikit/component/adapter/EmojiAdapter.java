/*
 * Adapter for a RecyclerView grid of emoji images. It keeps its own list of Emoji references,
 * which is filled in the constructor and replaced by setEmojiList. Each bound item is sized from
 * the Emoji's own width and height, and its image is loaded from assets, a URL or FaceManager. A
 * click on the image reports the bound position to the listener.
 */
package com.tencent.qcloud.tim.uikit.component.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.ViewHolder> {
    private Context context ;

    private List<Emoji> emojiList = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen until setEmojiList is called.
     */
    public EmojiAdapter(@NonNull Context context,List<Emoji> emojiList, OnItemClickListener listener) {
        this.emojiList.clear();
        this.emojiList.addAll(emojiList);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the internal list itself. Changing it directly does not notify the RecyclerView.
     */
    public List<Emoji> getEmojiLIst() {
        return emojiList;
    }

    @Override
    public int getItemCount() {
        return emojiList.size();
    }

    /**
     * Replaces every element and refreshes the whole list with notifyDataSetChanged.
     */
    public void setEmojiList(List<Emoji> emojiList) {
        this.emojiList.clear();
        this.emojiList.addAll(emojiList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setView(position,emojiList.get(position));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_emoji,parent,false));
    }


    public  class ViewHolder extends RecyclerView.ViewHolder {

        RoundRectImageView ivEmoji;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivEmoji = itemView.findViewById(R.id.face_image);


        }

        public void setView(int position,Emoji emoji) {

            // The image size is set from each Emoji's width and height on every bind, so recycled
            // holders take the new item's size.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivEmoji.getLayoutParams();
            lp.width = emoji.getWidth();
            lp.height = emoji.getHeight();
            ivEmoji.setLayoutParams(lp);

            // Collect-manager items and asset paths containing ".gif" both load from the APK
            // assets through Glide. Next comes a non-empty URL, and only then a bitmap from
            // FaceManager.
            if(emoji.isCollectManager()){
                GlideMediaUtil.loadIcon(ivEmoji,  Uri.parse("file:///android_asset/"+emoji.getAssetPath()),ivEmoji);
            }else  if(emoji.getAssetPath()!=null&&emoji.getAssetPath().contains(".gif")) {
                GlideMediaUtil.loadIcon(ivEmoji,  Uri.parse("file:///android_asset/"+emoji.getAssetPath()),ivEmoji);
            }else if(!TextUtils.isEmpty(emoji.getUrl())){
                GlideMediaUtil.loadIcon(ivEmoji,  emoji.getUrl(),ivEmoji);
            }

            else {
                ivEmoji.setImageBitmap(FaceManager.getEmojiBitmap(emoji));
            }

            ivEmoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // The position is the one captured when this holder was bound.
                        listener.onItemClick(v,position);
                    }
                }
            });
        }
    }

}
