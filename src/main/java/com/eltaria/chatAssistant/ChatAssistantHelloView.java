/*
 * Lets the user pick a greeting from a list of preset messages or type a custom one, and reports
 * whether that pick differs from the saved message. The two-argument constructor inflates the
 * layout and wires the list and the input, and init then fills the presets and restores the saved
 * choice. The adapter's selectPos holds the selection: a list index picks a preset, and -1 means
 * the custom input is active. Item clicks, taps on the custom input and text edits update that
 * state, and getHelloText reads it back.
 */
package com.eltaria.chatAssistant;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.util.CommonUtils;
import com.eltaria.widget.TouchControlEditText;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatAssistantHelloView extends ConstraintLayout {
    RecyclerView recyclerView;
    TouchControlEditText customInput;
    HelloWordsAdapter adapter;

    List<HelloWords> helloWordsList;
    ChatAssistantBean assistantBean;

    public ChatAssistantHelloView(@NonNull Context context) {
        super(context);
    }

    /**
     * Switches the whole host window, not only this view, to pan mode, so the keyboard slides
     * content up instead of resizing it. Nothing is done when the context is not an Activity.
     */
    private void adjustWindowSoftInput() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Compares the current pick with the saved message. Before init the bean is null, so the
     * answer is false.
     */
    private boolean hasHelloChanged() {
        if (assistantBean == null) {
            return false;
        }
        return !TextUtils.equals(getHelloText(), assistantBean.getMessage());
    }

    private void notifyHelloChanged() {
        if (onHelloChangeListener != null) {
            onHelloChangeListener.onHelloChanged(hasHelloChanged());
        }
    }

    /**
     * Highlights or clears the highlight on the custom input. When it is deselected, the keyboard
     * is hidden and focusability is removed, so the field cannot keep taking typed text while a
     * preset is chosen.
     */
    private void updateCustomInputView(boolean selected) {
        if (!selected) {
            CommonUtils.hideSoftInput(getContext(), customInput);
        }
        customInput.setBackgroundResource(selected ?
                R.drawable.border_f5f7fa_7c63fb_b2_r8 :
                R.drawable.shape_f5f7fa_r8);
        customInput.setSelected(selected);
        customInput.setFocusable(selected);
        customInput.setFocusableInTouchMode(selected);
    }

    /**
     * A selectPos of -1 reads the trimmed custom text, so input made only of spaces yields an
     * empty string. Any other value indexes the preset list directly.
     */
    public String getHelloText() {
        if (adapter.getSelectPos() == -1) {
            return customInput.getText().toString().trim();
        } else {
            return adapter.getDataList().get(adapter.getSelectPos()).hello;
        }
    }

    /**
     * Keeps the bean for later comparisons and rebuilds the preset list from its messages. A null
     * message list gives an empty list.
     */
    public void init(ChatAssistantBean assistantBean) {
        this.assistantBean = assistantBean;
        helloWordsList = new ArrayList<>();
        if (assistantBean.getMessages() != null) {
            for (String message : assistantBean.getMessages()) {
                HelloWords helloWords = new HelloWords();
                helloWords.hello = message;
                helloWordsList.add(helloWords);
            }
        }
        // When presets exist the saved message is preselected. If it is not among them, indexOf
        // gives -1, which falls through to the custom input, filled with the saved message. With
        // no presets, selectPos keeps its default 0.
        if (assistantBean.getMessages() != null && !assistantBean.getMessages().isEmpty()) {
            int selectPos = assistantBean.getMessages().indexOf(assistantBean.getMessage());
            // The input is filled before the text watcher below is attached, so restoring the
            // saved text does not report a change.
            customInput.setText(selectPos == -1 ? assistantBean.getMessage() : "");
            updateCustomInputView(selectPos == -1);
            adapter.setSelectPos(selectPos);
        }

        adapter.setDataList(helloWordsList);
        customInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit runs the comparison against the saved message again and passes the
                // result to the listener, if one is set.
                notifyHelloChanged();
            }
        });
    }

    public ChatAssistantHelloView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_assistant_hello, this);
        adjustWindowSoftInput();
        recyclerView = view.findViewById(R.id.recyclerView);
        customInput = view.findViewById(R.id.customInput);
        customInput.setTouchable(true);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter = new HelloWordsAdapter(context));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Selecting a preset deselects the custom input and rebinds all rows, so only the
                // clicked row keeps the highlight.
                adapter.setSelectPos(position);
                updateCustomInputView(false);
                notifyHelloChanged();
            }
        });
        customInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_UP, so one tap switches to the custom input once. Returning
                // false leaves the event to the edit text's own handling. No change notification
                // is sent here, so the listener hears of the switch only once the text is edited.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MobAgentUtils.addAgent(getContext(), "xqd_chatassistant_customize_click");
                    adapter.setSelectPos(-1);
                    updateCustomInputView(true);
                    CommonUtils.showSoftInput(getContext(), customInput);
                }
                return false;
            }
        });
    }

    private OnHelloChangeListener onHelloChangeListener;

    public void setOnHelloChangeListener(OnHelloChangeListener onHelloChangeListener) {
        this.onHelloChangeListener = onHelloChangeListener;
    }


    public static class HelloWords {
        public String hello;
    }

    public interface OnHelloChangeListener {

        void onHelloChanged(boolean hasHelloChanged);
    }


    /**
     * Shows each preset in an edit text and highlights the row at selectPos. selectPos starts at
     * 0, and -1 highlights no row.
     */
    public class HelloWordsAdapter extends ListBaseAdapter<HelloWords> {
        int selectPos;

        @Override
        public int getLayoutId() {
            return R.layout.item_assistant_hello;
        }

        public int getSelectPos() {
            return selectPos;
        }

        public HelloWordsAdapter(Context mContext) {
            super(mContext);

        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            HelloWords model = getDataList().get(position);
            TouchControlEditText etContent = holder.getView(R.id.inputEt);
            etContent.setHint("");
            etContent.setMinHeight(0);
            // Clears the hint and minimum height and turns touch off for the row's edit text. The
            // background then marks the selected row.
            etContent.setTouchable(false);
            etContent.setText(model.hello);
            etContent.setBackgroundResource(selectPos == position ? R.drawable.border_f5f7fa_7c63fb_b2_r8 : R.drawable.shape_f5f7fa_r8);
        }

        /**
         * Redraws every row, since both the old and the new selected row need their backgrounds
         * changed.
         */
        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
            notifyDataSetChanged();
        }
    }

}
