/*
 * Lets the user edit one chapter of a family book: a header holds the title, cover, date, location
 * and second-level tag, and the list below holds one media section per row in a DraftEditAdapter.
 * The screen opens either from an existing BookEntity or from a first-level tag, in which case it
 * opens the media picker right away. Picked local files become sections whose unique is the local
 * media id and are queued in localList for UploadManager; the upload callback then gives each
 * section a remote pic id and URLs and refreshes the cover. A Timer saves the draft every 30
 * seconds, and adding media, deleting a section and going back also save. Each save result stores
 * the draft id and starts any queued upload. Publishing is allowed only once no section is still
 * waiting on an upload.
 */
package com.eltaria.familybook.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.base.list.DataBinder;
import com.cyteno.dialog.base.list.LinearDivider;
import com.cyteno.dialog.base.list.ListAdapter;
import com.cyteno.dialog.base.list.OnItemClickListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.list.ListADialog;
import com.cyteno.media.preview.base.CustomJzvdStd;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.DraftAlbumFile;
import com.eltaria.bean.NearLocation;
import com.eltaria.familybook.FamilyBookViewModel;
import com.eltaria.familybook.R;
import com.eltaria.familybook.Util;
import com.eltaria.familybook.adapter.DraftEditAdapter;
import com.eltaria.familybook.entity.BookEntity;
import com.eltaria.familybook.entity.PublishEntity;
import com.eltaria.familybook.entity.SectionEntity;
import com.eltaria.familybook.entity.TagList;
import com.eltaria.gallery.bean.NetPicEntity;
import com.eltaria.gallery.ui.NetAndLocalMediaActivity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;
import com.eltaria.util.LocalManager;
import com.eltaria.util.UploadManager;
import com.eltaria.widget.flow.ThemeEntity;
import com.eltaria.widget.picker.DatePickerDialog;

import app.media.query.MediaFileLookup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click handler for the header and footer views, and as the adapter's listener for
 * re-upload, cover change, section delete and per-section tag requests.
 */
public class FamilyBookEditActivity extends BaseActivity implements View.OnClickListener, DraftEditAdapter.OnChangedListener {

    private TextView mTvSaveTips;
    private EditText etTitle;
    private ImageView ivHeaderBg;//封面图片
    private RecyclerView mRv;
    private TextView tvDate, tvLocation; //时间  地点
    private TextView tvSecondTag;

    /**
     * Runs the periodic auto-save. It is cancelled in onDestroy, and after that it can no longer
     * schedule tasks.
     */
    private Timer timer = new Timer();
    private FamilyBookViewModel viewModel;
    private DraftEditAdapter draftEditAdapter;
    /**
     * Local files waiting to upload. It is handed to UploadManager either at once or when the next
     * save result arrives, and is set to null once handed over so each batch uploads only one
     * time.
     */
    private ArrayList<AlbumFile> localList;

    /**
     * Cover state. folderId is a remote pic id and folderUnique a local media id; the two URL
     * fields are the remote image and video. saveDraft sends folderId when it is set, and
     * otherwise folderUnique. loadFolder tries the local file first.
     */
    private String folderId;
    private String folderUnique;
    private String folderImgUrl;
    private String folderVideoUrl;
    /**
     * When true, initBook keeps draftId from the intent instead of taking the book's id, and
     * publish sends the book's id as the item being republished.
     */
    private boolean redoSave;
    /**
     * Zero means no draft has been saved yet. deleteDraft then just finishes, and the first save
     * result replaces it.
     */
    private int draftId; // 草稿Id
    private int firstTagId; // 一级标签Id
    private String firstTagName; // 一级标签内容
    private int secondTagId; // 二级标签id
    private ThemeEntity currentSecondTag; //二级标签
    private List<ThemeEntity> secondTagList = new ArrayList<>(); //二级标签列表
    private BookEntity bookEntity = null;
    private View tvPublish;//发布
    private CustomJzvdStd cjs;   //封面视频
    /**
     * In seconds, not milliseconds. Zero means no date is set.
     */
    private int dateStamp; //时间戳
    /**
     * Sent as-is with save and publish. It is set by the address dialog or by a reverse lookup of
     * the local cover file's coordinates.
     */
    private String location; //地点
    private static final int REQUEST_CODE_FOR_SELECT = 1000;
    /**
     * Used only to format dates for display in tvDate.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Watches the root layout to detect the soft keyboard closing. When it closes, the text of the
     * focused EditText is sent to viewModel.textCheck. It is removed while a publish is in flight
     * and added back if the publish fails.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private boolean isShowing;
        @Override
        public void onGlobalLayout() {
            int currentSoftInputHeight = CommonUtils.getCurrentSoftInputHeight(getWindow());
            // The keyboard counts as shown once its height passes 300. The gap between this and
            // the 200 threshold below keeps small layout changes from toggling the state.
            if (currentSoftInputHeight > 300 && !isShowing) {
                isShowing = true;
            }
            // The check runs only on the shown-to-hidden transition and only for non-empty text.
            // The flag is then reset, so each keyboard session triggers at most one check.
            if (currentSoftInputHeight < 200 && isShowing) {
                View focus = getTitleBarHelper().getRootView().findFocus();
                if (focus instanceof EditText) {
                    EditText editText = (EditText) focus;
                    if (!TextUtils.isEmpty(editText.getText()) && viewModel != null) {
                        viewModel.textCheck(mContext, editText.getText().toString());
                    }
                }
                isShowing = false;
            }

        }
    };

    /**
     * Hides the save status text two seconds after each save result. onDestroy removes it so it
     * cannot fire after the activity is gone.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mTvSaveTips.setVisibility(View.GONE);
        }
    };


    /**
     * Opens an existing book for editing, as a draft rather than a republish.
     */
    public static void startSelf(Context context, BookEntity book) {
        startSelf(context, book, false);
    }

    /**
     * Starts a brand-new chapter under a first-level tag. A draft id of 0 means nothing has been
     * saved yet.
     */
    public static void startSelf(Context context, int firstTagId, String firstTagName) {
        startSelf(context, 0, firstTagId, firstTagName);
    }

    /**
     * Only the draft and tag extras are set, so bookEntity stays null and loadData opens the media
     * picker.
     */
    public static void startSelf(Context context, int draftId, int firstTagId, String firstTagName) {
        Intent intent = new Intent(context, FamilyBookEditActivity.class);
        intent.putExtra("DRAFT_ID", draftId);
        intent.putExtra("TAG_ID", firstTagId);
        intent.putExtra("TAG_NAME", firstTagName);
        context.startActivity(intent);
    }

    /**
     * With redo set to true, the book is treated as a published entry being edited again, not as
     * an existing draft.
     */
    public static void startSelf(Context context, BookEntity book, boolean redo) {
        Intent intent = new Intent(context, FamilyBookEditActivity.class);
        intent.putExtra("BOOK", book);
        intent.putExtra("REDO_SAVE", redo);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        // Missing extras fall back to 0, null and false. A null BOOK is what marks the new-chapter
        // path.
        draftId = getIntent().getIntExtra("DRAFT_ID", 0);//草稿Id
        firstTagId = getIntent().getIntExtra("TAG_ID", 0);//一级标签的ID
        firstTagName = getIntent().getStringExtra("TAG_NAME");//一级标签名字
        bookEntity = getIntent().getParcelableExtra("BOOK");
        redoSave = getIntent().getBooleanExtra("REDO_SAVE", false);

    }

    @Override
    public void initViews(View v) {
        // A book opened for editing carries no TAG_NAME extra, so its title is set later in
        // initBook from the book itself.
        if (firstTagName != null)
            getTitleBarHelper().setTitle(firstTagName);
        getTitleBarHelper().addImageView(R.mipmap.icon_delete, "DELETE", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                MobAgentUtils.addAgent(mContext, 3, "familyletter_delete_draft");
                // Asks for confirmation first. Only the confirm button calls deleteDraft, and
                // cancel just dismisses the dialog.
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_operation_confirm_f)
                        .viewText(R.id.tv_title, "确认删除纪念册篇章？")
                        .viewText(R.id.tv_confirm, "确认删除")
                        .width(0.8f)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                            @Override
                            public void onClick(View dialogView, View clickView) {
                                deleteDraft();
                            }
                        })
                        .viewOnClickDismissListener(R.id.tv_cancel, null)
                        .show();
            }
        });

        mTvSaveTips = findViewById(R.id.tv_save_tips);
        findViewById(R.id.tv_add).setOnClickListener(this);
        tvPublish = findViewById(R.id.tv_publish);
        tvPublish.setOnClickListener(this);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        draftEditAdapter = new DraftEditAdapter(mContext);
        // The header is inflated with mRv as parent but not attached, so the adapter owns it as
        // the row at position 0. This offset is why list positions are shifted by one elsewhere.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_familybook_edit_header, mRv, false);
        initHeader(headerView);
        draftEditAdapter.addHeaderView(headerView);

        draftEditAdapter.setOnChangedListener(this);
        mRv.setAdapter(draftEditAdapter);
        // The keyboard listener is registered here, unregistered in publishFamilyBook, and
        // registered again when a publish fails.
        getTitleBarHelper().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private void initHeader(View headerView) {
        ivHeaderBg = (ImageView) headerView.findViewById(R.id.iv_bg);
        cjs = (CustomJzvdStd) headerView.findViewById(R.id.cjs);
        tvSecondTag = (TextView) headerView.findViewById(R.id.tv_tag);

        etTitle = headerView.findViewById(R.id.et_content);
        tvDate = headerView.findViewById(R.id.tv_date);
        tvLocation = headerView.findViewById(R.id.tv_location);

        if (firstTagName != null) {
            tvSecondTag.setHint(String.format("选择%s标签", firstTagName));
        }//一级标签名称

        tvDate.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvSecondTag.setOnClickListener(this);//二级标签内容


        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cuts the title to 15 characters. For example, typing a 16th character resets the
                // text to the first 15 and puts the cursor at the end. The setText call fires this
                // watcher again, but by then the length is 15, so it does not loop.
                if (!TextUtils.isEmpty(editable) && editable.length() > 15) {
                    AppToast.showShortText(mContext, "最多15个字");
                    etTitle.setText(editable.subSequence(0, 15));
                    etTitle.setSelection(15);
                }
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.activity_familybook_edit;
    }

    @Override
    public void loadData() {
        // initBook runs before viewModel exists. Its timer's first save is posted to the UI
        // thread, so it runs only after this method has created viewModel.
        if (bookEntity != null) {
            initBook(bookEntity);
        }

        viewModel = new ViewModelProvider(this,
                new FamilyBookViewModel.Factory(getApplication())).get(FamilyBookViewModel.class);
        // A null PublishEntity means the publish failed: the keyboard listener and the publish
        // button are restored. On success the book list is told to refresh and opened with the
        // published URL.
        viewModel.getPublishObservable().observe(this, new Observer<PublishEntity>() {
            @Override
            public void onChanged(@Nullable PublishEntity publishUrl) {
                if (publishUrl == null) {
                    getTitleBarHelper().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                    tvPublish.setEnabled(true);
                    return;
                }
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".Publish"));
                BookListActivity.startSelf(mContext, firstTagId, firstTagName, publishUrl.getUrl());
                // Calls the superclass directly to skip this class's onBackPressed, which would
                // save the draft again after it was published.
                FamilyBookEditActivity.super.onBackPressed();
            }
        });
        viewModel.getDeleteDraftObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Only a true result closes the screen. The list screen gets a refresh broadcast
                // first so the deleted draft disappears.
                if (aBoolean) {
                    LocalBroadcastManager.getInstance(getApplicationContext())
                            .sendBroadcast(new Intent(getPackageName() + ".Refresh.BookList"));
                    FamilyBookEditActivity.this.finish();
                }
            }
        });
        viewModel.getSaveObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer draftId) {
                // A save result starts the upload of any queued local files. For a new draft, each
                // queued file is first given the id just returned, so the upload is tied to the
                // draft that now exists.
                if (localList != null && draftId != null) {
                    if (FamilyBookEditActivity.this.draftId == 0)
                        for (AlbumFile f : localList)
                            if (f instanceof DraftAlbumFile) {
                                ((DraftAlbumFile) f).setHomeDraft(draftId);
                            }
                    UploadManager.getInstance().upload(mContext, localList, onUploadProgressListener);
                    localList = null;
                }

                // A null id means the save failed. draftId is then left unchanged and the tip
                // shows the failure text.
                if (draftId != null)
                    FamilyBookEditActivity.this.draftId = draftId;
                mTvSaveTips.setText(draftId == null ? "保存失败" : "保存成功");
                mTvSaveTips.postDelayed(runnable, 2000);
            }
        });
        viewModel.getTagListObservable().observe(this, new Observer<TagList>() {
            @Override
            public void onChanged(@Nullable TagList tagList) {
                // The tag configuration decides which header fields and per-section tag controls
                // are shown. Its second-level tags fill the list used by both tag dialogs.
                if (tagList != null) {
                    secondTagList.addAll(tagList.getList());
                    tvDate.setVisibility(tagList.getOpen_time() ? View.VISIBLE : View.GONE);
                    tvLocation.setVisibility(tagList.getOpen_location() ? View.VISIBLE : View.GONE);
                    tvSecondTag.setVisibility(tagList.getOpen_chapter() ? View.VISIBLE : View.GONE);
                    draftEditAdapter.setShowTag(tagList.getOpen_section());
                }
            }
        });//保存标签列表
        viewModel.getTagList(mContext, firstTagId);

        // A new chapter has no content, so the picker opens at once. If the user cancels it,
        // onActivityResult closes the screen.
        if (bookEntity == null)
            NetAndLocalMediaActivity.startSelfForResult(FamilyBookEditActivity.this, REQUEST_CODE_FOR_SELECT); //跳转到新界面
    }

    private void deleteDraft() {
        // A draft never saved needs no server call. Otherwise the delete goes through viewModel,
        // and the observer in loadData closes the screen.
        if (draftId == 0) {
            finish();
        } else
            viewModel.deleteDraft(mContext, draftId, true);

    }

    /**
     * A progress of -1 is what the upload callback records for a failed upload. One such section
     * is enough to block publishing.
     */
    private boolean hasFailed() {
        List<SectionEntity> dataList = draftEditAdapter.getDataList();
        for (SectionEntity item : dataList) {
            if (item.getProgress() == -1) {
                return true;
            }
        }
        return false;
    }

    private void initBook(BookEntity book) {
        // For a republish, draftId stays at its intent value, so saves create a new draft instead
        // of overwriting this book's id.
        if (!redoSave) {
            draftId = book.getId();
        }
        firstTagId = book.getFirst_cate_id();
        firstTagName = book.getFirst();
        if (firstTagName != null)
            tvSecondTag.setHint(String.format("选择%s标签", firstTagName));
        getTitleBarHelper().setTitle(book.getFirst());
        etTitle.setText(book.getTitle());//默认标题

        // Set when a local section's unique carries a "_" suffix. In that case the immediate
        // upload at the end is skipped, and the queued files upload when the first save result
        // arrives.
        boolean hasUpload = false;
        localList = new ArrayList<>();
        List<SectionEntity> list = book.getList();
        // picType 2 marks a section still backed by a local file. The lookup below turns its
        // unique back into a local file, and the section is dropped if that file is missing.
        for (int i = 0; i < list.size(); i++) {
            SectionEntity item = book.getList().get(i);
            if (item.getPicType() == 2) {
                // Only the text before the first underscore is used as the media id. For example,
                // "42_x" becomes "42".
                if (item.getUnique() != null && item.getUnique().contains("_")) {
                    item.setUnique(item.getUnique().split("_")[0]);
                    hasUpload = true;
                }
                AlbumFile f = MediaFileLookup.findMediaById(mContext, item.getUnique());
                // Removing from the list the loop walks, then decrementing i, keeps the next item
                // from being skipped. For example, with [A missing, B], A is removed at i=0, i
                // becomes -1 and then 0 again, so B is checked next.
                if (f == null || !new File(f.getPath()).exists()) {  //如果找不到本地文件
                    book.getList().remove(i);//那么 book.list删除（文件的数据源）
                    i--;//删除后留在当前下标
                    continue;
                }
                DraftAlbumFile df = DraftAlbumFile.createFrom(draftId, f);
                df.setHomeDraft(draftId);
                item.setUnique("" + f.getId());
                localList.add(df);
            }
            // The cover may be stored as either a local unique or a remote pic id. The matching
            // section becomes the adapter's cover row, and its URLs are copied to the book for the
            // cover fields below.
            if (book.getCover().equals(item.getUnique()) || book.getCover().equals(item.getPicId())) {
                draftEditAdapter.setFolderPosition(i);
                book.setImg_url(item.getImgUrl());
                book.setVideo_url(item.getVideoUrl());
            }
        }

        //封面选择状态
        if (book.getCover_type() == 1) {
            // A cover type of 1 means the cover value is a remote pic id. Any other type is
            // treated as a local media id.
            folderId = book.getCover();
            folderImgUrl = book.getImg_url();
            folderVideoUrl = book.getVideo_url();
        } else {
            folderUnique = book.getCover();
        }
        loadFolder();

        // These run after loadFolder on purpose. A local cover file overwrites dateStamp and may
        // set the location, so the book's stored values are applied last and win, unless a
        // reverse-lookup callback arrives later.
        location = book.getOccur_location();
        tvLocation.setText(location);//地点
        // The stored time is in seconds, and an empty value means unset. The multiply below uses
        // 1000L because, for example, 1600000000 × 1000 would overflow an int.
        dateStamp = TextUtils.isEmpty(book.getOccur_time()) ? 0 : Integer.parseInt(book.getOccur_time());
        if (dateStamp > 0)
            tvDate.setText(sdf.format(new Date(dateStamp * 1000L)));//日期
        if (!TextUtils.isEmpty(book.getSecond())) {
            tvSecondTag.setHint("");
            tvSecondTag.setText(book.getSecond());//二级标签
            secondTagId = book.getSecond_cate_id();
            currentSecondTag = new ThemeEntity(secondTagId, book.getSecond(), "");
        }

        draftEditAdapter.setDataList(book.getList());
        // Saves right away, then every 30 seconds. TimerTask runs on the timer's own thread, so
        // the save is posted to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveAndRefreshUI(0);
                    }
                });
            }
        }, 0, 30000);

        // When hasUpload is set, localList stays queued and is uploaded by the save observer once
        // the first save returns.
        if (hasUpload)
            return;
        if (!localList.isEmpty()) {
            UploadManager.getInstance().upload(mContext, localList, onUploadProgressListener);
            localList = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK from the picker closes the screen only if this is a new chapter
        // that still has no sections. Adding to an existing list just keeps what is there.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_SELECT && bookEntity == null && draftEditAdapter.getDataList().isEmpty()) {
                finish();
            }
            return;
        }
        if (requestCode != REQUEST_CODE_FOR_SELECT) {
            return;
        }
        // No data, or an empty RESULT list, is handled like a cancel.
        if (data == null) {
            if (bookEntity == null && draftEditAdapter.getDataList().isEmpty()) {
                finish();
            }
            return;
        }
        List<AlbumFile> picFiles = data.getParcelableArrayListExtra("RESULT");
        if (picFiles == null || picFiles.isEmpty()) {
            if (bookEntity == null && draftEditAdapter.getDataList().isEmpty()) {
                finish();
            }
            return;
        }
        List<SectionEntity> picList = new ArrayList<>();
        localList = new ArrayList<>();

        // The list index i becomes each new section's order value. Remote picks keep their pic id
        // and URLs, with media type 2 when a video URL is present. Local picks are queued for
        // upload and keyed by their local media id.
        for (int i = 0; i < picFiles.size(); i++) {
            AlbumFile file = picFiles.get(i);
            SectionEntity pic;
            if (file instanceof NetPicEntity) {
                NetPicEntity n = (NetPicEntity) file;
                pic = new SectionEntity(n.getPic_id(), null, 0, i,
                        TextUtils.isEmpty(n.getVideo_url()) ? 1 : 2, null, n.getImg_url(), n.getVideo_url(), 1, null);
            } else {
                // The file is wrapped with the current draftId. For a new draft that id is 0 here,
                // and the save observer replaces it once a real id comes back.
                localList.add(DraftAlbumFile.createFrom(draftId, file));
                pic = new SectionEntity(null, null, 0, i, file.getMediaType(), null, null, null, 2, "" + file.getId());
            }
            picList.add(pic);
        }
        //如果文件列表为空
        if (draftEditAdapter.getDataList().isEmpty()) {
            draftEditAdapter.setFolderPosition(0);//把封面设置为0
            SectionEntity pic = picList.get(0);
            folderUnique = pic.getUnique();
            // Assigns folderId and tests it in one step. A remote first item gives a ready cover,
            // while a local one clears the URLs so loadFolder uses the file.
            if (!TextUtils.isEmpty(folderId = pic.getPicId())) {
                folderImgUrl = pic.getImgUrl();
                folderVideoUrl = pic.getVideoUrl();
            } else {
                folderImgUrl = folderVideoUrl = null;
            }
            loadFolder();
            // The first batch of media for a new chapter starts auto-saving. The first run at
            // delay 0 also triggers the upload of localList.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveAndRefreshUI(0);
                        }
                    });
                }
            }, 0, 30000);
        }
        draftEditAdapter.addAll(picList);
        // This is true only when sections existed before this batch. The payload refresh goes to
        // adapter position old-size, which after the header offset is the last old row. For
        // example, with 3 old and 2 new sections it refreshes position 3.
        if (draftEditAdapter.getDataList().size() > Math.max(picList.size(), 0)) {
            draftEditAdapter.notifyItemChanged(draftEditAdapter.getDataList().size() - picList.size(), "NOTIFY_TAG");
        }
        // A batch that filled an empty list returns here, because the timer started above already
        // saves.
        if (draftEditAdapter.getDataList().size() <= picList.size()) {
            return;
        }
        // Appending to an existing list saves right away, which also starts the upload of the new
        // local files.
        saveAndRefreshUI(1);
        // Scrolls to the first new row. For example, with 3 old and 2 new it goes to position 4,
        // with +1 for the header.
        scrollToPosition(draftEditAdapter.getDataList().size() - picList.size() + 1);
    }

    private void scrollToPosition(int positionLast) {

        // Waits for the next draw so the scroll happens after the adapter change has been laid
        // out. The listener removes itself, so it fires only once.
        mRv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRv.getViewTreeObserver().removeOnPreDrawListener(this);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(positionLast);
                }
                return true;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Type 2 saves as a non-auto save before leaving.
        saveAndRefreshUI(2);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_add) {
            MobAgentUtils.addAgent(mContext, 3, "familyletter_add_photo");
            NetAndLocalMediaActivity.startSelfForResult(this, REQUEST_CODE_FOR_SELECT);
        } else if (id == R.id.tv_publish) {
            // Disabled at once to block double taps. Every exit path of publishFamilyBook either
            // enables it again or waits for the publish result.
            tvPublish.setEnabled(false);
            MobAgentUtils.addAgent(mContext, 3, "familyletter_publish");
            publishFamilyBook();
        } else if (id == R.id.tv_date) {
            MobAgentUtils.addAgent(mContext, 3, "familyletter_choose_time");
            showDateDialog();
        } else if (id == R.id.tv_location) {
            MobAgentUtils.addAgent(mContext, 3, "familyletter_choose_location");

            showAddressDialog();
        } else if (id == R.id.tv_tag) {
            MobAgentUtils.addAgent(mContext, 3, "familyletter_choose_tag");
            // The chosen tag becomes the chapter's second-level tag and is sent with save and
            // publish.
            showTagsDialog(secondTagList, currentSecondTag, new com.eltaria.widget.listener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    currentSecondTag = secondTagList.get(position);
                    secondTagId = currentSecondTag.getTagId();

                    tvSecondTag.setHint("");
                    tvSecondTag.setText(currentSecondTag.getTagName());
                }
            });
        }

    }

    private void publishFamilyBook() {
        // A missing title scrolls back to the header at position 0. The button is enabled again
        // after 3 seconds, and the other early exits below also give it back.
        if (TextUtils.isEmpty(etTitle.getText())) {
            AppToast.showCustomText1(mContext, "请输入标题");
            scrollToPosition(0);
            tvPublish.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvPublish.setEnabled(true);
                }
            }, 3000);
            return;
        }
        tvPublish.removeCallbacks(null);
        // Failed uploads get a blocking dialog. Its OK button scrolls to the first section still
        // pending, and closing the dialog in any way enables the button again.
        if (hasFailed()) {
            ADialog.ABuilder builder = ADialog.newBuilder()
                    .with(mContext)
                    .cancelable(false)
                    .backCancelable(false)
                    .outsideTouchable(false)
                    .layoutId(R.layout.dialog_operation_tips_f)
                    .width(0.8f)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .viewOnClickDismissListener(R.id.iv_close, null)
                    .viewOnClickDismissListener(R.id.tv_ok, new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View clickView) {
                            List<SectionEntity> list = draftEditAdapter.getDataList();
                            for (int i = 0; i < list.size(); i++) {
                                SectionEntity data = list.get(i);
                                // A section with picType 2 and neither URL is one that has not
                                // finished uploading. The +1 skips the header row.
                                if (data.getPicType() == 2 && data.getImgUrl() == null && data.getVideoUrl() == null) {
                                    scrollToPosition(i + 1);
                                    break;
                                }
                            }
                        }
                    });
            ADialog aDialog = builder.create();
            aDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    tvPublish.setEnabled(true);
                }
            });
            aDialog.show();
            return;
        }

        // Uploads still in progress block publishing with a toast. Only when every section has a
        // remote URL does the publish go ahead.
        List<SectionEntity> list = draftEditAdapter.getDataList();
        for (SectionEntity data : list) {
            if (data.getPicType() == 2 && TextUtils.isEmpty(data.getImgUrl()) && TextUtils.isEmpty(data.getVideoUrl())) {
                AppToast.showShortText(mContext, "媒体资源上传中，请稍后发布");
                tvPublish.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvPublish.setEnabled(true);
                    }
                }, 3000);
                return;
            }
        }
        tvPublish.removeCallbacks(null);
        // The keyboard text check is stopped while the publish is pending. The publish observer
        // adds it back only on failure.
        getTitleBarHelper().getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        // Only a republish sends the book's own id. Otherwise 0 is sent along with draftId, and
        // the cover is sent as folderId.
        viewModel.publish(mContext,
                redoSave && bookEntity != null ? bookEntity.getId() : 0,
                folderId,
                etTitle.getText().toString(),
                firstTagId,
                draftId,
                draftEditAdapter.getDataList(),
                secondTagId, dateStamp, location, true);
    }

    /**
     * Matches an upload result to the first section that has no pic id yet and whose unique equals
     * the upload tag. Progress is shown first, and a failure (progress -1) or missing image URL
     * stops there.
     */
    private UploadManager.OnUploadProgressListener onUploadProgressListener = new UploadManager.OnUploadProgressListener() {
        @Override
        public void onUploadComplete(String tag,
                                     int progress,
                                     int mediaType,
                                     int picId,
                                     String imgUrl,
                                     String videoUrl) {
            for (int i = 0; i < draftEditAdapter.getDataList().size(); i++) {
                SectionEntity uploadPic = draftEditAdapter.getDataList().get(i);
                if (!TextUtils.isEmpty(uploadPic.getPicId()) || !tag.equals(uploadPic.getUnique())) {
                    continue;
                }
                uploadPic.setProgress(progress);
                draftEditAdapter.notifyItemProgress(i);
                // On failure the -1 progress stays on the section, which is what hasFailed and the
                // re-upload path look for.
                if (progress == -1 || TextUtils.isEmpty(imgUrl)) {
                    break;
                }
                // Marks the section as remote: picType 1 and the returned pic id. This is what
                // lets publishFamilyBook go ahead.
                uploadPic.setProgress(100);
                uploadPic.setPicType(1);
                uploadPic.setPicId(String.valueOf(picId));
                // For mediaType 2, the imgUrl argument is stored as the section's video URL and
                // videoUrl as its image. The cover fields below use the same mapping.
                if (mediaType == 2) {
                    uploadPic.setVideoUrl(imgUrl);
                    uploadPic.setImgUrl(videoUrl);
                } else {
                    uploadPic.setImgUrl(imgUrl);
                }
                draftEditAdapter.set(i, uploadPic);

                // If the uploaded file is the current cover, the cover switches to the new remote
                // id and URLs so that saves send a pic id.
                if (tag.equals(folderUnique)) {
                    folderId = String.valueOf(picId);
                    if (mediaType == 2) {
                        folderImgUrl = videoUrl;
                        folderVideoUrl = imgUrl;
                    } else {
                        folderImgUrl = imgUrl;
                        folderVideoUrl = null;
                    }
                    loadFolder();
                }
                break;
            }
        }
    };

    @Override
    public void onReupload(SectionEntity dependencyPic) {
        // Looks up the section's local media id again. If the file is gone or has no path, nothing
        // happens and the section keeps its failed state.
        String tag = dependencyPic.getUnique();
        AlbumFile f = MediaFileLookup.findMediaById(mContext, tag);
        if (f != null && !TextUtils.isEmpty(f.getPath()) && new File(f.getPath()).exists()) {
            ArrayList<AlbumFile> files = new ArrayList<>();
            files.add(f);
            UploadManager.getInstance().upload(mContext, files, onUploadProgressListener);
        }
    }

    @Override
    public void onFolderChanged(int position) {
        MobAgentUtils.addAgent(mContext, 3, "familyletter_set_cover");
        // Copies both the local and the remote identity of the tapped section. Either one is then
        // enough for loadFolder and saveDraft.
        SectionEntity sectionEntity = draftEditAdapter.getDataList().get(position);
        folderUnique = sectionEntity.getUnique();
        folderId = sectionEntity.getPicId();
        folderVideoUrl = sectionEntity.getVideoUrl();
        folderImgUrl = sectionEntity.getImgUrl();
        loadFolder();
    }

    @Override
    public void onDelete(int position) {
        // Deleting the last section deletes the whole draft. Otherwise the shorter list is saved
        // as a non-auto save.
        if (draftEditAdapter.getDataList().isEmpty()) {
            deleteDraft();
        } else {
            saveAndRefreshUI(2);
        }
    }

    @Override
    public void onTagSelect(int position, ThemeEntity currentTag) {

        MobAgentUtils.addAgent(mContext, 3, "familyletter_choose_photo_tag");
        showTagsDialog(secondTagList, currentTag, new com.eltaria.widget.listener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position1) {
                ThemeEntity currentTag1 = secondTagList.get(position1);
                SectionEntity sectionEntity = draftEditAdapter.getDataList().get(position);
                sectionEntity.setCateId(currentTag1.getTagId());
                // The tag name's first character is dropped before it is stored as the section's
                // category name.
                sectionEntity.setCateName(currentTag1.getTagName().substring(1));

                draftEditAdapter.notifyItemTag(position);
            }
        });
    }

    private void loadFolder() {
        // A local cover file that still exists takes priority. Only when there is none does the
        // cover fall back to the remote video, then the remote image.
        if (!TextUtils.isEmpty(folderUnique)) {
            AlbumFile file = MediaFileLookup.findMediaById(mContext, folderUnique);
            if (file != null) {
                if (new File(file.getPath()).exists()) {
                    // The file's last-modified time in milliseconds becomes dateStamp in seconds,
                    // so picking a local cover also replaces the chapter date.
                    dateStamp = (int) (file.getDateLastModify() / 1000);
                    tvDate.setText(sdf.format(new Date(file.getDateLastModify())));
                    double[] location = file.getLocation();
                    // A reverse lookup runs only when both coordinates are above zero. Its result
                    // arrives later and replaces location.
                    if (location[0] > 0 && location[1] > 0) {
                        LocalManager.getInstance().getLocationBy(mContext, location[0], location[1], new LocalManager.Callback<String>() {
                            @Override
                            public void onResult(String data) {
                                FamilyBookEditActivity.this.location = data;
                                tvLocation.setText(data);
                            }
                        });
                    }
                    if (file.getMediaType() == 2) {
                        // Returns early if the player already has this file, so a repeated call
                        // does not restart playback.
                        if (cjs.getUrl().equals(file.getPath())) {
                            return;
                        }
                        ivHeaderBg.setVisibility(View.GONE);
                        cjs.setVisibility(View.VISIBLE);
                        int cjsWidth = getResources().getDisplayMetrics().widthPixels;
                        int[] size = file.getPxSize();
                        if (size[0] > 0 && size[1] > 0) {
                            // The height keeps the video's aspect ratio at screen width. For
                            // example, at 1080 px wide a 1920×1080 video gets 1080×1080/1920 = 607
                            // px, and unknown sizes fall back to 3:4, which is 810 px.
                            int cjsHeight = cjsWidth * size[1] / size[0];
                            cjs.setSize(cjsWidth, cjsHeight);
                        } else {
                            cjs.setSize(cjsWidth, cjsWidth * 3 / 4);
                        }
                        GlideMediaUtil.loadIcon(mContext, new File(file.getPath()), R.mipmap.default_img, cjs.posterImageView);
                        cjs.setUp(file.getPath(), "");
                        cjs.startVideo();
                    } else {
                        ivHeaderBg.setVisibility(View.VISIBLE);
                        cjs.setVisibility(View.GONE);
                        Jzvd.releaseAllVideos();
                        GlideMediaUtil.loadIcon(mContext, new File(file.getPath()), R.mipmap.default_img, ivHeaderBg);
                    }
                    return;
                }

            }
        }
        // Remote video is used only when there is no usable local file. The same-URL check avoids
        // restarting the player.
        if (!TextUtils.isEmpty(folderVideoUrl)) {
            if (cjs.getUrl().equals(folderVideoUrl)) {
                return;
            }
            // Posting waits until cjs has been laid out, so getWidth returns a real width. The
            // height is taken from the size parsed out of the URL, or 3:4 when none is found.
            cjs.post(new Runnable() {
                @Override
                public void run() {
                    int cjsWidth = cjs.getWidth();
                    int[] size = Util.parseImageSizeFromUrl(folderVideoUrl);
                    if (size[0] > 0 && size[1] > 0) {
                        int CJsHeight = cjsWidth * size[1] / size[0];
                        cjs.setSize(cjsWidth, CJsHeight);
                    } else {
                        cjs.setSize(cjsWidth, cjsWidth * 3 / 4);
                    }
                    ivHeaderBg.setVisibility(View.GONE);
                    cjs.setVisibility(View.VISIBLE);
                    GlideMediaUtil.loadIcon(mContext, folderVideoUrl, R.mipmap.default_img, cjs.posterImageView);
                    cjs.setUp(folderVideoUrl, "");
                    cjs.startVideo();
                }
            });
        } else {
            // The image branch releases any playing video before showing folderImgUrl.
            ivHeaderBg.setVisibility(View.VISIBLE);
            cjs.setVisibility(View.GONE);
            Jzvd.releaseAllVideos();
            GlideMediaUtil.loadIcon(mContext, folderImgUrl, R.mipmap.default_img, ivHeaderBg);
        }
    }

    private void saveAndRefreshUI(int type) {
        //type 0:自动保存   1:新增图片   2:返回
        if (type == 0) {
            mTvSaveTips.setText("自动保存中...");
            mTvSaveTips.setVisibility(View.VISIBLE);
        }
        // Types 0 and 1 count as automatic saves and type 2 does not. Only type 0 shows the
        // in-progress tip, which the save observer later replaces and hides.
        saveDraft(type < 2);
    }

    private void saveDraft(boolean autoSave) {
        // The cover goes out as the remote pic id with type 1 when one is known, and as the local
        // media id with type 2 otherwise.
        viewModel.saveDraft(mContext, autoSave,
                bookEntity != null ? bookEntity.getId() : 0, draftId,
                TextUtils.isEmpty(folderId) ? folderUnique : folderId,
                TextUtils.isEmpty(folderId) ? 2 : 1,
                etTitle.getText().toString(), //标题
                dateStamp, //时间戳
                location, //地点
                firstTagId, //一级标签ID
                secondTagId,//二级标签ID
                draftEditAdapter.getDataList());//草稿id，文件id，文件类型id，标题，时间戳，地点，一级标签id，二级标签id，每一个子模块数据
    }

    /**
     * Hides the keyboard and waits 50 ms before opening the picker, the same pattern the address
     * and tag dialogs use.
     */
    private void showDateDialog() {
        View rootView = getTitleBarHelper().getRootView();
        CommonUtils.hideSoftInput(mContext, rootView);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                DatePickerDialog.newBuilder(mContext, new DatePickerDialog.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(Date date) {
                        // Any date after the current time is rejected with a toast and leaves
                        // dateStamp unchanged.
                        if (date.after(Calendar.getInstance().getTime())) {
                            AppToast.showShortText(mContext, "不能选择未来时间");
                            return;
                        }
                        dateStamp = (int) (date.getTime() / 1000);
                        tvDate.setText(sdf.format(date));
                    }
                })
                        .layoutId(R.layout.layout_date_choose)
                        .widthRatio(1.0f)
                        .colorRight(getResources().getColor(R.color.gray_4d4d4d))
                        .colorLeft(getResources().getColor(R.color.gray_808080))
                        .type("yyyy-MM-dd")
                        .gravity(Gravity.BOTTOM)
                        .show();
            }
        }, 50);

    }

    @Override
    public void onDestroy() {
        // Stops the auto-save and the pending UI callbacks before the views go away.
        timer.cancel();
        tvPublish.removeCallbacks(null);
        if (mTvSaveTips != null) {
            mTvSaveTips.removeCallbacks(runnable);
        }
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the video player handle playback when the activity is paused.
        Jzvd.goOnPlayOnPause();
    }

    private ListADialog<NearLocation> addressDialog;
    /**
     * Null until the first nearby search returns. The search field refuses to run until then.
     */
    private List<NearLocation> currLocations = null;

    private void showAddressDialog() {
        View rootView = getTitleBarHelper().getRootView();
        CommonUtils.hideSoftInput(mContext, rootView);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                addressDialog = ListADialog.newBuilder(NearLocation.class)
                        .with(mContext)
                        .layoutId(R.layout.dialog_address_list)
                        .recyclerViewId(R.id.rv)
                        .gravity(Gravity.BOTTOM)
                        .fillDatas(currLocations)
                        .viewAnimation(R.id.iv_loading, R.anim.rotate_linear)
                        .itemDecoration(new LinearDivider(mContext, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.gray_f0f0f0)))
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View dialogView, DismissController dismissController) {
                                final RecyclerView rv = (RecyclerView) dialogView.findViewById(R.id.rv);
                                EditText et = (EditText) dialogView.findViewById(R.id.et_input);
                                et.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        // Only the Enter key release starts a text search. Other
                                        // keys are passed on by returning false.
                                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                                            if (currLocations == null) {
                                                AppToast.showShortText(mContext, "附近地点搜索中...");
                                                return true;
                                            }
                                            if (TextUtils.isEmpty(et.getText())) {
                                                AppToast.showShortText(mContext, "搜索内容不能为空");
                                                return true;
                                            }
                                            // Runs a text search for locations. When it returns,
                                            // the results replace the list and the loading spinner
                                            // is stopped.
                                            LocalManager.getLocationAsync(mContext, et.getText().toString().trim(), new LocalManager.Callback<List<NearLocation>>() {
                                                @Override
                                                public void onResult(List<NearLocation> data) {
                                                    currLocations = data;
                                                    ((ListAdapter) rv.getAdapter()).setDatas(currLocations);
                                                    View loading = dialogView.findViewById(R.id.iv_loading);
                                                    loading.clearAnimation();
                                                    loading.setVisibility(View.GONE);
                                                }
                                            });
                                            CommonUtils.hideSoftInput(mContext, et);
                                            return true;
                                        }

                                        return false;
                                    }
                                });
                                // When the dialog opens, the current position is looked up and
                                // nearby places fill the list. That first result is what allows
                                // text searches.
                                LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener() {
                                    @Override
                                    public void onResult(double longitude, double latitude, String[] addressStrs) {
                                        LocalManager.getLocationAsync(mContext, longitude, latitude, new LocalManager.Callback<List<NearLocation>>() {
                                            @Override
                                            public void onResult(List<NearLocation> data) {
                                                currLocations = data;
                                                ((ListAdapter) rv.getAdapter()).setDatas(currLocations);
                                                View loading = dialogView.findViewById(R.id.iv_loading);
                                                loading.clearAnimation();
                                                loading.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                            }
                        })
                        .viewOnClickDismissListener(R.id.tv_cancel, null)
                        .bindItem(R.layout.layout_item_address, new DataBinder<NearLocation>() {
                            @Override
                            public void bind(RecyclerView.ViewHolder holder, NearLocation testEntity) {
                                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                                TextView tvTitleInfo = holder.itemView.findViewById(R.id.tv_title_info);
                                tvTitle.setText(testEntity.getName());
                                tvTitleInfo.setText(String.format("%s", testEntity.getAddress()));
                            }
                        })
                        .width(1.0f)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .viewOnClickDismissListener(R.id.tv_confirm, null)
                        .withOnItemClickListener(new OnItemClickListener<NearLocation>() {
                            @Override
                            public void onItemClick(View itemView, int position, List<NearLocation> data) {
                                // data is the dialog's selected list; with single choice it
                                // holds only the tapped row.
                                location = data.get(0).getName();
                                tvLocation.setText(location);
                                // The keyboard is hidden before dismissing, and the chosen name is
                                // stored in location for the next save or publish.
                                CommonUtil.hideSoftInput(mContext, addressDialog.findViewById(R.id.et_input));
                                addressDialog.dismissDialog();
                            }
                        })
                        .create();
                addressDialog.show();
            }
        }, 50);

    }

    /**
     * Shared by the chapter tag and the per-section tag. The caller's listener decides where the
     * choice is stored, and the dialog only marks currentTag as selected.
     */
    private void showTagsDialog(List<ThemeEntity> tagList, ThemeEntity currentTag, com.eltaria.widget.listener.OnItemClickListener onItemClickListener) {
        View rootView = getTitleBarHelper().getRootView();
        CommonUtils.hideSoftInput(mContext, rootView);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                TagListDialog.newBuilder()
                        .onItemClickListener(onItemClickListener)
                        .tagListId(R.id.fl_tag_list)
                        .bindDatas(tagList)
                        .selectedData(currentTag)
                        .with(mContext)
                        .layoutId(R.layout.dialog_tag_list)
                        .width(1.f)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.BOTTOM)
                        .viewVisible(R.id.tv_confirm, View.GONE)
                        .viewText(R.id.tv_title, firstTagName)
                        .show();
            }
        }, 50);

    }

}
