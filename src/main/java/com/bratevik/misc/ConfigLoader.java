/*
 * Reads a text config file from a fixed folder on external storage and returns its contents as a
 * UTF-8 string. readConfig checks that the file exists through YYFileUtils before calling
 * readSDFile. It returns an empty string when the file is absent or reading throws.
 */
package com.bratevik.misc;

import android.os.Environment;
import android.util.Log;

import com.duowan.mobile.utils.YYFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class ConfigLoader {
    private static final String CONFIG_FILE_DIR = "/yysdk/";
    private static final String CONFIG_FILE_NAME = "config.txt";

    public static String readConfig() {

        String configFilePath = Environment.getExternalStorageDirectory().getPath() + CONFIG_FILE_DIR + CONFIG_FILE_NAME;
        // This stays empty unless the file exists and is read without error, so callers never get
        // null from readConfig.
        String configStr = "";

        if (isFileExist(configFilePath)) {
            try {
                configStr = readSDFile(configFilePath);
            } catch (Throwable ex) {
                Log.e("YYSDK", "loadConfig.readSDFile exception, " + ex);
            }
        } else {
            Log.i("YYSDK", "loadConfig.readSDFile file not exist");
        }

        return configStr;

    }

    public static Boolean isFileExist(String path) {
        return YYFileUtils.isFileExisted(path);
    }

    public static String readSDFile(String fileName) throws IOException {

        File file = new File(fileName);
        FileInputStream fin = new FileInputStream(file);

        // The buffer size comes from available() and is filled with one read call; the stream is
        // closed only after decoding.
        int length = fin.available();

        byte[] buffer = new byte[length];
        fin.read(buffer);

        String res = EncodingUtils.getString(buffer, "UTF-8");

        fin.close();

        return res;

    }

}
