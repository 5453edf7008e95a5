package com.eltaria.gallery.veltatix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.eltaria.gallery.api.GalleryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.sdk.NvsAssetPackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 美颜/滤镜/美妆/特效素材管理: the server's material lists (per asset type), the materials
 * downloaded to PathUtils.getAssetDownloadPath(type)/uuid, and their downloads. A downloaded
 * package (and its license) is installed with the effect SDK, whose package id becomes the
 * asset's effectId. Progress and results go to the listeners on the main thread.
 */
public class NvAssetManager {

    /**
     * Results of the list requests and the downloads.
     */
    public interface NvAssetManagerListener {
        void onRemoteAssetsChanged(boolean hasNext);

        void onGetRemoteAssetsFailed();

        void onDownloadAssetProgress(String uuid, int progress);

        void onDonwloadAssetFailed(String uuid);

        void onDonwloadAssetSuccess(String uuid, String packageId);

        void onFinishAssetPackageInstallation(String packageId);

        void onFinishAssetPackageUpgrading(String packageId);
    }

    private static NvAssetManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService downloadExecutor = Executors.newFixedThreadPool(2);
    private final OkHttpClient httpClient = new OkHttpClient();
    //服务端素材, by asset type
    private final Map<Integer, List<NvAsset>> remoteAssets = new HashMap<>();
    //已下载素材, by asset type
    private final Map<Integer, List<NvAsset>> localAssets = new HashMap<>();
    //uuid -> 0: chosen by a tap (select it when done), 1: downloaded in the background
    private final HashMap<String, Integer> cacheMap = new HashMap<>();
    private NvAssetManagerListener managerListener;
    private NvAssetManagerListener manager2Listener;
    //直播道具下载
    private NvAssetManagerListener livePropListener;
    //直播间默认美颜素材下载
    private NvAssetManagerListener defaultBeautyListener;
    private SkinResponse skinResponse;

    private NvAssetManager() {
    }

    /**
     * Creates the shared manager (the materials live in the app's files, see PathUtils).
     */
    public static synchronized NvAssetManager init(Context context) {
        if (instance == null) {
            instance = new NvAssetManager();
        }
        return instance;
    }

    /**
     * @return the manager, null before init
     */
    public static NvAssetManager sharedInstance() {
        return instance;
    }

    public void setManagerlistener(NvAssetManagerListener listener) {
        this.managerListener = listener;
    }

    public void setManager2listener(NvAssetManagerListener listener) {
        this.manager2Listener = listener;
    }

    /**
     * @return this, to start the download right after
     */
    public NvAssetManager setLivePropListener(NvAssetManagerListener listener) {
        this.livePropListener = listener;
        return this;
    }

    public void setDefaultBeautyListener(NvAssetManagerListener listener) {
        this.defaultBeautyListener = listener;
    }

    public HashMap<String, Integer> getCacheMap() {
        return cacheMap;
    }

    public SkinResponse getSkinResponse() {
        return skinResponse;
    }

    /**
     * Fetches the beauty defaults (skin, filter, shape, makeup); the answer is kept for
     * getSkinResponse and handed to consumer.
     */
    public void fetchBeautyData(Context context, final JsonConsumer<SkinResponse> consumer) {
        RetrofitManager.getRetrofit().create(GalleryApi.class).fetchBeautyData()
                .subscribeOn(Schedulers.io())
                .map(ResponseBody::string)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    JSONObject root = new JSONObject(json);
                    JSONObject data = root.optJSONObject("data");
                    if (root.optInt("code", -1) == 200 && data != null) {
                        skinResponse = JSON.parseObject(data.toString(), SkinResponse.class);
                    }
                    consumer.accept(ResponseBody.create(MediaType.parse("application/json"), json));
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return false;
                    }
                });
    }

    /**
     * Asks the server for the materials of assetType; onRemoteAssetsChanged or
     * onGetRemoteAssetsFailed follows.
     */
    public void downloadRemoteAssetsInfo(final int assetType) {
        GalleryApi api = RetrofitManager.getRetrofit().create(GalleryApi.class);
        Observable<String> request = assetType == 2 ? api.fetchFilterData(assetType) : api.fetchMakeUpData(assetType);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    List<NvAsset> list = parseAssetList(json);
                    if (list == null) {
                        notifyRemoteFailed();
                        return;
                    }
                    for (NvAsset asset : list) {
                        prepareRemote(asset, assetType);
                    }
                    remoteAssets.put(assetType, list);
                    notifyRemoteChanged(false);
                }, throwable -> notifyRemoteFailed());
    }

    /**
     * Remote materials of a type that the app got in another way (the skin colours).
     */
    public void addSkinColorRemoteAssetData(ArrayList<NvAsset> list, int assetType) {
        List<NvAsset> assets = new ArrayList<>();
        if (list != null) {
            for (NvAsset asset : list) {
                prepareRemote(asset, assetType);
                assets.add(asset);
            }
        }
        remoteAssets.put(assetType, assets);
    }

    /**
     * Reads which materials of assetType are on disk; each folder is one asset, named by uuid.
     */
    public void searchLocalAssets(int assetType) {
        List<NvAsset> found = new ArrayList<>();
        File[] entries = new File(PathUtils.getAssetDownloadPath(assetType)).listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (!entry.isDirectory() && !isPackage(entry)) {
                    continue;
                }
                String name = entry.getName();
                int dot = name.indexOf('.');
                String uuid = entry.isDirectory() || dot <= 0 ? name : name.substring(0, dot);
                NvAsset asset = findAsset(localAssets.get(assetType), uuid);
                if (asset == null) {
                    asset = new NvAsset();
                    asset.uuid = uuid;
                    asset.assetType = assetType;
                }
                asset.localDirPath = entry.getAbsolutePath();
                asset.downloadStatus = NvAsset.DOWNLOAD_STATUS_FINISHED;
                asset.downloadProgress = 100;
                if (TextUtils.isEmpty(asset.effectId)) {
                    asset.effectId = install(entry, assetType);
                }
                found.add(asset);
            }
        }
        synchronized (localAssets) {
            localAssets.put(assetType, found);
        }
    }

    /**
     * Downloaded materials of assetType, with what the server said about them where known.
     */
    public ArrayList<NvAsset> getUsableAssets(int assetType, int aspectRatio, int categoryId) {
        ArrayList<NvAsset> usable = new ArrayList<>();
        List<NvAsset> locals = localAssets.get(assetType);
        if (locals == null) {
            return usable;
        }
        List<NvAsset> remotes = remoteAssets.get(assetType);
        for (NvAsset local : locals) {
            NvAsset remote = findAsset(remotes, local.uuid);
            if (remote != null && remote != local) {
                String localDir = local.localDirPath;
                String effectId = local.effectId;
                local.copyAsset(remote);
                local.localDirPath = localDir;
                local.effectId = effectId;
                local.downloadStatus = NvAsset.DOWNLOAD_STATUS_FINISHED;
                local.downloadProgress = 100;
            }
            if (local.isUsable()) {
                usable.add(local);
            }
        }
        return usable;
    }

    /**
     * Server materials of assetType not downloaded yet, page by page (page from 0).
     */
    public ArrayList<NvAsset> getRemoteAssetsWithPage(int assetType, int aspectRatio, int categoryId, int page, int pageSize) {
        ArrayList<NvAsset> result = new ArrayList<>();
        List<NvAsset> remotes = remoteAssets.get(assetType);
        if (remotes == null || pageSize <= 0) {
            return result;
        }
        List<NvAsset> locals = localAssets.get(assetType);
        List<NvAsset> notLocal = new ArrayList<>();
        for (NvAsset remote : remotes) {
            NvAsset local = findAsset(locals, remote.uuid);
            if (local == null || !local.isUsable()) {
                notLocal.add(remote);
            }
        }
        long from = (long) page * pageSize;
        long to = Math.min(notLocal.size(), from + pageSize);
        for (long i = from; i < to; i++) {
            result.add(notLocal.get((int) i));
        }
        return result;
    }

    /**
     * Downloads and installs asset in the background.
     */
    public void downloadAsset(int assetType, NvAsset asset) {
        if (asset == null) {
            return;
        }
        cacheMap.put(asset.uuid, 1);
        download(assetType, asset);
    }

    /**
     * Downloads and installs the asset the user tapped (getCacheMap() then holds 0 for it).
     */
    public void startDownloadOneAsset(int assetType, NvAsset asset) {
        if (asset == null) {
            return;
        }
        cacheMap.put(asset.uuid, 0);
        download(assetType, asset);
    }

    private void download(final int assetType, final NvAsset asset) {
        final String url = !TextUtils.isEmpty(asset.remotePackageUrl) ? asset.remotePackageUrl : asset.fileUrl;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(asset.uuid)) {
            asset.downloadStatus = NvAsset.DOWNLOAD_STATUS_FAILED;
            notifyFailed(asset.uuid);
            return;
        }
        asset.assetType = assetType;
        asset.downloadStatus = NvAsset.DOWNLOAD_STATUS_PENDING;
        asset.downloadProgress = 0;
        downloadExecutor.execute(() -> {
            File typeDir = new File(PathUtils.getAssetDownloadPath(assetType));
            File local = null;
            try {
                asset.downloadStatus = NvAsset.DOWNLOAD_STATUS_IN_PROGRESS;
                String extension = extensionOf(lastSegment(url));
                // A zip (a makeup set) is unpacked into a folder named by uuid; any other package
                // is kept as <uuid>.<ext> with its license as <uuid>.lic beside it.
                File packageFile = fetch(url, new File(typeDir, asset.uuid + extension), asset.uuid);
                if (!TextUtils.isEmpty(asset.licUrl)) {
                    fetch(asset.licUrl, new File(typeDir, asset.uuid + ".lic"), null);
                }
                if (".zip".equalsIgnoreCase(extension)) {
                    local = new File(typeDir, asset.uuid);
                    unzip(packageFile, local);
                    packageFile.delete();
                } else {
                    local = packageFile;
                }
                final String packageId = install(local, assetType);
                asset.localDirPath = local.getAbsolutePath();
                asset.effectId = packageId;
                asset.downloadProgress = 100;
                asset.downloadStatus = NvAsset.DOWNLOAD_STATUS_FINISHED;
                rememberLocal(assetType, asset);
                mainHandler.post(() -> {
                    for (NvAssetManagerListener l : listeners()) {
                        l.onDonwloadAssetSuccess(asset.uuid, packageId);
                        l.onFinishAssetPackageInstallation(packageId);
                    }
                });
            } catch (IOException | RuntimeException e) {
                asset.downloadStatus = NvAsset.DOWNLOAD_STATUS_FAILED;
                if (local != null) {
                    PathUtils.deleteFile(local.getAbsolutePath());
                }
                notifyFailed(asset.uuid);
            }
        });
    }

    /**
     * Installs one downloaded package file (its license beside it, same name with ".lic") and
     * answers the asset record for it, uuid being the file name before the first dot.
     *
     * @param upgrade true when an older version of the package is installed already
     */
    public NvAsset installAssetPackage(String filePath, int assetType, boolean upgrade) {
        File file = new File(filePath);
        String name = file.getName();
        int dot = name.indexOf('.');
        NvAsset asset = new NvAsset();
        asset.uuid = dot > 0 ? name.substring(0, dot) : name;
        asset.assetType = assetType;
        asset.localDirPath = file.getAbsolutePath();
        asset.effectId = install(file, assetType);
        asset.downloadProgress = 100;
        asset.downloadStatus = NvAsset.DOWNLOAD_STATUS_FINISHED;
        rememberLocal(assetType, asset);
        final String packageId = asset.effectId;
        mainHandler.post(() -> {
            for (NvAssetManagerListener l : listeners()) {
                if (upgrade) {
                    l.onFinishAssetPackageUpgrading(packageId);
                } else {
                    l.onFinishAssetPackageInstallation(packageId);
                }
            }
        });
        return asset;
    }

    /**
     * Saves url as out; progressUuid, when given, gets the progress reports.
     */
    private File fetch(String url, File out, final String progressUuid) throws IOException {
        File parent = out.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = httpClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = new BufferedInputStream(body.byteStream());
                 OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                    done += n;
                    if (progressUuid != null && total > 0) {
                        final int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            mainHandler.post(() -> {
                                for (NvAssetManagerListener l : listeners()) {
                                    l.onDownloadAssetProgress(progressUuid, progress);
                                }
                            });
                        }
                    }
                }
            }
            return out;
        }
    }

    private static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    private static String lastSegment(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? "package" : name;
    }

    private static void unzip(File zip, File dir) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /**
     * Installs a package file, or every package in a folder (each with its ".lic" beside it), and
     * answers the last package id, "" when none installed.
     */
    private String install(File local, int assetType) {
        NvsEffectSdkContext sdkContext = NvsEffectSdkContext.getInstance();
        NvsAssetPackageManager packageManager = sdkContext == null ? null : sdkContext.getAssetPackageManager();
        File[] files = local.isDirectory() ? local.listFiles() : new File[]{local};
        if (packageManager == null || files == null) {
            return "";
        }
        String packageId = "";
        for (File file : files) {
            String name = file.getName();
            if (!isPackage(file)) {
                continue;
            }
            int dot = name.indexOf('.');
            String lic = new File(file.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".lic").getAbsolutePath();
            StringBuilder id = new StringBuilder();
            int error = packageManager.installAssetPackage(file.getAbsolutePath(), lic, assetType, true, id);
            if (error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR && id.length() > 0) {
                packageId = id.toString();
            }
        }
        return packageId;
    }

    private static boolean isPackage(File file) {
        String name = file.getName().toLowerCase();
        return file.isFile() && !name.endsWith(".lic") && !name.endsWith(".json") && !name.endsWith(".png")
                && !name.endsWith(".jpg") && !name.endsWith(".zip");
    }

    private void rememberLocal(int assetType, NvAsset asset) {
        synchronized (localAssets) {
            List<NvAsset> locals = localAssets.get(assetType);
            if (locals == null) {
                locals = new ArrayList<>();
                localAssets.put(assetType, locals);
            }
            if (findAsset(locals, asset.uuid) == null) {
                locals.add(asset);
            }
        }
    }

    private static void prepareRemote(NvAsset asset, int assetType) {
        asset.assetType = assetType;
        if (TextUtils.isEmpty(asset.uuid)) {
            asset.uuid = !TextUtils.isEmpty(asset.code) ? asset.code : asset.id;
        }
        if (TextUtils.isEmpty(asset.remotePackageUrl)) {
            asset.remotePackageUrl = asset.fileUrl;
        }
    }

    private static NvAsset findAsset(List<NvAsset> list, String uuid) {
        if (list == null || uuid == null) {
            return null;
        }
        for (NvAsset asset : list) {
            if (uuid.equals(asset.uuid)) {
                return asset;
            }
        }
        return null;
    }

    /**
     * The list in the answer's "data": an array, or an object holding it under "list".
     */
    private static List<NvAsset> parseAssetList(String json) {
        try {
            JSONObject root = new JSONObject(json);
            if (root.optInt("code", 0) != 200) {
                return null;
            }
            JSONArray array = root.optJSONArray("data");
            if (array == null && root.optJSONObject("data") != null) {
                array = root.optJSONObject("data").optJSONArray("list");
            }
            if (array == null) {
                return new ArrayList<>();
            }
            return new ArrayList<>(JSON.parseArray(array.toString(), NvAsset.class));
        } catch (Exception e) {
            return null;
        }
    }

    private List<NvAssetManagerListener> listeners() {
        List<NvAssetManagerListener> list = new ArrayList<>(4);
        if (managerListener != null) {
            list.add(managerListener);
        }
        if (manager2Listener != null && !list.contains(manager2Listener)) {
            list.add(manager2Listener);
        }
        if (livePropListener != null && !list.contains(livePropListener)) {
            list.add(livePropListener);
        }
        if (defaultBeautyListener != null && !list.contains(defaultBeautyListener)) {
            list.add(defaultBeautyListener);
        }
        return list;
    }

    private void notifyRemoteChanged(boolean hasNext) {
        for (NvAssetManagerListener l : listeners()) {
            l.onRemoteAssetsChanged(hasNext);
        }
    }

    private void notifyRemoteFailed() {
        for (NvAssetManagerListener l : listeners()) {
            l.onGetRemoteAssetsFailed();
        }
    }

    private void notifyFailed(final String uuid) {
        mainHandler.post(() -> {
            for (NvAssetManagerListener l : listeners()) {
                l.onDonwloadAssetFailed(uuid);
            }
        });
    }
}
