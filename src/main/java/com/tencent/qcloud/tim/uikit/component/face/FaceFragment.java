package com.tencent.qcloud.tim.uikit.component.face;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.net.glide.GlideMediaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The face panel under the input: the built-in emoji, then the faces of each custom face group,
 * and a delete key. A tap on an emoji, a custom face or delete goes to the listener.
 */
public class FaceFragment extends Fragment {

    private static final int COLUMNS = 7;

    private OnEmojiClickListener listener;

    public static FaceFragment Instance() {
        return new FaceFragment();
    }

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    /**
     * One cell of the panel: an emoji, or a custom face with the id of its group.
     */
    private static final class Cell {
        final Emoji emoji;
        final int groupId;

        Cell(Emoji emoji, int groupId) {
            this.emoji = emoji;
            this.groupId = groupId;
        }
    }

    private List<Cell> cells() {
        List<Cell> cells = new ArrayList<>();
        for (Emoji emoji : FaceManager.getEmojiList()) {
            cells.add(new Cell(emoji, -1));
        }
        for (CustomFaceGroup group : FaceManager.getCustomFaceList()) {
            for (CustomFace face : group.getCustomFaceList()) {
                Emoji emoji = new Emoji();
                emoji.setFilter(face.getFaceName());
                emoji.setAssetPath(face.getAssetPath());
                emoji.setWidth(face.getFaceWidth());
                emoji.setHeight(face.getFaceHeight());
                cells.add(new Cell(emoji, group.getGroupId()));
            }
        }
        return cells;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));
        final List<Cell> cells = cells();
        final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final Cell cell = cells.get(position);
                ImageView view = (ImageView) holder.itemView;
                if (cell.groupId < 0) {
                    view.setImageBitmap(FaceManager.getEmojiBitmap(cell.emoji));
                } else {
                    GlideMediaUtil.loadIcon(view, Uri.parse("file:///android_asset/" + cell.emoji.getAssetPath()), view);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null) {
                            return;
                        }
                        if (cell.groupId < 0) {
                            listener.onEmojiClick(cell.emoji);
                        } else {
                            listener.onCustomFaceClick(cell.groupId, cell.emoji);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return cells.size();
            }
        });
        root.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView delete = new TextView(inflater.getContext());
        delete.setText("⌫");
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        delete.setTextColor(Color.parseColor("#666666"));
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiDelete();
                }
            }
        });
        root.addView(delete, new FrameLayout.LayoutParams(size * 3 / 2, size, Gravity.END | Gravity.BOTTOM));
        return root;
    }

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);

        /**
         * A custom face: groupId is its group's id, emoji.getFilter() its name.
         */
        void onCustomFaceClick(int groupId, Emoji emoji);
    }
}
