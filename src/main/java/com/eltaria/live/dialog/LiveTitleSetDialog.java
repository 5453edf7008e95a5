/*
 * Bottom-sheet dialog where the anchor types a live-room title or picks one from a server-supplied
 * suggestion list. onCreate reads the current title and description from the arguments built by
 * newInstance. onCreateDialog builds a non-draggable sheet sized to a fixed share of the screen
 * height and calls initView, which wires the input, its filters and the list, then starts
 * fetchData. The set button runs a forbidden-words check on the input; on success the title is
 * cached with the unchanged description, broadcast under ".live.title", and the dialog closes.
 * Tapping a suggestion only fills the input.
 */
package com.eltaria.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.eltaria.R;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.LiveAnchorCacheUtils;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LiveTitleSetDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Both heights are handed to CustomBottomSheetDialog, and maxHeight is applied again to the
     * sheet frame once it is shown.
     */
    private int peekHeight;
    private int maxHeight;
    private String liveTitle;
    /**
     * Never edited in this dialog; it is only passed through to the cache and the broadcast
     * alongside the new title.
     */
    private String liveDesc;
    private RecyclerView recyclerView;

    private RiskControlEditTextView etLiveTitleInput;

    /**
     * Enforced by the LengthFilter below and also used in the over-length toast text.
     */
    private final static int MAX_TITLE_COUNT = 20;

    private LiveTitleSetAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before onCreateDialog runs, so that getTheme() there returns this
        // bottom-sheet style.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        Bundle arguments = getArguments();
        // Without arguments both fields stay null: the input starts empty and the broadcast
        // carries a null description.
        if (arguments != null) {
            liveTitle = arguments.getString("liveTitle");
            liveDesc = arguments.getString("liveDesc");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backIv) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Peek and max heights use the same fraction of the real screen height; for example, a
        // 2000 px screen gives (int) 1256.16 = 1256 px.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6280788f);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6280788f);
        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View view = View.inflate(getContext(), R.layout.dialog_live_title_set, null);
        view.findViewById(R.id.backIv).setOnClickListener(this);
        bottomSheetDialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // With dragging off, the sheet cannot be swiped away or resized; closing goes through the
        // back icon or the set button.
        bottomSheetDialog.getBottomSheetBehavior().setDraggable(false);
        // Once the dialog is shown, the design_bottom_sheet frame is forced to maxHeight so the
        // sheet opens at its full height.
        bottomSheetDialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                params.height = maxHeight;
                bottomSheet.setLayoutParams(params);
            }
        });
        initView(view);
        return bottomSheetDialog;
    }

    private void initView(View view) {
        etLiveTitleInput = view.findViewById(R.id.etLiveTitleInput);
        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.setBtnTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is what gets validated and saved, while the forbidden-words
                // check below receives the raw text.
                String content = etLiveTitleInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    AppToast.showCustomText1(getContext(), "请填写直播名称");
                    return;
                }
                // The page label and source type 10 are tags passed to the risk-control input for
                // this check.
                etLiveTitleInput.setPageFrom("直播间-标题");
                etLiveTitleInput.startCheckingForbiddenWords(etLiveTitleInput.getText().toString());
                etLiveTitleInput.setSourceType(10);
                // A new listener is registered on every tap. Only the success callback is
                // overridden here, so the dialog stays open unless the check succeeds.
                etLiveTitleInput.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                    @Override
                    public void onCheckingForbiddenWordsSuccess() {
                        super.onCheckingForbiddenWordsSuccess();
                        // Caches the new title with the unchanged description, then tells
                        // receivers through the roomTitle and roomInput extras.
                        LiveAnchorCacheUtils.saveTitleDescData(content, liveDesc);
                        BroadcastManager.newBuilder(getContext(), ".live.title")
                                .withString("roomTitle", content)
                                .withString("roomInput", liveDesc)
                                .sendBroadCast();
                        dismiss();
                    }
                });
            }
        });
        adapter = new LiveTitleSetAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Gap of 10 scaled pixels between rows; for example, a scaledDensity of 3.0 gives 30 px.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (getContext().getResources().getDisplayMetrics().scaledDensity * 10f), RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Replaces the whole input with the tapped suggestion; the text still passes
                // through the filters set below.
                String title = adapter.getDataList().get(position);
                etLiveTitleInput.setText(title);
            }
        });
        // Strips newlines from String insertions, so pasting "a\nb" inserts "ab". If the field
        // already holds more than MAX_TITLE_COUNT characters, it rejects the insertion and shows a
        // toast.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source instanceof String) {
                String filtered = source.toString().replace("\n", "");
                if (etLiveTitleInput.getText().toString().length() > MAX_TITLE_COUNT) {
                    AppToast.showCustomText1(getContext(), String.format("标题最多%d个字", MAX_TITLE_COUNT));
                    return "";
                }
                return filtered;
            }
            // Non-String sources, such as spanned keyboard input, pass through unchanged and are
            // limited only by the LengthFilter.
            return source;
        };
        if (!TextUtils.isEmpty(liveTitle)) {
            // The initial title is set before the filters are installed, so it is not filtered or
            // truncated.
            etLiveTitleInput.setText(liveTitle);
        }
        // The custom filter runs first, then LengthFilter trims the insertion to fit 20
        // characters; for example, typing 5 characters into 18 keeps only 2.
        InputFilter[] filters = new InputFilter[]{filter, new InputFilter.LengthFilter(MAX_TITLE_COUNT)};
        etLiveTitleInput.setFilters(filters);
        // Called after the adapter is attached so that the response can populate the list.
        fetchData();
    }

    private void fetchData() {
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveTitleList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String model) throws Exception {
                        super.onSuccess(model);
                        // The body is parsed as a JSON array of strings; an empty array leaves the
                        // list unchanged.
                        List<String> list = JSON.parseArray(model).toJavaList(String.class);
                        if (list != null && list.size() > 0) {
                            adapter.setDataList(list);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    // Delegates straight to ThrowableConsumer's default error handling.
                    @Override
                    public boolean onErrorAll(int code, String desc) throws Exception {
                        return super.onErrorAll(code, desc);
                    }
                });
    }

    /**
     * The keys must match the ones read in onCreate.
     */
    public static LiveTitleSetDialog newInstance(String roomTitle, String liveDesc) {
        LiveTitleSetDialog fragment = new LiveTitleSetDialog();
        Bundle args = new Bundle();
        args.putString("liveTitle", roomTitle);
        args.putString("liveDesc", liveDesc);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each row shows one suggested title in nameTv.
     */
    public class LiveTitleSetAdapter extends ListBaseAdapter<String> {

        public LiveTitleSetAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_live_title_set;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            String title = getDataList().get(position);
            TextView nameTv = holder.getView(R.id.nameTv);
            nameTv.setText(title);
        }
    }

}
