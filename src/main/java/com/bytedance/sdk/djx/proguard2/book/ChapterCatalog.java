/*
 * Serves a book's chapter list as pages for the pager. createLoader returns a Completable that
 * fetches the list for bookId through NovReaderApi, appends each chapter to chapters and records
 * its id-to-position entry in indexMap, then completes. Lookups by id or position resolve through
 * indexMap, chapters or the pages snapshot, so they give -1, null or "" until loading has filled
 * them. The reading position lives in the ReadProgress store: getProgress and getCurrentChapterId
 * read it and fall back to the first chapter, while saveProgress writes it and reports it as a
 * PROGRESS action.
 */
package com.bytedance.sdk.djx.proguard2.book;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.net.api.IApiCallback;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import com.bytedance.sdk.djx.proguard2.cache.ReadProgress;
import com.bytedance.sdk.djx.proguard2.layout2.IndexData;
import com.bytedance.sdk.djx.proguard2.layout2.ProgressData;
import com.bytedance.sdk.djx.proguard2.novel.NovActionApi;
import com.bytedance.sdk.djx.proguard2.novel.NovReaderApi;
import com.bytedance.sdk.djx.proguard2.pager.PageDataSource;
import com.bytedance.sdk.djx.proguard2.response.ChapterListRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterCatalog extends PageDataSource<IndexData> {
    /**
     * Persisted reading position: getChapterIndex holds the current chapter id and getPage the
     * page within it; both are read from the store on every call rather than cached here.
     */
    private final ReadProgress progressStore;

    private final String bookId;

    /**
     * Maps a chapter id to its position in chapters and is filled while loading. When two chapters
     * share an id, the later position wins and size() counts that id once.
     */
    private final Map<String, Integer> indexMap = new HashMap<>();

    private final List<ChapterData> chapters = new ArrayList<>();

    /**
     * These static accessors, with getBookId and getIndexMap, let the anonymous callback inside
     * loadChapters reach the private fields.
     */
    public static List getChapters(ChapterCatalog catalog) {
        return catalog.chapters;
    }

    private int getCurrentIndex() {
        return progressStore.getPage();
    }

    public static String getBookId(ChapterCatalog chapterCatalog) {
        return chapterCatalog.bookId;
    }

    /**
     * The request is sent only when the returned Completable is subscribed, and again on each
     * subscription. On success it completes unless the subscriber has already disposed. On failure
     * it signals an ApiError carrying the DJXError code and message.
     */
    private Completable loadChapters() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                // 获取章节目录
                NovReaderApi.instance.fetchChapterList(getBookId(ChapterCatalog.this), new IApiCallback() {
                    @Override
                    public void onApiSuccess(Object obj) {
                        onLoaded((ChapterListRsp) obj);
                    }

                    @Override
                    public void onApiFailure(DJXError error, @Nullable Object obj) {
                        onError(error, (ChapterListRsp) obj);
                    }

                    public void onError(DJXError error, @Nullable ChapterListRsp rsp) {
                        emitter.onError(new ApiError(error.code, error.msg));
                    }

                    public void onLoaded(ChapterListRsp rsp) {
                        int index = 0;
                        // Iterates a copy of the response list. Positions count from 0 in response
                        // order, so ids "11", "12" and "13" map to 0, 1 and 2.
                        for (ChapterData data : new ArrayList<>(rsp.getData())) {
                            getChapters(ChapterCatalog.this).add(data);
                            getIndexMap(ChapterCatalog.this).put(data.getChapter().getIndex(), index);
                            index++;
                        }

                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    public static Map getIndexMap(ChapterCatalog chapterCatalog) {
        return chapterCatalog.indexMap;
    }

    public ChapterCatalog(String bookId, ReadProgress readProgress) {
        this.progressStore = readProgress;
        this.bookId = bookId;
    }

    @Override
    public Completable createLoader() {
        return loadChapters();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public int size() {
        return this.indexMap.size();
    }

    @Nullable
    public ChapterData getCurrentChapter() {
        // An id that is not in indexMap gives -1 from indexOf, and safeGet turns that into null.
        return (ChapterData) getPageAt(indexOf(getCurrentChapterId()));
    }

    @Override
    public List<IndexData> getPages() {
        // Pages are filled from chapters only while pages is empty. The first call after loading
        // snapshots the list, and later additions to chapters are not copied in.
        if (pages.isEmpty()) {
            pages.addAll(this.chapters);
        }
        return pages;
    }

    @NonNull
    public String getCurrentChapterId() {
        String id = progressStore.getChapterIndex();
        // Falls back to the first chapter when no chapter id is saved. With no chapters loaded,
        // get(0) throws IndexOutOfBoundsException.
        return TextUtils.isEmpty(id) ? this.chapters.get(0).getChapter().getIndex() : id;
    }

    @Nullable
    @Override
    public IndexData getPageById(@NonNull String id) {
        return getPageAt(indexOf(id));
    }

    @Override
    public void saveProgress(@NonNull ProgressData progress) {
        // The position is saved locally before it is reported. Because the id is parsed as an int
        // below, a non-numeric chapter id throws NumberFormatException after the local save has
        // already happened.
        this.progressStore.savePosition(progress.getId(), progress.getPageIndex());
        // The timestamp is in whole seconds, so 1700000123456 ms becomes 1700000123. No result
        // callback is passed.
        NovActionApi.ActionParams params = new NovActionApi.ActionParams(
                bookId,
                Integer.parseInt(progress.getId()),
                progress.getPageIndex(),
                System.currentTimeMillis() / 1000);
        NovActionApi.instance.sendAction(NovActionApi.ActionType2.PROGRESS, params, null);
    }

    @NonNull
    @Override
    public ProgressData getProgress() {
        String chapterId = getCurrentChapterId();
        // Pairs the current chapter id with the page index held by the store.
        return new ProgressData(chapterId, getCurrentIndex());
    }

    @NonNull
    @Override
    public String getPreviousId(@NonNull String id) {
        // Empty ids, unknown ids and the first chapter all yield "". For the chapter at position
        // 0, index - 1 is -1, and getIdOrEmpty returns "".
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        Integer index = this.indexMap.get(id);
        if (index == null) {
            return "";
        }
        return getIdOrEmpty(this.chapters, index - 1);
    }

    @Override
    public int indexOf(@NonNull String id) {
        // Returns -1 for empty or unknown ids, which getPageAt then maps to null.
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        Integer idx = this.indexMap.get(id);
        return idx == null ? -1 : idx;
    }

    @Nullable
    private <T> T safeGet(List<T> l, int i) {
        if (l == null) {
            return null;
        }

        if (i < 0 || i >= l.size()) {
            return null;
        }

        return l.get(i);
    }

    @NonNull
    @Override
    public String getIdAt(int index) {
        // Reads chapters directly rather than the pages snapshot. An out-of-range index gives "".
        if (index < 0 || index >= this.chapters.size()) {
            return "";
        }
        return this.chapters.get(index).getChapter().getIndex();
    }

    @Nullable
    @Override
    public IndexData getPageAt(int position) {
        return safeGet(getPages(), position);
    }

    @NonNull
    private String getIdOrEmpty(List<ChapterData> datas, int index) {
        if (datas == null) {
            return "";
        }

        String chapterId = null;
        if (index >= 0 && index < datas.size()) {
            chapterId = datas.get(index).getChapter().getIndex();
        }

        return chapterId != null ? chapterId : "";
    }

    @NonNull
    @Override
    public String getNextId(@NonNull String id) {
        // Mirrors getPreviousId. For the last of three chapters, at position 2, index + 1 is 3,
        // which is out of range, so the result is "".
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        Integer index = this.indexMap.get(id);
        if (index == null) {
            return "";
        }
        return getIdOrEmpty(this.chapters, index + 1);
    }
}
