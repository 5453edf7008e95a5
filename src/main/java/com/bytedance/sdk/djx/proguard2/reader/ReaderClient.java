/*
 * Wires the reader's collaborators together. ReaderBuilder collects them, and build() rejects
 * missing required ones and fills most of the rest with default implementations. The ReaderClient
 * constructor copies them into final fields and then hands itself to every collaborator that
 * implements ActionListener, so those objects can reach one another through this client's getters.
 * Afterwards it sets up ReaderStats reporting, using the report level from the book model, and
 * reports a launch event.
 */
package com.bytedance.sdk.djx.proguard2.reader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.v8.ReaderStats;
import com.bytedance.sdk.djx.proguard2.plugin.Interceptor2;
import com.bytedance.sdk.djx.proguard2.pager.ChapterPageManager;
import com.bytedance.sdk.djx.proguard2.pager.DefaultPageRenderer;
import com.bytedance.sdk.djx.proguard2.pager.DefaultRequestHandler;
import com.bytedance.sdk.djx.proguard2.pager.EmptyReaderListener;
import com.bytedance.sdk.djx.proguard2.pager.PageHandler;
import com.bytedance.sdk.djx.proguard2.pager.PageRectProvider;
import com.bytedance.sdk.djx.proguard2.pager.PageStatusHandler;
import com.bytedance.sdk.djx.proguard2.pager.ReaderConfigStore;
import com.bytedance.sdk.djx.proguard2.pager.TimerListener;
import com.bytedance.sdk.djx.proguard2.bus.EventBus;
import com.bytedance.sdk.djx.proguard2.bus.TypeEventBus;
import com.bytedance.sdk.djx.proguard2.api.ActionListener;
import com.bytedance.sdk.djx.proguard2.api.ChangeListener;
import com.bytedance.sdk.djx.proguard2.api.ItemList;
import com.bytedance.sdk.djx.proguard2.api.LifecycleListener;
import com.bytedance.sdk.djx.proguard2.provider.Logger2;
import com.bytedance.sdk.djx.proguard2.api.ModelSource;
import com.bytedance.sdk.djx.proguard2.provider.PageRenderer;
import com.bytedance.sdk.djx.proguard2.api.ReaderListener;
import com.bytedance.sdk.djx.proguard2.api.ReaderStyle;
import com.bytedance.sdk.djx.proguard2.api.RectProvider;
import com.bytedance.sdk.djx.proguard2.api.RequestHandler;
import com.bytedance.sdk.djx.proguard2.api.ResultListener;
import com.bytedance.sdk.djx.proguard2.api.SettingsEditor;
import com.bytedance.sdk.djx.proguard2.api.StyleProvider;
import com.dragon.reader.lib.pager.PageLoadProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReaderClient {
    @NonNull
    private final ReaderStyle settingsProvider;
    @NonNull
    private final ItemList indexProvider;
    @NonNull
    private final ModelSource bookInfoProvider;
    @NonNull
    private final StyleProvider dataProvider;
    @NonNull
    private final RequestHandler layoutProvider;
    @NonNull
    private final RectProvider paginationProvider;
    @NonNull
    private final ChangeListener readerProvider;
    @NonNull
    private final ResultListener renderProvider;
    /**
     * This client's own ordered plugin list. build() orders it as base plugins first, followed by
     * the added plugins in reverse order of addition.
     */
    @NonNull
    private final List<Interceptor2> plugins = new ArrayList<>();

    @NonNull
    private final Context context;

    @NonNull
    private final EventBus cacheManager;

    @NonNull
    private final PageRenderer eventProvider;

    @NonNull
    private final PageLoadProvider pager;

    @NonNull
    private final Logger2 overlayProvider;

    @NonNull
    private final LifecycleListener readerConfig;

    @NonNull
    private final SettingsEditor chapterLoader;

    /**
     * Wall-clock milliseconds recorded at the very end of construction.
     */
    private final long createdAt;

    @NonNull
    private final ReaderListener readerDependency;

    private boolean initialized;

    /**
     * Expects a builder that has passed build(). By then the required collaborators are non-null
     * and the optional ones have defaults, except overlayProvider, which is taken exactly as set.
     */
    public ReaderClient(ReaderBuilder builder) {
        this.context = ReaderBuilder.getContext(builder);
        this.settingsProvider = ReaderBuilder.getSettingsProvider(builder);
        this.indexProvider = ReaderBuilder.getIndexProvider(builder);
        this.bookInfoProvider = ReaderBuilder.getBookInfoProvider(builder);
        this.dataProvider = ReaderBuilder.getDataProvider(builder);
        this.layoutProvider = ReaderBuilder.getLayoutProvider(builder);
        this.paginationProvider = ReaderBuilder.getPaginationProvider(builder);
        this.readerProvider = ReaderBuilder.getReaderProvider(builder);
        this.renderProvider = ReaderBuilder.getRenderProvider(builder);
        // Copies the builder's list into this client's list, so replacing the builder's list
        // afterwards does not change this one.
        this.plugins.addAll(ReaderBuilder.getPlugins(builder));
        this.cacheManager = ReaderBuilder.getCacheManager(builder);
        this.eventProvider = ReaderBuilder.getEventProvider(builder);
        this.pager = ReaderBuilder.getPager(builder);
        this.readerConfig = ReaderBuilder.getReaderConfig(builder);
        this.chapterLoader = ReaderBuilder.getChapterLoader(builder);
        this.readerDependency = ReaderBuilder.getReaderDependency(builder);
        this.overlayProvider = ReaderBuilder.getOverlayProvider(builder);

        // Collaborators receive the client only after every field is assigned, so any handle(this)
        // call can use every getter. This happens before ReaderStats is set up and before
        // createdAt is set. For a BasePresenter, handle stores the client and calls onInit. The
        // context, the plugins, readerDependency and overlayProvider are not passed here.
        attachPlugins(
                this.settingsProvider,
                this.indexProvider, this.bookInfoProvider, this.dataProvider,
                this.layoutProvider, this.paginationProvider,
                this.readerProvider,
                this.renderProvider, this.eventProvider,
                this.pager, this.readerConfig,
                this.chapterLoader
        );

        // Reporting is set up with readerDependency, which build() requires to be non-null.
        ReaderStats.initReport(context, this.readerDependency);

        // 设置上报等级
        ReaderStats.setReportLevel(this.bookInfoProvider.getModel().getReportLevel());
        // The book model is read just before this call to set the report level, so
        // bookInfoProvider must already return a non-null model here. The launch event is reported
        // once for each constructed client.
        ReaderStats.reportStatus("reader_sdk_launch", 0);
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Passes this client to each argument that is an ActionListener and skips every other
     * argument. A null or empty argument array does nothing.
     */
    private void attachPlugins(Object... objects) {
        if (objects == null || objects.length == 0) {
            return;
        }
        for (Object object : objects) {
            try {
                if (object instanceof ActionListener) {
                    ((ActionListener) object).handle(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    public ReaderStyle getSettingsProvider() {
        return settingsProvider;
    }

    @NonNull
    public ItemList getIndexProvider() {
        return indexProvider;
    }

    @NonNull
    public PageLoadProvider getPager() {
        return pager;
    }

    @NonNull
    public ModelSource getBookInfoProvider() {
        return bookInfoProvider;
    }

    @NonNull
    public StyleProvider getDataProvider() {
        return dataProvider;
    }

    @NonNull
    public RequestHandler getLayoutProvider() {
        return layoutProvider;
    }

    @NonNull
    public RectProvider getPaginationProvider() {
        return paginationProvider;
    }

    @NonNull
    public ChangeListener getReaderProvider() {
        return readerProvider;
    }

    @NonNull
    public ResultListener getRenderProvider() {
        return renderProvider;
    }

    @NonNull
    public List<Interceptor2> getPlugins() {
        // Returns the live list rather than a copy, so changes made through it affect this client.
        return plugins;
    }

    @NonNull
    public LifecycleListener getReaderConfig() {
        return readerConfig;
    }

    @NonNull
    public SettingsEditor getChapterLoader() {
        return chapterLoader;
    }

    @NonNull
    public EventBus getCacheManager() {
        return cacheManager;
    }

    @NonNull
    public PageRenderer getEventProvider() {
        return eventProvider;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    /**
     * Collects collaborators through chained setters, each of which returns the builder. The
     * static accessors let the ReaderClient constructor read the private fields.
     */
    public static class ReaderBuilder {
        private final Context context;
        private ReaderStyle settingsProvider;
        private ItemList indexProvider;
        private PageLoadProvider pager;
        private ModelSource bookInfoProvider;
        private StyleProvider dataProvider;
        private RequestHandler layoutProvider;
        private RectProvider paginationProvider;
        private ChangeListener readerProvider;
        private ResultListener renderProvider;
        private List<Interceptor2> plugins = new ArrayList<>();
        private List<Interceptor2> basePlugins = new ArrayList<>();
        /**
         * Plugins from addPlugins accumulate here in call order. build() replaces plugins with
         * basePlugins followed by this list reversed.
         */
        private List<Interceptor2> addedPlugins = new ArrayList<>();
        private EventBus cacheManager;
        private PageRenderer eventProvider;
        private LifecycleListener readerConfig;
        private SettingsEditor chapterLoader;
        private ReaderListener readerDependency;
        private Logger2 overlayProvider;

        public ReaderBuilder(@NonNull Context context) {
            // The context is the only value required up front, and the default ReaderConfigStore
            // created in build() uses it.
            this.context = context;
        }

        public static Context getContext(ReaderBuilder builder) {
            return builder.context;
        }

        public static ReaderStyle getSettingsProvider(ReaderBuilder builder) {
            return builder.settingsProvider;
        }

        public static ItemList getIndexProvider(ReaderBuilder builder) {
            return builder.indexProvider;
        }

        public static ModelSource getBookInfoProvider(ReaderBuilder builder) {
            return builder.bookInfoProvider;
        }

        public static StyleProvider getDataProvider(ReaderBuilder builder) {
            return builder.dataProvider;
        }

        public static RequestHandler getLayoutProvider(ReaderBuilder builder) {
            return builder.layoutProvider;
        }

        public static RectProvider getPaginationProvider(ReaderBuilder builder) {
            return builder.paginationProvider;
        }

        public static ChangeListener getReaderProvider(ReaderBuilder builder) {
            return builder.readerProvider;
        }

        public static ResultListener getRenderProvider(ReaderBuilder builder) {
            return builder.renderProvider;
        }

        public static List getPlugins(ReaderBuilder builder) {
            return builder.plugins;
        }

        public static EventBus getCacheManager(ReaderBuilder builder) {
            return builder.cacheManager;
        }

        public static PageRenderer getEventProvider(ReaderBuilder builder) {
            return builder.eventProvider;
        }

        public static PageLoadProvider getPager(ReaderBuilder builder) {
            return builder.pager;
        }

        public static LifecycleListener getReaderConfig(ReaderBuilder builder) {
            return builder.readerConfig;
        }

        public static SettingsEditor getChapterLoader(ReaderBuilder builder) {
            return builder.chapterLoader;
        }

        public static ReaderListener getReaderDependency(ReaderBuilder builder) {
            return builder.readerDependency;
        }

        public static Logger2 getOverlayProvider(ReaderBuilder builder) {
            return builder.overlayProvider;
        }

        public ReaderBuilder setSettingsProvider(ReaderStyle settingsProvider) {
            this.settingsProvider = settingsProvider;
            return this;
        }

        public ReaderBuilder setIndexProvider(ItemList indexProvider) {
            this.indexProvider = indexProvider;
            return this;
        }

        public ReaderBuilder setPager(PageLoadProvider pageLoadProvider) {
            this.pager = pageLoadProvider;
            return this;
        }

        public ReaderBuilder setBookInfoProvider(ModelSource bookInfoProvider) {
            this.bookInfoProvider = bookInfoProvider;
            return this;
        }

        public ReaderBuilder setDataProvider(StyleProvider dataProvider) {
            this.dataProvider = dataProvider;
            return this;
        }

        public ReaderBuilder setLayoutProvider(RequestHandler layoutProvider) {
            this.layoutProvider = layoutProvider;
            return this;
        }

        public ReaderBuilder setRenderProvider(ResultListener renderProvider) {
            this.renderProvider = renderProvider;
            return this;
        }

        public ReaderBuilder addPlugins(Interceptor2... plugins) {
            // Appends in call order, and build() later reverses the list. After addPlugins(a, b)
            // and then addPlugins(c), addedPlugins is [a, b, c] and the final order is [c, b, a].
            Collections.addAll(this.addedPlugins, plugins);
            return this;
        }

        public ReaderBuilder setEventProvider(PageRenderer eventProvider) {
            this.eventProvider = eventProvider;
            return this;
        }

        public ReaderBuilder setReaderConfig(LifecycleListener readerConfig) {
            this.readerConfig = readerConfig;
            return this;
        }

        public ReaderBuilder setChapterLoader(SettingsEditor chapterLoader) {
            this.chapterLoader = chapterLoader;
            return this;
        }

        public ReaderBuilder setReaderDependency(ReaderListener dependency) {
            this.readerDependency = dependency;
            return this;
        }

        public ReaderBuilder setOverlayProvider(Logger2 overlayProvider) {
            this.overlayProvider = overlayProvider;
            return this;
        }

        public ReaderClient build() {
            // The four required collaborators are checked in this order, and the first missing one
            // is reported in a RuntimeException.
            if (indexProvider == null) {
                throw new RuntimeException("indexProvider cannot be null");
            }
            if (dataProvider == null) {
                throw new RuntimeException("dataProvider cannot be null");
            }
            if (bookInfoProvider == null) {
                throw new RuntimeException("bookInfoProvider cannot be null");
            }

            if (readerDependency == null) {
                throw new RuntimeException("ReaderDependency cannot be null.");
            }

            // 如果settingsProvider没有，则做一个默认的
            if (settingsProvider == null) {
                settingsProvider = new ReaderConfigStore(context);
            }

            // 如果paginationProvider没有，则做一个默认的
            if (paginationProvider == null) {
                paginationProvider = new PageRectProvider();
            }

            // 如果layoutProvider没有，则做一个默认的
            if (layoutProvider == null) {
                layoutProvider = new DefaultRequestHandler();
            }

            // 如果readerProvider没有，则做一个默认的
            if (readerProvider == null) {
                readerProvider = new PageStatusHandler();
            }

            // 如果cacheManager没有，则做一个默认的
            if (cacheManager == null) {
                cacheManager = new TypeEventBus();
            }

            // 如果renderProvider没有，则做一个默认的
            if (renderProvider == null) {
                renderProvider = new PageHandler();
            }

            // 如果eventProvider没有，则做一个默认的
            if (eventProvider == null) {
                eventProvider = new DefaultPageRenderer();
            }

            // 如果pageLoadProvider没有，则做一个默认的
            if (pager == null) {
                pager = new ChapterPageManager();
            }

            //处理readConfig
            if (readerConfig == null) {
                readerConfig = new EmptyReaderListener();
            }

            //处理chapterLoader
            if (chapterLoader == null) {
                // The default is a plain TimerListener. ReadTimer subclasses it to send timings to
                // DebugLogger.
                chapterLoader = new TimerListener();
            }

            // Reverses addedPlugins in place, so the most recently added plugin ends up right
            // after the base plugins.
            Collections.reverse(this.addedPlugins);
            this.plugins = new ArrayList<>(this.basePlugins);
            this.plugins.addAll(this.addedPlugins);
            // Each call constructs a new client, which attaches collaborators and reports a launch
            // event again.
            return new ReaderClient(this);
        }
    }
}
