/*
 * Builds a dialog that shows tags in a flow layout and records which are selected. TagListBuilder
 * collects the layout id, tags, a preselected tag and a click listener, and create puts the
 * builder into the dialog's arguments as a Serializable. extraDeal receives a builder, wires the
 * tag clicks and fills the layout. Selection changes are written back into the builder's
 * selectedDatas list.
 */
package com.eltaria.familybook.ui;

import android.os.Bundle;
import android.view.View;

import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.widget.flow.FlowLayout;
import com.eltaria.widget.flow.ThemeEntity;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表弹窗
 */
public class TagListDialog extends FragDialog {

    public static TagListBuilder newBuilder() {
        return new TagListBuilder();
    }

    @Override
    public void extraDeal(FBuilder builder, View rootView) {
        final TagListBuilder tagListBuilder = (TagListBuilder) builder;
        // With no flow layout id set, the dialog shows without tags or click handling.
        if (tagListBuilder.flId == 0) {
            return;
        }
        final FlowLayout flTagList = rootView.findViewById(tagListBuilder.flId);
        flTagList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ThemeEntity entity = flTagList.getDatas().get(position);
                // Toggles the tapped view first, then syncs the builder's list with the new state.
                view.setSelected(!view.isSelected());
                if (view.isSelected() && !tagListBuilder.selectedDatas.contains(entity)) {
                    tagListBuilder.selectedDatas.add(entity);
                    // Selecting a tag that was not already selected closes the dialog at once;
                    // deselecting keeps it open.
                    dismissDialog();
                } else if (!view.isSelected() && tagListBuilder.selectedDatas.contains(entity)) {
                    tagListBuilder.selectedDatas.remove(entity);
                }
                // The caller's listener runs after the list update, for both selecting and
                // deselecting clicks.
                if (tagListBuilder.onItemClickListener != null) {
                    tagListBuilder.onItemClickListener.onItemClick(view, position);
                }
            }
        });
        // Tags and the current selection are passed together so preselected tags show as selected.
        flTagList.setTagList(tagListBuilder.datas, tagListBuilder.selectedDatas, 0);
    }

    public static class TagListBuilder extends FBuilder {

        /**
         * Zero means unset; extraDeal skips all tag handling in that case.
         */
        private int flId;
        private List<ThemeEntity> datas = new ArrayList<>();
        private List<ThemeEntity> selectedDatas = new ArrayList<>();
        private OnItemClickListener onItemClickListener;

        public TagListBuilder tagListId(int id) {
            this.flId = id;
            return this;
        }

        public TagListBuilder bindDatas(List<ThemeEntity> datas) {
            // Copies into the builder's own list, so later changes to the caller's list are not
            // picked up.
            this.datas.clear();
            this.datas.addAll(datas);
            return this;
        }

        public TagListBuilder onItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        public TagListBuilder selectedData(ThemeEntity entity) {
            // Keeps at most one preselected tag; passing null clears the selection.
            this.selectedDatas.clear();
            if (entity != null) {
                this.selectedDatas.add(entity);
            }
            return this;
        }

        @Override
        public TagListBuilder viewFetcher(OnViewFetcher viewFetcher) {
            super.viewFetcher(viewFetcher);
            return this;
        }

        @Override
        public TagListDialog create() {
            super.create();
            TagListDialog dialog = new TagListDialog();
            Bundle bundle = new Bundle();
            // The whole builder, including its lists and listener, goes into the arguments.
            bundle.putSerializable("builder", this);
            dialog.setArguments(bundle);
            return dialog;
        }
    }

}
