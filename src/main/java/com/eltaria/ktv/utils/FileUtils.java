/*
 * Copies an asset into the app's internal files directory under the same relative name and returns
 * the copy's path, or null if an IOException occurs. The file is rewritten only when it is absent
 * or its length differs from the asset stream's available() count, so repeated calls reuse a copy
 * of matching size.
 */
package com.eltaria.ktv.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static String copyAssetsFile2Phone(Context context, String filename) {
        InputStream inputStream=null;
        FileOutputStream outputStream=null;
        try {
            String absolutePath = context.getFilesDir().getAbsolutePath() + File.separator + filename;
            File file = new File(absolutePath);
            inputStream = context.getAssets().open(filename);
            // Example: "models/a.bin" becomes <filesDir>/models/a.bin, and a missing models folder
            // is created first.
            if (!file.exists() || file.length() != inputStream.available()) {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                outputStream = new FileOutputStream(file);
                byte[] buffer=new byte[1024*8];
                int len=0;
                while((len=inputStream.read(buffer))!=-1){
                    outputStream.write(buffer,0,len);
                }
                outputStream.flush();
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(null!=inputStream){
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
            if(null!=outputStream){
                try {
                    outputStream.close();
                } catch (IOException e) {

                }
            }
        }
        return null;
    }
}
