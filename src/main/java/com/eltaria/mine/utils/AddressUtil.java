package com.eltaria.mine.utils;

import android.content.Context;

import com.eltaria.net.NetContants;
import com.eltaria.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 省市区地址数据：启动时从文件服务器下载 address.json 到 files/address/，选择地址页再从本地读出。
 */
public class AddressUtil {

    /** Path of the address file under the remote file root and the local file name. */
    private static final String ADDRESS_FILE = "address.json";
    private static final String REMOTE_PATH = "app/address/" + ADDRESS_FILE;

    private static OkHttpClient client;

    /**
     * 后台下载地址文件；先写到临时文件，下载完整后才替换本地文件，失败时保留旧文件
     */
    public static void downloadFile(Context context) {
        if (context == null) {
            return;
        }
        final File dir = FileUtil.getFileDir(context.getApplicationContext(), FileUtil.ADDRESS);
        if (client == null) {
            client = new OkHttpClient();
        }
        Request request = new Request.Builder().url(NetContants.getRemoteFileUrl() + REMOTE_PATH).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        return;
                    }
                    File tmp = new File(dir, ADDRESS_FILE + ".tmp");
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    }
                    File target = new File(dir, ADDRESS_FILE);
                    if (!tmp.renameTo(target)) {
                        tmp.delete();
                    }
                }
            }
        });
    }

    /**
     * 本地地址文件的 JSON 文字；还没下载过时返回 ""（解析出空列表）
     */
    public String getJSON(Context context) {
        File file = new File(FileUtil.getFileDir(context, FileUtil.ADDRESS), ADDRESS_FILE);
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
