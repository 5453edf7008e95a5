/*
 * Holds a three-slot window of pages (previous, current, next) paired with three page views, and
 * loads, paginates and caches chapters to fill it. Chapter content goes from loadChapterContent
 * through line parsing in paginateChapter and an interceptor chain in paginate. The resulting
 * lines and pages are stored in an LRU cache keyed by chapter id, which all page lookups read. On
 * a page turn the views are rotated, setCurrentData recomputes neighbours from the cache and sends
 * change events, and loadCurrentData loads the current page before applyLoadedPage installs it and
 * prefetchAdjacent loads neighbouring chapters. attachClient must run before other calls because
 * it creates the views and the cache.
 */
package com.bytedance.sdk.djx.proguard2.pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.ReaderLog;
import com.bytedance.sdk.commonsdk.biz.proguard.v8.ReaderStats;
import com.bytedance.sdk.djx.proguard2.dispatch.Listener;
import com.bytedance.sdk.djx.proguard2.interceptor.ChainResult;
import com.bytedance.sdk.djx.proguard2.interceptor.Interceptor2;
import com.bytedance.sdk.djx.proguard2.interceptor.PagingChain;
import com.bytedance.sdk.djx.proguard2.interceptor.PagingContext;
import com.bytedance.sdk.djx.proguard2.interceptor.PagingInterceptor;
import com.bytedance.sdk.djx.proguard2.layout2.ChapterCacheEvent;
import com.bytedance.sdk.djx.proguard2.layout2.ChapterData;
import com.bytedance.sdk.djx.proguard2.layout2.ChapterLoadedEvent;
import com.bytedance.sdk.djx.proguard2.layout2.ChapterRequest;
import com.bytedance.sdk.djx.proguard2.layout2.ClearArgs;
import com.bytedance.sdk.djx.proguard2.layout2.CurrentPageEvent;
import com.bytedance.sdk.djx.proguard2.layout2.EmptyPage;
import com.bytedance.sdk.djx.proguard2.layout2.LayoutBundle;
import com.bytedance.sdk.djx.proguard2.layout2.LayoutElement;
import com.bytedance.sdk.djx.proguard2.layout2.PageChangeEvent;
import com.bytedance.sdk.djx.proguard2.layout2.PageChangeEvent2;
import com.bytedance.sdk.djx.proguard2.layout2.PageData;
import com.bytedance.sdk.djx.proguard2.layout2.PageRemovedEvent;
import com.bytedance.sdk.djx.proguard2.layout2.PageRequest;
import com.bytedance.sdk.djx.proguard2.layout2.PageShownEvent;
import com.bytedance.sdk.djx.proguard2.layout2.PagingFinishedEvent;
import com.bytedance.sdk.djx.proguard2.layout2.RefreshEvent;
import com.bytedance.sdk.djx.proguard2.layout2.Result;
import com.bytedance.sdk.djx.proguard2.api.BookInfoSource;
import com.bytedance.sdk.djx.proguard2.api.ChangeListener;
import com.bytedance.sdk.djx.proguard2.api.ItemList;
import com.bytedance.sdk.djx.proguard2.api.ReaderStyle;
import com.bytedance.sdk.djx.proguard2.reader.ReaderClient;
import com.bytedance.sdk.djx.proguard2.reader.ReaderEvents.ChangeType;
import com.bytedance.sdk.djx.proguard2.reader.ReaderException;
import com.dragon.reader.lib.pager.BasePageController;
import com.dragon.reader.lib.widget.PageViewLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * In both pages and layouts, index 0 is the previous slot, 1 the current slot and 2 the next slot.
 * rotateLayouts reorders the views, while applyPages and the update methods reassign the data, so
 * the two arrays are kept in step by call order.
 */
public class ChapterPageManager extends BasePageController {

    /**
     * A null entry means there is no neighbour in that slot; hasPrevious and hasNext test exactly
     * this.
     */
    protected final PageData[] pages = new PageData[3];

    /**
     * Assigned by initLayouts during attachClient; until then every view accessor and dispatch
     * method would fail on null.
     */
    protected PageViewLayout[] layouts;

    /**
     * Handle from the latest loadCurrentData run; before starting another, loadCurrentData calls
     * a() on it when b() returns false.
     */
    protected com.bytedance.sdk.djx.proguard2.ah.b loadTask = null;

    /**
     * Created in attachClient with a capacity from getChapterCacheSize; every removal dispatches a
     * ChapterCacheEvent for the removed chapter id.
     */
    private LruCache<String, ChapterCache> chapterCache; // 缓存最多章节数量
    /**
     * Used once by loadPageAsync: when a freshly paginated chapter matches redirectChapterId and
     * this is not -1, that page index replaces the requested one, then both fields are reset.
     */
    private int redirectPageNumber;
    private String redirectChapterId;
    private String currentChapterId = "";

    /**
     * Handle from the latest background prefetch; prefetchAdjacent calls a() on it when b()
     * returns false before starting a new one.
     */
    protected com.bytedance.sdk.djx.proguard2.ah.b prefetchTask = null;

    /**
     * rotateLayouts(2, 0, 1) makes layouts[0] the old next view, layouts[1] the old previous view
     * and layouts[2] the old current view, so the view already holding the previous page becomes
     * current. The data slots are not rotated yet, so pages[0] is still the old previous page and
     * setCurrentData rebuilds its neighbours.
     */
    @Override
    public void turnToPrevious() {
        // 旋转布局, 切换到上一页
        rotateLayouts(2, 0, 1);
        setCurrentData(pages[0], ChangeType.TYPE_PAGE_CHANGE);
    }

    /**
     * Does nothing when there is no current page; otherwise refreshes the active flags before
     * announcing the change to the cache manager.
     */
    @Override
    public void notifyCurrentPageChanged() {
        PageData current = pages[1];
        if (current == null) {
            return;
        }
        updateLayoutVisibility();
        client.getCacheManager().dispatch(new PageChangeEvent(current));
    }

    /**
     * True when the current page carries flag 1 or its last line is touchable; see hasCurrentFlag.
     */
    @Override
    public boolean checkCurrentPage() {
        return hasCurrentFlag(1);
    }

    @Override
    public PageData getCurrentData() {
        return pages[1];
    }

    @Nullable
    @Override
    public PageData getPreviousData() {
        return pages[0];
    }

    @Nullable
    @Override
    public PageData getNextData() {
        return pages[2];
    }

    /**
     * After the base refresh, sends a PageChangeEvent2 for all three slots so the views match the
     * data again.
     */
    @Override
    public void refreshPages() {
        super.refreshPages();
        dispatchPageUpdates();
    }

    /**
     * Subclasses that override this must call it so layouts gets assigned; attachClient calls it
     * after super.attachClient, so client and its context are available.
     */
    @CallSuper
    public void initLayouts() {
        layouts = createLayouts(client.getContext());
    }

    @NonNull
    public ReaderStyle getSettings() {
        return client.getSettingsProvider();
    }

    @NonNull
    public ItemList getChapterIndex() {
        return client.getIndexProvider();
    }

    /**
     * Pairs each layout with the page in the same slot, so after rotateLayouts and applyPages the
     * listener sees matching view/data pairs; a null page is passed through as is. It then marks
     * only the middle view active.
     */
    public void dispatchPageUpdates() {
        ChangeListener listener = client.getReaderProvider();
        for (int i = 0; i < pages.length; i++) {
            listener.onChange(new PageChangeEvent2(layouts[i], pages[i], client));
        }
        updateLayoutVisibility();
    }

    /**
     * Compares by reference against layouts[1], so exactly the current view ends up active and the
     * other two inactive.
     */
    public void updateLayoutVisibility() {
        for (PageViewLayout layouts1 : layouts) {
            if (layouts1 == layouts[1]) {
                layouts1.setActive(true);
            } else {
                layouts1.setActive(false);
            }
        }
    }

    /**
     * Runs the client's plugins and then a PagingInterceptor, which is appended last, as one chain
     * starting at index 0. onPagingProcess brackets the chain with true and false. On an exception
     * only the -1 duration is reported and the exception is rethrown, so the closing false call is
     * skipped. On success the pages are logged, announced in a PagingFinishedEvent and returned.
     */
    private List<PageData> paginate(ReaderClient readerClient, List<LayoutElement> elementList, BookInfoSource info) throws Exception {
        PagingContext context = new PagingContext(readerClient, elementList, info);
        // The plugin list is copied so that appending the PagingInterceptor does not change the
        // client's own list.
        List<Interceptor2> interceptors = new ArrayList<>(readerClient.getPlugins());
        interceptors.add(new PagingInterceptor());
        Interceptor2.Chain chain = new PagingChain(context, interceptors, 0);
        ChainResult result;
        long start = System.currentTimeMillis();
        // start is shared by the stats report and the elapsed time in the log line below.
        try {
            client.getChapterLoader().onPagingProcess(info.getChapterId(), true);
            result = chain.proceed(context);
            client.getChapterLoader().onPagingProcess(info.getChapterId(), false);
            ReaderStats.reportStatusDuration("reader_sdk_paging_process", 0, start);
        } catch (Exception e) {
            ReaderStats.reportStatusDuration("reader_sdk_paging_process", -1, start);
            throw e;
        }
        ReaderLog.infoTertiary("最终排版完成. chapterId = %s, page size = %d. 耗时: %dms.",
                info.getChapterId(), result.getPages().size(), System.currentTimeMillis() - start);
        client.getCacheManager().dispatch(new PagingFinishedEvent(info.getChapterId(), result.getPages()));
        return result.getPages();
    }

    /**
     * Always loads the chapter content first, even when cached lines exist, because the bundle's
     * config is still needed for paginate. Lines come from the cache when present, otherwise from
     * the layout provider, which also stores them. Stats and the onLineParse bracket follow the
     * same success and failure pattern as paginate.
     */
    private List<PageData> paginateChapter(String chapterId) throws Exception {
        LayoutBundle bundle = loadChapterContent(chapterId);
        List<LayoutElement> elements;
        long start = System.currentTimeMillis();
        try {
            client.getChapterLoader().onLineParse(chapterId, true);
            ChapterCache chapterCache = this.chapterCache.get(chapterId);
            // A cache entry can exist with an empty line list, for example one created only by
            // cachePages or cacheFrames, so emptiness is treated as a miss and the chapter is
            // parsed again.
            if (chapterCache != null && chapterCache.lines != null && !chapterCache.lines.isEmpty()) {
                ReaderLog.infoDefaultTag("使用缓存分行数据, chapterId = %s.", chapterId);
                elements = chapterCache.lines;
            } else {
                elements = client.getLayoutProvider().parse(new ChapterData(client, chapterId, bundle.getItems())).getLines();
                cacheLines(chapterId, elements);
            }
            client.getChapterLoader().onLineParse(chapterId, false);
            ReaderLog.infoTertiary("排版分行完成，chapterId = %s, 耗时: %dms, 行数: %d.",
                    chapterId, System.currentTimeMillis() - start, elements.size());
            ReaderStats.reportStatusDuration("reader_sdk_line_parse", 0, start);
        } catch (Exception e) {
            ReaderStats.reportStatusDuration("reader_sdk_line_parse", -1, start);
            throw e;
        }
        return paginate(client, elements, bundle.getConfig());
    }

    /**
     * Wraps the data provider call with onLoadChapterData true/false and duration stats; on
     * failure it reports -1 and rethrows, so the false call is not made.
     */
    private LayoutBundle loadChapterContent(String chapterId) {
        long start = System.currentTimeMillis();
        try {
            client.getChapterLoader().onLoadChapterData(chapterId, true);
            LayoutBundle bundle = client.getDataProvider().loadChapter(new ChapterRequest(client, chapterId));
            client.getChapterLoader().onLoadChapterData(chapterId, false);
            ReaderLog.infoTertiary("获取章节内容, chapterId = %s, 耗时: %dms.",
                    chapterId, System.currentTimeMillis() - start);
            ReaderStats.reportStatusDuration("reader_sdk_load_chapter_data", 0, start);
            return bundle;
        } catch (Exception e) {
            ReaderStats.reportStatusDuration("reader_sdk_load_chapter_data", -1, start);
            throw e;
        }
    }

    /**
     * Returns the list held inside the cache entry, not a copy, so later cachePages calls for the
     * same chapter change what earlier callers see; null means the chapter is not cached or was
     * evicted.
     */
    @Nullable
    public List<PageData> getCachedPages(String chapterId) {
        ChapterCache chapterCache = this.chapterCache.get(chapterId);
        return chapterCache == null ? null : chapterCache.pages;
    }

    /**
     * Out-of-range numbers fall back to the last page. With 5 cached pages, pageNumber -1 and
     * pageNumber 7 both return index 4. getPrevPageData relies on this by asking for -1 to get the
     * previous chapter's last page. Returns null only when the chapter has no cached pages.
     */
    @Nullable
    public PageData getPageFromCache(String chapterId, int pageNumber) {
        List<PageData> pageDataList = getCachedPages(chapterId);
        if (pageDataList == null || pageDataList.isEmpty()) {
            return null;
        }
        int index;
        // A negative or too-large number is clamped to the last index instead of failing.
        if (pageNumber < 0 || pageNumber >= pageDataList.size()) {
            index = pageDataList.size() - 1;
        } else {
            index = pageNumber;
        }
        return pageDataList.get(index);
    }

    @Nullable
    public List<LayoutElement> getCachedLines(String chapterId) {
        ChapterCache chapterCache = this.chapterCache.get(chapterId);
        return chapterCache == null ? null : chapterCache.lines;
    }

    /**
     * The chapter id returned by getTitleOf for the current chapter is treated as the next
     * chapter. A page with no lines jumps straight to page 0 of that chapter. The last page of a
     * chapter moves to the next chapter's cached page 0. Any other page moves to the following
     * page of the same chapter. Whenever nothing is cached, a line-less placeholder is built
     * instead, and null is returned when there is no next chapter id.
     */
    private PageData getNextPageData(PageData current) {
        String nextChapterId = getChapterIndex().getTitleOf(current.getChapterId());
        // A page without lines has not been laid out, so its position in the chapter is unknown
        // and only the chapter boundary is used.
        if (current.getLineList().isEmpty()) {
            if (TextUtils.isEmpty(nextChapterId)) {
                return null;
            }
            return new PageData(nextChapterId, 0, "", Collections.emptyList());
        }
        int pageCount = getPageCount(current.getChapterId());
        // With 10 cached pages, index 9 gives 10 >= 10 and moves to the next chapter. An uncached
        // chapter has a count of 0, so every index takes this branch.
        if (current.getIndex() + 1 >= pageCount) {
            PageData next = getPageFromCache(nextChapterId, 0);
            if (next == null) {
                if (TextUtils.isEmpty(nextChapterId)) {
                    return null;
                }
                next = new PageData(nextChapterId, 0, "", Collections.emptyList());
            }
            return next;
        }
        // Any index inside the range hits the cache directly; the placeholder below is only built
        // when the chapter has no cached pages.
        PageData next = getPageFromCache(current.getChapterId(), current.getIndex() + 1);
        if (next != null) {
            return next;
        }
        List<LayoutElement> lineList;
        lineList = Collections.emptyList();
        next = new PageData(current.getChapterId(), current.getIndex() + 1, "", lineList);
        next.setCount(current.getCount());
        return next;
    }

    /**
     * Mirrors getNextPageData using getKeyOf as the previous chapter id. From the first page of a
     * chapter it asks the cache for index -1, which getPageFromCache clamps to the previous
     * chapter's last page. The placeholder keeps -1, so a later loadPageAsync lookup also resolves
     * it to the last page once that chapter is paginated.
     */
    private PageData getPrevPageData(PageData current) {
        String prevChapterId = getChapterIndex().getKeyOf(current.getChapterId());
        if (current.getLineList().isEmpty()) {
            if (TextUtils.isEmpty(prevChapterId)) {
                return null;
            }
            return new PageData(prevChapterId, 0, "", Collections.emptyList());
        }
        // Only page 0 of a chapter reaches this branch, because index - 1 is negative only there.
        if (current.getIndex() - 1 < 0) {
            PageData prev = getPageFromCache(prevChapterId, current.getIndex() - 1);
            if (prev == null) {
                if (TextUtils.isEmpty(prevChapterId)) {
                    return null;
                }
                prev = new PageData(prevChapterId, -1, "", Collections.emptyList());
            }
            return prev;
        }
        PageData prev = getPageFromCache(current.getChapterId(), current.getIndex() - 1);
        if (prev == null) {
            // Placeholder for the preceding page of the same chapter, used until that chapter's
            // pages are cached.
            return new PageData(current.getChapterId(), current.getIndex() - 1, "", Collections.emptyList());
        }
        return prev;
    }

    /**
     * A null page produces a Result holding PageData.EMPTY, and an EmptyPage is wrapped as it is
     * without loading. Anything else goes through loadPageAsync. The success callback wraps the
     * page in a Result, and the Throwable callback logs the stack trace and returns
     * Result.failure, so callers check isSuccess instead of catching.
     */
    public com.bytedance.sdk.djx.proguard2.ae.g<Result<PageData>> loadPageData(PageData pageData) {
        if (pageData == null) {
            return com.bytedance.sdk.djx.proguard2.ae.g.a(new Result<>(PageData.EMPTY, null));
        }
        if (pageData instanceof EmptyPage) {
            return com.bytedance.sdk.djx.proguard2.ae.g.a(new Result<>(pageData, null));
        }
        return loadPageAsync(pageData.getChapterId(), pageData.getIndex())
                .c(new com.bytedance.sdk.djx.proguard2.aj.f<PageData, Result<PageData>>() {
                    @Override
                    public Result<PageData> b(PageData pageData) {
                        return new Result<>(pageData, null);
                    }
                }).d(new com.bytedance.sdk.djx.proguard2.aj.f<Throwable, Result<PageData>>() {

                    @Override
                    public Result<PageData> b(Throwable throwable) {
                        ReaderLog.errorDefaultTag("章节加载出错了，error = %s", Log.getStackTraceString(throwable));
                        return Result.failure(throwable);
                    }
                });
    }

    /**
     * Swaps a page for the cached instance at the same chapter and index when one exists,
     * otherwise returns the input; because the lookup clamps, an out-of-range index resolves to
     * the chapter's last cached page.
     */
    @Nullable
    private PageData resolveCachedPage(PageData pageData) {
        if (pageData == null) {
            return pageData;
        }
        PageData data = getPageFromCache(pageData.getChapterId(), pageData.getIndex());
        if(data != null) {
            return data;
        }
        return pageData;
    }

    /**
     * Finds the neighbours to load and loads only those that are missing. For an EmptyPage the
     * stored previous and next pages are used, and the loaded results are written back into it.
     * Neighbours that are null or already cached are skipped. If both are skipped, a_2.a() is
     * returned at once. If one is missing, only it is loaded. If both are missing, the two loads
     * are joined through a two-argument callback. The Throwable callback logs the error and
     * returns a value instead of rethrowing.
     */
    public com.bytedance.sdk.djx.proguard2.ae.a_2 createAdjacentLoader(PageData current) {
        PageData prev;
        PageData next;
        if (current instanceof EmptyPage) {
            EmptyPage emptyPage = (EmptyPage) current;
            prev = emptyPage.getPrevious();
            next = emptyPage.getNext();
        } else {
            // The probe page has no lines, so getNextPageData and getPrevPageData return page 0 of
            // the following and preceding chapters. This loader therefore targets neighbouring
            // chapters rather than neighbouring pages.
            PageData currentData = new PageData(current.getChapterId(), 0, current.getName(), Collections.emptyList());
            prev = findPrevPage(currentData);
            next = findNextPage(currentData);
        }
        // isPageCached uses the clamped lookup, so any neighbour in a chapter with cached pages
        // counts as present.
        boolean prevNoNeed = prev == null || isPageCached(prev);
        boolean nextNoNeed = next == null || isPageCached(next);
        // Nothing needs loading, so the chapter loads below are not started.
        if (prevNoNeed && nextNoNeed) {
            return com.bytedance.sdk.djx.proguard2.ae.a_2.a();
        }
        com.bytedance.sdk.djx.proguard2.ae.g<Object> promise;
        // Exactly one side needs loading here; the callback updates only that side of an EmptyPage
        // current.
        if (prevNoNeed || nextNoNeed) {
            if (prevNoNeed) {
                promise = loadPageData(next).c(new com.bytedance.sdk.djx.proguard2.aj.f<Result<PageData>, Object>() {
                    @Override
                    public Object b(Result<PageData> result) throws Exception {
                        if (current instanceof EmptyPage) {
                            ((EmptyPage) current).setNext(result.data);
                        }
                        return Object.class;
                    }
                });
            } else {
                promise = loadPageData(prev).c(new com.bytedance.sdk.djx.proguard2.aj.f<Result<PageData>, Object>() {
                    @Override
                    public Object b(Result<PageData> result) throws Exception {
                        if (current instanceof EmptyPage) {
                            ((EmptyPage) current).setPrevious(result.data);
                        }
                        return Object.class;
                    }
                });
            }
        } else {
            // Both sides are missing; the two-argument callback stores both results on an
            // EmptyPage current once both loads have produced their Results.
            promise = com.bytedance.sdk.djx.proguard2.ae.g.a(
                    loadPageData(prev),
                    loadPageData(next),
                    new com.bytedance.sdk.djx.proguard2.aj.b<Result<PageData>, Result<PageData>, Object>() {
                        @Override
                        public Object a(Result<PageData> prevResult, Result<PageData> nextResult) {
                            if (current instanceof EmptyPage) {
                                ((EmptyPage) current).setPrevious(prevResult.data);
                                ((EmptyPage) current).setNext(nextResult.data);
                            }
                            return Object.class;
                        }
                    }
            );
        }
        // loadPageData already converts load errors into failure Results, so this handler covers
        // errors thrown in the callbacks above.
        return promise.d(new com.bytedance.sdk.djx.proguard2.aj.f<Throwable, Object>() {
            @Override
            public Object b(Throwable throwable) {
                ReaderLog.errorDefaultTag("", Log.getStackTraceString(throwable));
                return Object.class;
            }
        }).b(new com.bytedance.sdk.djx.proguard2.aj.f<Object, com.bytedance.sdk.djx.proguard2.ae.e>() {
            @Override
            public com.bytedance.sdk.djx.proguard2.ae.e b(Object value) throws Exception {
                return com.bytedance.sdk.djx.proguard2.ae.a_2.a();
            }
        });
    }

    /**
     * The callback paginates the chapter, replaces its cached pages, then emits the current slot's
     * page rather than a page of chapterId. An EmptyPage current is emitted unchanged. Otherwise
     * the current page is looked up again in the cache, so the emitted instance comes from the
     * fresh pagination when it is the same chapter.
     */
    public com.bytedance.sdk.djx.proguard2.ae.g<PageData> loadChapterAsync(String chapterId) {
        ReaderLog.infoDefaultTag("", chapterId);
        return com.bytedance.sdk.djx.proguard2.ae.g.a(new com.bytedance.sdk.djx.proguard2.ae.j<PageData>() {
            @Override
            public void a(com.bytedance.sdk.djx.proguard2.ae.h<PageData> subscriber) throws Exception {
                // Pagination errors propagate out of this callback rather than being turned into a
                // Result here.
                List<PageData> pageDataList = paginateChapter(chapterId);
                ReaderLog.infoDefaultTag("", chapterId);
                cachePages(chapterId, pageDataList);
                // Read after caching, so a current page in the refreshed chapter resolves to its
                // newly built instance.
                PageData dataOfCurrent = getCurrentData();
                if (dataOfCurrent instanceof EmptyPage) {
                    subscriber.a(dataOfCurrent);
                } else {
                    PageData pageData = getPageFromCache(dataOfCurrent.getChapterId(), dataOfCurrent.getIndex());
                    subscriber.a(pageData);
                }
            }
        }).b(com.bytedance.sdk.djx.proguard2.at.a_2.b()).a(com.bytedance.sdk.djx.proguard2.ag.a_2.a());
    }

    /**
     * Re-paginates the chapter and, when render is true and a page was emitted, pushes fresh
     * previous, current and next pages. Both neighbours are computed before any slot is changed,
     * so each lookup sees the same state.
     */
    public void refreshChapter(String chapterId, final boolean render) {
        loadChapterAsync(chapterId)
                .a(new com.bytedance.sdk.djx.proguard2.aj.e<PageData>() {
                    @Override
                    public void a(PageData pageData) throws Exception {
                        if (render && pageData != null) {
                            PageData prev = findPrevPage(pageData);
                            PageData next = findNextPage(pageData);

                            updatePrevPage(prev);
                            updateCurrentPage(pageData);
                            updateNextPage(next);
                        }
                    }
                });
    }

    /**
     * Leaves the previous slot alone when its view currently holds an EmptyPage, so that page is
     * not overwritten by a refresh. Otherwise it replaces pages[0] and notifies the reader
     * provider for that view only.
     */
    public void updatePrevPage(PageData pageData) {
        PageViewLayout layout = (PageViewLayout) getPreviousView();
        if (layout == null) {
            return;
        }
        PageData pageDataOfLayout = layout.getPageData();
        // Checks the data attached to the view, not pages[0], so the two can differ here.
        if (pageDataOfLayout instanceof EmptyPage) {
            ReaderLog.infoDefaultTag("拦截页面不刷新， previous: %s.", pageDataOfLayout);
            return;
        }
        pages[0] = pageData;
        client.getReaderProvider().onChange(new PageChangeEvent2(layouts[0], pages[0], client));
    }

    /**
     * Same guard as updatePrevPage for the current slot; in addition it dispatches a
     * CurrentPageEvent so cache listeners learn the new current page.
     */
    public void updateCurrentPage(PageData pageData) {
        PageViewLayout layout = (PageViewLayout) getCurrentView();
        if (layout == null) {
            return;
        }
        PageData pageDataOfLayout = layout.getPageData();
        if (pageDataOfLayout instanceof EmptyPage) {
            ReaderLog.infoDefaultTag("拦截页面不刷新， current: %s.", pageDataOfLayout);
            return;
        }
        pages[1] = pageData;
        client.getReaderProvider().onChange(new PageChangeEvent2(layouts[1], pages[1], client));
        // Dispatched only when the slot was actually replaced, never when the EmptyPage guard
        // returned early.
        client.getCacheManager().dispatch(new CurrentPageEvent(pageData));
    }

    /**
     * Same guard and update as updatePrevPage, applied to the next slot.
     */
    public void updateNextPage(PageData pageData) {
        PageViewLayout layout = (PageViewLayout) getNextView();
        if (layout == null) {
            return;
        }
        PageData pageDataOfLayout = layout.getPageData();
        if (pageDataOfLayout instanceof EmptyPage) {
            ReaderLog.infoDefaultTag("拦截页面不刷新， next: %s.", pageDataOfLayout);
            return;
        }
        pages[2] = pageData;
        client.getReaderProvider().onChange(new PageChangeEvent2(layouts[2], pages[2], client));
    }

    /**
     * Builds the adjacent-chapter loader for the current page and either runs it on the spot or
     * keeps a handle to it. In night mode, on a page with a count of 1 or less, or when current is
     * an EmptyPage, it calls task.b() directly, logs any exception and returns without storing a
     * handle. Otherwise the handle from c() is kept in prefetchTask.
     */
    public void prefetchAdjacent(PageData current) {
        // An unfinished earlier prefetch is given a() before the new loader is built, so only the
        // latest one is tracked.
        if (prefetchTask != null && !prefetchTask.b()) {
            prefetchTask.a();
        }
        com.bytedance.sdk.djx.proguard2.ae.a_2 task = createAdjacentLoader(current);
        // turnMode is the value of getPaddingBottom and is used only in the log messages.
        final int turnMode = getSettings().getPaddingBottom();
        boolean isNightMode = getSettings().isNightMode();
        // A count of 1 or less counts as a notice page.
        boolean isNoticePage = current.getCount() <= 1;
        // These cases take the direct path with task.b() instead of the prefetchTask path.
        if (isNightMode || isNoticePage || current instanceof EmptyPage) {
            try {
                task.b();
            } catch (Exception e) {
                ReaderLog.warnDefaultTag("准备附近数据 current = %s 被中断了，turnMode = %s, error = %s", current, turnMode,
                        Log.getStackTraceString(e));
            }
            return;
        }
        // The Throwable callback logs the failure with the page and turnMode and returns a_2.a()
        // instead of rethrowing.
        prefetchTask = task.b(com.bytedance.sdk.djx.proguard2.at.a_2.b()).a(
                new com.bytedance.sdk.djx.proguard2.aj.f<Throwable, com.bytedance.sdk.djx.proguard2.ae.e>() {
            @Override
            public com.bytedance.sdk.djx.proguard2.ae.e b(Throwable throwable) {
                ReaderLog.warnDefaultTag("准备附近数据 current = %s 被中断了，turnMode = %s, error = %s", current, turnMode,
                        Log.getStackTraceString(throwable));
                return com.bytedance.sdk.djx.proguard2.ae.a_2.a();
            }
        }).c();
    }

    /**
     * Starts from the page already in the current slot. A failed Result tags that page with its
     * throwable and keeps it. A successful Result holding PageData.EMPTY keeps the page unchanged,
     * without clearing the tag. Any other success installs the loaded page, preferring the cached
     * instance, and clears the error tag. Neighbours are then recomputed and the window applied
     * with render set, so the render provider intercepts it.
     */
    public void applyLoadedPage(Result<PageData> dataResult, ChangeType changeType) {
        PageData[] pageData = new PageData[3];
        pageData[1] = pages[1];
        // On failure the current page stays in place and carries the error, so the view can show
        // it instead of a blank page.
        if (!dataResult.isSuccess()) {
            pageData[1].putTag("key_reader_error_throwable", dataResult.getThrowable());
            ReaderLog.errorDefaultTag("章节加载有错：error = %s", dataResult.toString());
        } else if (dataResult.data != PageData.EMPTY) {
            if (dataResult.data instanceof EmptyPage) {
                pageData[1] = dataResult.data;
            } else {
                // The cached instance is preferred so the slot holds the same object the cache and
                // neighbour lookups use; the Result's own page is the fallback.
                pageData[1] = getPageFromCache(dataResult.data.getChapterId(), dataResult.data.getIndex());
                if(pageData[1]== null) {
                    pageData[1] = dataResult.data;
                }
            }
            // Clears any error left on this page by an earlier failed load.
            pageData[1].putTag("key_reader_error_throwable", null);
        }
        PageData current = pageData[1];
        // Neighbours are derived from the final current page, so after a failure they are derived
        // from the old one.
        pageData[0] = findPrevPage(current);
        pageData[2] = findNextPage(current);
        applyPages(pageData, changeType, true);
    }

    /**
     * Because the lookup clamps, any page number counts as cached once its chapter has at least
     * one cached page; a null page never counts.
     */
    public boolean isPageCached(PageData pageData) {
        if (pageData == null) {
            return false;
        }
        return getPageFromCache(pageData.getChapterId(), pageData.getIndex()) != null;
    }

    /**
     * Replaces all three slots with newData and notifies about pages that left the window. A view
     * is deactivated only when its slot changes according to isSamePage. When render is set, the
     * render provider intercepts the new window; exceptions from it are logged and reported but
     * not rethrown. Each old page is then checked against the new slots.
     */
    private void applyPages(PageData[] newData, ChangeType changeType, boolean render) {
        final int length = pages.length;
        // The old slots are copied first, because pages is overwritten below and the removal check
        // needs the earlier contents.
        PageData[] oldData = new PageData[length];
        for (int i = 0; i < length; i++) {
            oldData[i] = pages[i];
        }
        for (int i = 0; i < newData.length; i++) {
            // Equivalent pages keep their view's active state; only a real change deactivates the
            // view until updateLayoutVisibility runs again.
            if (!isSamePage(pages[i], newData[i])) {
                layouts[i].setActive(false);
            }
            pages[i] = newData[i];
        }
        // setCurrentData passes false and applyLoadedPage passes true, so the intercept runs once
        // per page change after the load finishes.
        if (render) {
            long start = System.currentTimeMillis();
            try {
                // The request receives the pages array itself rather than a copy.
                client.getRenderProvider().intercept(new PageRequest(client, pages, changeType));
                ReaderLog.infoDefaultTag("", System.currentTimeMillis() - start);
                ReaderStats.reportStatusDuration("reader_sdk_page_intercept", 0, start);
            } catch (Exception e) {
                ReaderStats.reportStatusDuration("reader_sdk_page_intercept", -1, start);
                ReaderLog.errorDefaultTag("拦截页面数据出错: " + Log.getStackTraceString(e));
            }
        }

        // Removal is decided by reference. A page that only moved slots, such as the old current
        // page becoming the previous one after a turn, produces no PageRemovedEvent, while an
        // equal but different instance does.
        for (int i = 0; i < length; i++) {
            if (oldData[i] != null) {
                boolean exists = false;
                for (int k = 0; k < pages.length; k++) {
                    if (oldData[i] == pages[k]) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    client.getCacheManager().dispatch(new PageRemovedEvent(oldData[i]));
                }
            }
        }
    }

    /**
     * An empty chapter id yields PageData.EMPTY without calling the loader. Otherwise the Callable
     * runs when the work starts: on a cache hit it returns the page directly. On a miss it
     * paginates and caches the chapter, applies a pending redirect once, and looks the page up
     * again. onPageLoadStart and onPageLoaded bracket both paths, and onPageLoaded is skipped when
     * an exception is thrown.
     */
    private com.bytedance.sdk.djx.proguard2.ae.g<PageData> loadPageAsync(final String chapterId, final int pageNumber) {
        // PageData.EMPTY is what applyLoadedPage and loadCurrentData treat as nothing to install.
        if (TextUtils.isEmpty(chapterId)) {
            return com.bytedance.sdk.djx.proguard2.ae.g.a(PageData.EMPTY);
        }
        return com.bytedance.sdk.djx.proguard2.ae.g.a(new Callable<com.bytedance.sdk.djx.proguard2.ae.k<? extends PageData>>() {
                    @Override
                    public com.bytedance.sdk.djx.proguard2.ae.k<? extends PageData> call() throws Exception {
                        client.getChapterLoader().onPageLoadStart(chapterId);
                        // The clamped lookup means a hit is any cached chapter, even when
                        // pageNumber is -1 or beyond the last page.
                        PageData pageData = getPageFromCache(chapterId, pageNumber);
                        if (pageData == null) {
                            List<PageData> pageDataList = paginateChapter(chapterId);
                            cachePages(chapterId, pageDataList);
                            int index = pageNumber;
                            // The redirect applies only to this chapter and only once; resetting
                            // both fields stops later loads of the same chapter from jumping
                            // again.
                            if (TextUtils.equals(redirectChapterId, chapterId) && redirectPageNumber != -1) {
                                ReaderLog.infoDefaultTag("redirect to page: " + redirectPageNumber);
                                index = redirectPageNumber;
                                redirectPageNumber = -1;
                                redirectChapterId = "";
                            }
                            // The lookup clamps, so a missing page here means pagination produced
                            // no pages at all, for example a chapter that laid out to 0 pages.
                            pageData = getPageFromCache(chapterId, index);
                            // The -6 code and the message carry the page count and requested
                            // number for diagnosis.
                            if (pageData == null) {
                                throw new ReaderException(
                                        -6,
                                        String.format("fail to get frame data ,size = %s, chapterId = %s,pageNumber=%s", pageDataList.size(), chapterId, pageNumber)
                                );
                            }
                            client.getChapterLoader().onPageLoaded(pageData);
                            return com.bytedance.sdk.djx.proguard2.ae.g.a(pageData);
                        } else {
                            client.getChapterLoader().onPageLoaded(pageData);
                            return com.bytedance.sdk.djx.proguard2.ae.g.a(pageData);
                        }
                    }
                })
                .b(com.bytedance.sdk.djx.proguard2.at.a_2.b());
    }


    /**
     * Two pages are the same when they are the same reference. Otherwise both must be non-null and
     * share chapter id, index, line count and the same last-line object. For example, two
     * instances of page 3 of one chapter with 20 lines and a shared last line match, while a
     * re-paginated page with new line objects does not.
     */
    public static boolean isSamePage(PageData pageData1, PageData pageData2) {
        if (pageData1 == pageData2) {
            return true;
        }
        if (pageData1 != null && pageData2 != null) {
            if (!TextUtils.equals(pageData1.getChapterId(), pageData2.getChapterId())) {
                return false;
            }
            if (pageData1.getIndex() != pageData2.getIndex()) {
                return false;
            }
            // Line count is compared before the last line, as a cheaper test.
            if (pageData1.getLineList().size() != pageData2.getLineList().size()) {
                return false;
            }

            // The last lines are compared by reference, not by content.
            return pageData1.getLastLine() == pageData2.getLastLine();
        } else {
            return false;
        }
    }

    // 获取章节页数
    public int getPageCount(String chapterId) {
        // Returns 0 for an uncached or evicted chapter, which makes getNextPageData treat any page
        // of it as the chapter's last page.
        List<PageData> pageDataList = getCachedPages(chapterId);
        if (pageDataList == null) {
            return 0;
        }
        return pageDataList.size();
    }

    /**
     * Stores a copy of the parsed lines in the chapter's entry, creating the entry when needed.
     */
    private void cacheLines(String chapterId, List<LayoutElement> lines) {
        ChapterCache chapterCache = this.chapterCache.get(chapterId);
        if (chapterCache == null) {
            chapterCache = new ChapterCache();
            // Putting a new key can evict the least recently used chapter, which dispatches a
            // ChapterCacheEvent through entryRemoved.
            this.chapterCache.put(chapterId, chapterCache);
        }
        // The list swap holds the manager's monitor, the same one rotateLayouts uses, so clear and
        // addAll are not interleaved with another synchronized update; the entry lookup and put
        // above happen before taking it.
        synchronized (this) {
            chapterCache.lines.clear();
            chapterCache.lines.addAll(lines);
            ReaderLog.infoDefaultTag("缓存章节分行数据, chapterId = %s, lineSize = %d", chapterId, chapterCache.lines.size());
        }
    }

    /**
     * Same pattern as cacheLines for the page list; the entry keeps its own list object, so
     * earlier getCachedPages results see the new contents.
     */
    private void cachePages(String chapterId, List<PageData> pageDataList) {
        ChapterCache chapterCache = this.chapterCache.get(chapterId);
        if (chapterCache == null) {
            chapterCache = new ChapterCache();
            this.chapterCache.put(chapterId, chapterCache);
        }
        synchronized (this) {
            chapterCache.pages.clear();
            chapterCache.pages.addAll(pageDataList);
            ReaderLog.infoDefaultTag("", chapterId, chapterCache.pages.size());
        }
    }

    /**
     * Fills the frames list from ChapterLoadedEvent, with the same entry creation and locking as
     * cacheLines.
     */
    private void cacheFrames(String chapterId, List<PageData> pages) {
        ChapterCache chapterCache = this.chapterCache.get(chapterId);
        if (chapterCache == null) {
            chapterCache = new ChapterCache();
            this.chapterCache.put(chapterId, chapterCache);
        }
        synchronized (this) {
            chapterCache.frames.clear();
            chapterCache.frames.addAll(pages);
            ReaderLog.infoDefaultTag("", chapterId, chapterCache.frames.size());
        }
    }

    /**
     * The order matters: super.attachClient sets client before initLayouts reads its context and
     * the cache reads its size from settings. The listener keeps each chapter's frames in step
     * with ChapterLoadedEvent.
     */
    @Override
    public void attachClient(ReaderClient readerClient) {
        super.attachClient(readerClient);
        initLayouts();
        // The capacity counts chapters, because each entry has the default size of 1.
        chapterCache = new LruCache<String, ChapterCache>(getSettings().getChapterCacheSize()) {
            @Override
            public void entryRemoved(boolean evicted, String key, ChapterCache oldValue, ChapterCache newValue) {
                ReaderLog.infoDefaultTag("", key);
                client.getCacheManager().dispatch(new ChapterCacheEvent(key));
            }
        };
        // A listener is added on every attach, so attaching again adds another one.
        client.getCacheManager().addListener(new Listener<ChapterLoadedEvent>() {
            @Override
            public void onEvent(@NonNull ChapterLoadedEvent event) {
                cacheFrames(event.getChapterId(), event.getPageList());
            }
        });
    }

    /**
     * Holds the pages, frames and lines of one chapter. The lists start empty rather than null,
     * and each is filled independently, so an entry may have pages but no lines or the reverse.
     */
    public static class ChapterCache {
        List<PageData> pages = new ArrayList<>();
        List<PageData> frames = new ArrayList<>();
        List<LayoutElement> lines = new ArrayList<>();
    }

    /**
     * Builds one view per slot. Each view shares the client's event provider as its draw helper
     * and uses the background colour from settings, so client must already be set.
     */
    public PageViewLayout[] createLayouts(Context context) {
        PageViewLayout[] viewLayouts = new PageViewLayout[pages.length];
        for (int i = 0; i < pages.length; i++) {
            PageViewLayout layout = new PageViewLayout(context);
            viewLayouts[i] = layout;
            layout.setDrawHelper(client.getEventProvider());
            layout.setBackgroundColor(getSettings().getBackgroundColor());
        }
        return viewLayouts;
    }

    @Override
    public View getPreviousView() {
        return layouts[0];
    }

    @Override
    public View getCurrentView() {
        return layouts[1];
    }

    @Override
    public View getNextView() {
        return layouts[2];
    }

    /**
     * Based on the data slot, not the view; the previous view always exists once layouts is built.
     */
    @Override
    public boolean hasPrevious() {
        return pages[0] != null;
    }

    @Override
    public boolean hasNext() {
        return pages[2] != null;
    }

    /**
     * False when there is no current page or its last line is null; otherwise true when the page
     * has the flag or its last line is touchable.
     */
    @Override
    public boolean hasCurrentFlag(int flag) {
        PageData pageData = pages[1];
        if (pageData == null) {
            return false;
        }
        LayoutElement layoutElement = pageData.getLastLine();
        // Checking the last line first also rules out pages without lines before hasFlag is
        // consulted.
        return layoutElement != null && (pageData.hasFlag(flag) || layoutElement.isTouchable());
    }

    /**
     * rotateLayouts(1, 2, 0) makes layouts[0] the old current view, layouts[1] the old next view
     * and layouts[2] the old previous view, which is reused for the new next page. setCurrentData
     * then rebuilds the window around the old pages[2].
     */
    @Override
    public void turnToNext() {
        // 旋转布局, 变移到下一页
        rotateLayouts(1, 2, 0);
        setCurrentData(pages[2], ChangeType.TYPE_PAGE_CHANGE);
    }

    /**
     * Ignores null. The window is applied without render, views are refreshed, then the load
     * starts and the page is reported as shown. The intercept is left to applyLoadedPage after the
     * load finishes.
     */
    @Override
    public void setCurrentData(PageData targetData, ChangeType changeType) {
        if (targetData == null) {
            return;
        }

        // Both neighbours are computed before any slot changes, so each lookup sees the same cache
        // state.
        applyPages(new PageData[]{findPrevPage(targetData), targetData, findNextPage(targetData)}, changeType, false);
        // 更新布局
        long start = System.currentTimeMillis();
        dispatchPageUpdates();
        ReaderLog.infoDefaultTag("setCurrentData: 刷新布局耗时: %dms", System.currentTimeMillis() - start);
        // 加载当前页数据
        loadCurrentData(changeType);
        // pages[1] is targetData here, because applyPages placed it in the middle slot.
        notifyPageShown(new PageShownEvent(pages[1]));
    }

    /**
     * Replaces any unfinished earlier load, then loads the current slot's page. The mapping
     * callback picks the loaded page, or the slot's page when the load failed or returned
     * PageData.EMPTY. It walks back with findPrevPage to the first page that passes isValid and
     * starts the prefetch from it. The final callback installs the result, refreshes the views and
     * signals that loading has finished.
     */
    @Override
    public void loadCurrentData(final ChangeType changeType) {
        // Only one load is tracked; the earlier task gets a() and currentChapterId is reset before
        // the new one is recorded.
        if (loadTask != null && !loadTask.b()) {
            // 当前页面刷新，开启了新任务
            ReaderLog.infoDefaultTag("新的任务启动的时候，上一个加载任务还没结束");
            loadTask.a();
            currentChapterId = "";
        }
        client.getChapterLoader().onLoadTaskStart(changeType);
        final PageData data = pages[1];
        if (data != null) {
            currentChapterId = data.getChapterId();
        }
        loadTask = loadPageData(data)
                .c(new com.bytedance.sdk.djx.proguard2.aj.f<Result<PageData>, Result<PageData>>() {
                    @Override
                    public Result<PageData> b(Result<PageData> result) throws Exception {
                        PageData loaded;
                        // A failed or empty result keeps the page that was in the slot, so the
                        // walk below still has a starting point.
                        if (result.isSuccess() && result.data != PageData.EMPTY) {
                            loaded = result.data;
                        } else {
                            loaded = data;
                        }
                        // 向前查找已准备好的页面
                        PageData pageData;
                        // For example, when the loaded page fails isValid, its previous page is
                        // tried, and so on, until a valid page or null is reached.
                        for (pageData = loaded; pageData != null && !pageData.isValid(); pageData = findPrevPage(pageData)) {
                            ReaderLog.infoDefaultTag("页面数据还没有准备好: %s", pageData);
                        }
                        // No valid page was found, so the loaded page itself is used.
                        if (pageData == null) {
                            pageData = loaded;
                        }
                        Result<PageData> result1 = new Result<>(pageData, result.getThrowable());
                        // The source tag is copied from the loaded page because the walk may have
                        // chosen a different page.
                        pageData.putTag("reader_lib_source", loaded.getTag("reader_lib_source"));
                        // Prefetching starts from the chosen page, not necessarily the one first
                        // requested.
                        prefetchAdjacent(pageData);
                        return result1;
                    }
                })
                .b(com.bytedance.sdk.djx.proguard2.at.a_2.b())
                .a(com.bytedance.sdk.djx.proguard2.ag.a_2.a())
                .a(new com.bytedance.sdk.djx.proguard2.aj.e<Result<PageData>>() {
                    @Override
                    public void a(Result<PageData> result) throws Exception {
                        // applyLoadedPage runs before dispatchPageUpdates so the views are
                        // refreshed with the installed window.
                        applyLoadedPage(result, changeType);
                        dispatchPageUpdates();
                        client.getChapterLoader().onLoadTaskFinish(changeType);
                        client.getCacheManager().dispatch(new RefreshEvent());
                    }
                });
    }

    /**
     * With no exclusions every chapter is evicted; otherwise every cached chapter not listed is
     * removed. For example, with a, b and c cached and b excluded, a and c are removed. Each
     * removal dispatches a ChapterCacheEvent.
     */
    @Override
    public void onClearCache(@NonNull ClearArgs args) {
        ReaderLog.infoDefaultTag("clear cache: %s.", args);
        // The empty-exclusion case returns early, so the System.gc call below is skipped there.
        if (args.getExcludeIds().length == 0) {
            chapterCache.evictAll();
            return;
        }
        Set<String> set = new HashSet<>(args.getExcludeIds().length);
        Collections.addAll(set, args.getExcludeIds());
        // The loop runs over a snapshot, so removing entries does not disturb the iteration.
        Map<String, ChapterCache> snapshot = chapterCache.snapshot();
        for (Map.Entry<String, ChapterCache> entry : snapshot.entrySet()) {
            if (!set.contains(entry.getKey())) {
                chapterCache.remove(entry.getKey());
            }
        }
        // A request to the runtime to reclaim the removed chapters' memory; it may be ignored.
        System.gc();
    }

    /**
     * Removing an uncached chapter does nothing; a removal goes through entryRemoved and
     * dispatches a ChapterCacheEvent.
     */
    public void removeCachedChapter(String chapterId) {
        if (chapterCache.get(chapterId) != null) {
            chapterCache.remove(chapterId);
        }
    }

    /**
     * The arguments must be a permutation of 0, 1 and 2, otherwise a view would appear twice. All
     * three views are read before any slot is written, so the permutation never reads a slot it
     * already overwrote.
     */
    public synchronized void rotateLayouts(int first, int second, int third) {
        PageViewLayout firstLayout = layouts[first];
        PageViewLayout secondLayout = layouts[second];
        PageViewLayout thirdLayout = layouts[third];

        // Only the views move; pages keeps its order until setCurrentData reassigns it.
        layouts[0] = firstLayout;
        layouts[1] = secondLayout;
        layouts[2] = thirdLayout;
    }

    /**
     * For an EmptyPage, the stored next page is swapped for its cached instance and written back,
     * so later calls return the cached object; no isValid walk is done. For other pages, it steps
     * with getNextPageData until a page passes isValid or null is reached.
     */
    public PageData findNextPage(PageData pageData) {
        if (pageData instanceof EmptyPage) {
            EmptyPage emptyPage = (EmptyPage) pageData;
            // resolveCachedPage returns null for a null neighbour, so an EmptyPage without a next
            // page yields null.
            PageData next = resolveCachedPage(emptyPage.getNext());
            emptyPage.setNext(next);
            return emptyPage.getNext();
        }
        PageData next = getNextPageData(pageData);
        // Each step can cross a chapter boundary, so the walk skips invalid pages across chapters
        // until the chapter index runs out.
        while (next != null && !next.isValid()) {
            next = getNextPageData(next);
        }
        return next;
    }

    /**
     * Mirror of findNextPage using the stored previous page of an EmptyPage, or getPrevPageData
     * steps, until a page passes isValid.
     */
    public PageData findPrevPage(PageData pageData) {
        if (pageData instanceof EmptyPage) {
            EmptyPage emptyPage = (EmptyPage) pageData;
            // Writing the resolved page back means the EmptyPage keeps the cached instance for
            // later calls.
            PageData prev = resolveCachedPage(emptyPage.getPrevious());
            emptyPage.setPrevious(prev);
            return emptyPage.getPrevious();
        }
        PageData prev = getPrevPageData(pageData);
        while (prev != null && !prev.isValid()) {
            prev = getPrevPageData(prev);
        }
        return prev;
    }
}
