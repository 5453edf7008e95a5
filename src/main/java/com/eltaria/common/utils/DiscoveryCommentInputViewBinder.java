/*
 * Fills the comment dialog's view once it has been created: it sets up the emoji grid and the
 * quick-reply row from the lists held by the manager, then sets up the text field. Picks from
 * either list are appended to the input, but only while the voice input row is not showing. When
 * the dialog state has no audio path, the dialog opens in text mode with a length limit, an
 * optional hint and the soft keyboard; otherwise the emoji toggle is hidden.
 */
package com.eltaria.common.utils;

import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.adapter.DiscoveryEmojiAdapter;
import com.eltaria.discovery.adapter.DiscoveryReplyQuickAdapter;

public class DiscoveryCommentInputViewBinder implements OnViewFetcher {
    public final DiscoveryCommentInputDialogState closure;

    public DiscoveryCommentInputViewBinder(DiscoveryCommentInputDialogState closure) {
        this.closure = closure;
    }

    @Override
    public void onFetcher(View view, DismissController controller) {
        final FrameLayout emojiFl = (FrameLayout) view.findViewById(R.id.emojiFl);
        RecyclerView emojiRv = (RecyclerView) view.findViewById(R.id.emojiRv);
        // The grid is only given a layout manager and adapter when there are emojis, so an empty
        // or null list leaves the grid unset.
        if (this.closure.manager.emojiList != null && this.closure.manager.emojiList.size() > 0) {
            // Eight emojis go in each row.
            emojiRv.setLayoutManager(new GridLayoutManager(this.closure.context, 8));
            DiscoveryEmojiAdapter mEmojiAdapter = new DiscoveryEmojiAdapter(this.closure.context);
            emojiRv.setAdapter(mEmojiAdapter);
            mEmojiAdapter.addListener((emoji) -> {
                // Taps are ignored while the voice input row is shown, because the text field is
                // hidden then.
                if (this.closure.manager.voiceInputLl.isShown()) {
                    return;
                }
                this.closure.manager.et_input.append(emoji);
            });
            mEmojiAdapter.setDataList(this.closure.manager.emojiList);
        }
        RecyclerView replyRv = (RecyclerView) view.findViewById(R.id.replyQuickRv);
        // A null or empty reply list hides the row completely rather than leaving an empty strip.
        if (this.closure.manager.quickReplyList == null || this.closure.manager.quickReplyList.size() <= 0) {
            replyRv.setVisibility(View.GONE);
        } else {
            replyRv.setVisibility(View.VISIBLE);
            replyRv.setLayoutManager(new LinearLayoutManager(this.closure.context, LinearLayoutManager.HORIZONTAL, false));
            // The adapter is stored on the manager, so each time this dialog is built the
            // manager's adapter is replaced.
            this.closure.manager.mAdapter = new DiscoveryReplyQuickAdapter(this.closure.context);
            replyRv.setAdapter(this.closure.manager.mAdapter);
            this.closure.manager.mAdapter.addListener((reply) -> {
                if (this.closure.manager.voiceInputLl.isShown()) {
                    return;
                }
                // Each quick reply that is used is logged with the page that opened the dialog.
                MobAgentUtils.addAgent(this.closure.context, "xqd_community_comments_quickreply", Pair.create("pagename", this.closure.fromPage));
                this.closure.manager.et_input.append(reply);
            });
            this.closure.manager.mAdapter.setDataList(this.closure.manager.quickReplyList);
        }
        final EditText et_input = (EditText) view.findViewById(R.id.et_input);
        et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Tracker.onFocusChange(v, hasFocus);
                // Focusing the text field closes the manager's emoji container, so the keyboard
                // and the emoji panel are not open together.
                if (hasFocus) {
                    closure.manager.emojiContainerFl.setVisibility(View.GONE);
                }
            }
        });
        // With no recorded audio, the dialog runs in text mode; a recording hides the emoji toggle
        // instead.
        if (TextUtils.isEmpty(this.closure.audioPath)) {
            emojiFl.setVisibility(View.VISIBLE);
            // The limit counts characters, using maxWordsCount from the dialog state.
            et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.closure.maxWordsCount)});
            if (!TextUtils.isEmpty(this.closure.hint)) {
                et_input.setHint(this.closure.hint);
            }
            // The 100 ms delay gives the dialog time to attach before the keyboard is asked for.
            view.postDelayed(new Runnable() {

                @Override
                public void run() {
                    CommonUtil.showSoftInput(closure.context, et_input);
                }
            }, 100);
        } else {
            emojiFl.setVisibility(View.GONE);
        }
    }
}
