package com.lanvafen.v8launcher.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.lanvafen.v8launcher.LauncherApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 獲取AssetsManager进行解压
 */
public class AssetUnzipper {
    private static final String TAG = AssetUnzipper.class.getSimpleName();

    /**
     * @param zipAssetName    压缩文件名字
     * @param destPath        解压目标路径
     * @param destRealZipName 真实文件名字
     * @return
     */
    public static boolean extractZipAsset(final String zipAssetName,
                                          final String destPath, final String destRealZipName) {
        File destPathDirectory = new File(destPath);
        // A plain file at destPath blocks extraction.
        if (destPathDirectory.exists() && !destPathDirectory.isDirectory()) {
            return false;
        }

        if (!destPathDirectory.exists() && !destPathDirectory.mkdirs()) {
            Log.e(TAG, "destPathDirectory not exits and make dir fail ");
            return false;
        }

        Context con = LauncherApplication.getInstance();
        AssetManager assesMan = con.getAssets();

        FileOutputStream fos = null;
        ZipInputStream zis = null;
        InputStream in = null;
        try {
            in = assesMan.open(zipAssetName);
            if (in == null) {
                return false;
            }
            zis = new ZipInputStream(in);
            ZipEntry ze = zis.getNextEntry();
            byte[] buffer = new byte[1024];
            int count;

            String filePrefixName = destRealZipName;
            String fileSuffixName = null;
            // Uses > 0 so that a name starting with a dot keeps its whole name as the prefix. For
            // example, "data.db" gives "data" and ".db". A null suffix makes createTempFile use
            // ".tmp", and a prefix shorter than 3 characters makes it throw, which returns false.
            int fileExtIndex = destRealZipName.lastIndexOf(".");
            if (fileExtIndex > 0) {
                filePrefixName = destRealZipName.substring(0, fileExtIndex);
                fileSuffixName = destRealZipName.substring(fileExtIndex, destRealZipName.length());
            }

            File destRealFile = null;
            // createTempFile creates the file to reserve a unique name; it is deleted right away,
            // and the stream below recreates it.
            File destRealZipFile = File.createTempFile(filePrefixName, fileSuffixName, destPathDirectory);
            if (destRealZipFile.exists() && !destRealZipFile.delete()) {
                Log.w(TAG, "delete same temp file name failed ");
                return false;
            }

            // Every entry is written to the same temp file; the last one wins.
            while (ze != null) {
                if (fos != null) {
                    fos.close();
                }
                fos = new FileOutputStream(destRealZipFile);
                while ((count = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }

                ze = zis.getNextEntry();
            }

            destRealFile = new File(destPath, destRealZipName);
            // The existing target is deleted first so the rename has a free name.
            if (destRealFile.exists() && !destRealFile.delete()) {
                Log.w(TAG, "delete same real file name failed ");
                return false;
            }

            if (!destRealZipFile.renameTo(destRealFile)) {
                Log.w(TAG, "rename error");
                return false;
            }

            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (zis != null) {
                    zis.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after an IOException or a too short file name.
        return false;
    }
}
