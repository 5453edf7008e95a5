package com.obtaren.track;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

public class DataFileManager {

  public Context context;

  public static class DataFileManagerHolder {
    public static final DataFileManager INSTANCE = new DataFileManager();

    public static DataFileManager getInstance() {
      return DataFileManagerHolder.INSTANCE;
    }
  }

  public static DataFileManager getInstance(Context context) {
    return DataFileManager.DataFileManagerHolder.getInstance().attachContext(context);
  }

  public final DataFileManager attachContext(Context context) {

    if (this.context == null && context != null) {

      this.context = context.getApplicationContext();

    }
    return DataFileManagerHolder.getInstance();
  }

  private DataFileManager() {
    this.context = null;
  }


  /**
   * 把 JSON 中的数据写入文件，并记录文件路径
   *
   * @param info      写入 token 的配置对象
   * @param cacheUtil 含数据和 token 的 JSON
   */
  public void saveData(CollectConfig info, JSONObject cacheUtil) {
    if (cacheUtil.has(StringCipher.decode("")) && cacheUtil.has(StringCipher.decode("")) && cacheUtil.has(StringCipher.decode(""))) {
      //防止初始化为空时读取错误。
      String data = cacheUtil.optString(StringCipher.decode(""), "");
      String token = cacheUtil.optString(StringCipher.decode(""), "");
      info.setToken(token);
      String path = context.getFilesDir().getAbsolutePath() + StringCipher.decode("");
      File file = new File(path);
      if (file.exists() && !file.isDirectory()) {
        file.deleteOnExit();
      }
      if (!file.exists()) {
        file.mkdirs();
      }
      String fname = StringCipher.decode("") + token + StringCipher.decode("");
      File targetFile = new File(file, fname);
      try {
        String basePath = file.getCanonicalPath() + File.separator;
        if (!targetFile.getCanonicalPath().startsWith(basePath)) {
          return;
        }
        ByteUtils.writeStringToFile(data, targetFile);
        ConnectionState.needsRefresh = false;
        PreferenceStore2.putNonEmptyString(context, ConnectionState.cacheFileKey, targetFile.getAbsolutePath());
        PreferenceStore2.putBoolean2(context, ConnectionState.cacheReadyKey, true);
      } catch (Throwable e) {
      }
    } else {
      // 删除旧的信息
      PreferenceStore2.removeKey(context, StringCipher.decode(""));
    }
  }



}
