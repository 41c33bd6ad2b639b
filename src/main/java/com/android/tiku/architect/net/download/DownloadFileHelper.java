/*
 * Locates, verifies and installs the downloaded upgrade APK. getApkFile builds the file name from
 * the channel alias and a version string, under external storage. isApkValid and verifyMd5 compare
 * the lowercase hex digest from computeMd5 against an expected value. openApkFile hands the file
 * to the package installer, through a FileProvider URI on Android N and later.
 */
package com.android.tiku.architect.net.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.utils.Manifest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DownloadFileHelper {
    static MessageDigest digest;

    static {
        digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    static int bufferSize = (1 << 18);



    /*校验apk是否有效*/
    public static boolean isApkValid(String version, String saveMd5) {
        File apkFile = getApkFile(version);
        boolean md5IsValid = false;
        if (apkFile != null && apkFile.exists())
            md5IsValid = verifyMd5(apkFile, saveMd5);
        return md5IsValid;

    }


    /*校验MD5是否正确*/
    public static boolean verifyMd5(File apkFile, String saveFlag) {
        String md5 = computeMd5(apkFile);
        boolean md5Correct = false;
        if (md5 != null && saveFlag != null) {
            md5Correct = md5.equals(saveFlag);
        }
        return md5Correct;
    }

   /*计算MD5*/
    public static String computeMd5(File apkFile) {
        String md5 = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(apkFile);
            MessageDigest digest;
            digest = MessageDigest.getInstance("MD5");
            FileChannel ch = fis.getChannel();
            ByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, apkFile.length());
            digest.update(byteBuffer);
            byte[] mdbytes = digest.digest();
            // Signum 1 makes the digest an unsigned number, and %032x pads with leading zeros, so
            // a digest whose first byte is 0x05 still gives 32 characters starting with "05".
            BigInteger bi = new BigInteger(1, mdbytes);
            fis.close();
            md5 = String.format("%032x", bi);
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            if(fis!=null){
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }
        return md5;

    }

    /**
     * Returns null when the external storage root is missing or not writable, so callers must
     * check. For alias "abc" and version "125" the file is abc_125.apk in the storage root.
     */
    public static File getApkFile(String serverVersion) {
        File dirFile = Environment.getExternalStorageDirectory();
        if (dirFile.exists() && dirFile.canWrite()) {
            return new File(dirFile.getAbsolutePath(), buildApkFileName(serverVersion));
        } else {
            return null;
        }
    }


    /*打开Apk*/
    public static void openApkFile(Activity context, File dest) {
        // Does nothing unless the file exists and its name ends with ".apk".
        if (dest != null && dest.exists() && dest.getName().endsWith(".apk")) {
            Log.e("DownloadFileHelper", "openApkFile, file ============== " + dest.getAbsolutePath());
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // From Android N, file URIs can't be handed to other apps, so a content URI from the
            // "<package>.provider" FileProvider is used together with a read grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, context.
                        getApplicationContext().getPackageName() + ".provider", dest);
                intent.setDataAndType(uri, "application/vnd.android" +
                        ".package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);/*授予读取权限*/
            } else {
                intent.setDataAndType(Uri.fromFile(dest), "application/vnd.android" +
                        ".package-archive");
            }
            int requestID = 0x64;/*100*/
            context.startActivityForResult(intent, requestID);
        }
    }


    private static String buildApkFileName(String version) {
        StringBuilder sb = new StringBuilder();
        sb.append(Manifest.getChannelAlias(BaseApplication.getInstance()));
        sb.append("_").append(version).append(".apk");
        return sb.toString();
    }


}
