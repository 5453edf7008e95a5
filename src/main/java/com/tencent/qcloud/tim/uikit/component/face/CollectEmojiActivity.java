/*
 * Shows the user's collected emojis in a five-column grid and lets them delete several at once.
 * initViews wires the title-bar toggle, the adapter and two LiveData observers on ChatViewModel;
 * loadData then asks the view model to fetch the collection, and the result arrives through
 * getCollectEmojiObservable. The toggle puts the adapter into selection mode, and the adapter
 * reports each selection change back so the bottom delete button can show or hide. That button
 * sends the joined ids to batchRemoveCollectEmoji, and the outcome returns through
 * getRemoveCollectEmojiObservable, where the grid is trimmed and other screens are told by local
 * broadcast.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.api.ChatViewModel;
import com.tencent.bean.CollectEmojiBean;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.util.AppToast;

import java.util.List;

@Route(path = "/tuikit/CollectEmojiActivity")
public class CollectEmojiActivity extends BaseActivity {

    private TextView removeTv, topRightTv;
    /**
     * True while the grid is in selection mode; it is flipped only by the title-bar toggle and
     * pushed to the adapter on each flip.
     */
    private boolean isRemove = false;
    private CollectEmojiAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyLl;

    /**
     * Assigned in initViews and used by loadData and the click handlers, so loadData must run
     * after initViews or it dereferences null.
     */
    private ChatViewModel viewModel;

    /**
     * Builds the title-bar toggle in its idle state; the click handler in initViews restores these
     * same text and color values when leaving selection mode.
     */
    private TextView getRightTextView() {
        TextView tv = new TextView(mContext);
        tv.setText("删除");
        tv.setTextSize(18);
        tv.setTextColor(getResources().getColor(R.color.color_FA4013));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public Object layout() {
        return R.layout.activity_collect_emoji;
    }

    @Override
    public void initViews(View view) {

        getTitleBarHelper().setTitle("收藏的表情");
        topRightTv = getRightTextView();
        getTitleBarHelper().addView(topRightTv, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the mode; updateRemoveUI also clears the selection, and its
                // empty-list callback hides removeTv, so switching modes never leaves the delete
                // button showing.
                isRemove = !isRemove;
                if (isRemove) {
                    MobAgentUtils.addAgent(mContext, "xqd_chat_collectbq_delete");
                    topRightTv.setTextColor(getResources().getColor(R.color.color_4D4D4D));
                    topRightTv.setText("取消");
                } else {
                    topRightTv.setTextColor(getResources().getColor(R.color.color_FA4013));
                    topRightTv.setText("删除");
                }
                adapter.updateRemoveUI(isRemove);
            }
        });

        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        removeTv = view.findViewById(R.id.removeTv);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyLl = view.findViewById(R.id.emptyLl);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));

        // Spacing is 5 scaled by the font density and truncated to whole pixels, e.g.
        // scaledDensity 2.75 gives (int) 13.75 = 13.
        float density = getResources().getDisplayMetrics().scaledDensity;
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (5 * density), 5));
        adapter = new CollectEmojiAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new CollectEmojiAdapter.OnCollectEmojiListener() {
            @Override
            public void onClickEmoji(Emoji emoji) {

            }

            @Override
            public void onSelectEmoji(List<Emoji> selectList) {
                // Called with the adapter's live selection after every cell toggle and after each
                // mode change, so removeTv is visible exactly while something is selected.
                if (selectList.isEmpty()) {
                    removeTv.setVisibility(View.GONE);
                } else {
                    removeTv.setVisibility(View.VISIBLE);
                }
            }
        });

        removeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Emoji> selectList = adapter.getSelectList();
                if (selectList.isEmpty()) {
                    AppToast.showCustomText1(mContext, "请选择要删除的表情");
                    return;
                }

                MobAgentUtils.addAgent(mContext, "xqd_chat_collectbq_delete_sure");

                // Joins the selected ids with commas and no trailing comma, e.g. ids 3, 7, 9 give
                // "3,7,9"; the comma is skipped only for the element whose index is the last
                // position.
                StringBuffer buffer = new StringBuffer();
                for (Emoji emoji : selectList) {
                    buffer.append(emoji.getId());
                    if (selectList.indexOf(emoji) != (selectList.size() - 1)) {
                        buffer.append(",");
                    }

                }
                viewModel.batchRemoveCollectEmoji(mContext, buffer.toString());
            }
        });

        // Runs when the batch delete succeeds: the selected emojis leave the grid's list,
        // listeners elsewhere are told to reload their collected emojis, and the screen closes
        // once nothing is left.
        viewModel.getRemoveCollectEmojiObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                AppToast.showCustomText1(mContext, "删除成功");
                List<Emoji> dataList = adapter.getDataList();
                dataList.removeAll(adapter.getSelectList());
                adapter.notifyDataSetChanged();
                //广播通知刷新收藏表情
                Intent intent = new Intent();
                // The action is prefixed with the package name, so receivers must register for the
                // same package-prefixed string.
                intent.setAction(mContext.getPackageName() + ".refresh.collect.emoji");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                if (dataList.size() == 0) {
                    finish();
                }
            }
        });

        // A null result and an empty list are handled alike: the empty view shows and the delete
        // toggle is hidden, since there is nothing to select.
        viewModel.getCollectEmojiObservable().observe(this, new Observer<CollectEmojiBean>() {
            @Override
            public void onChanged(CollectEmojiBean bean) {
                if (bean != null) {
                    if (bean.list.size() > 0) {
                        emptyLl.setVisibility(View.GONE);
                        adapter.setDataList(bean.list);
                    } else {
                        emptyLl.setVisibility(View.VISIBLE);
                        topRightTv.setVisibility(View.GONE);
                    }
                } else {
                    emptyLl.setVisibility(View.VISIBLE);
                    topRightTv.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void loadData() {
        viewModel.fetchCollectEmoji(mContext);
    }

}
