package com.bytedance.sdk.commonsdk.biz.proguard.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 读取日志文件
 */
public final class LogFileReader {

    private LogFileReader() {
    }

    /**
     * Returns the whole text of dir/fileName, lines joined by '\n'; an empty string if the file
     * is missing or cannot be read.
     */
    public static String read(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.isFile()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(line);
            }
        } catch (Exception e) {
            return "";
        }
        return builder.toString();
    }
}
