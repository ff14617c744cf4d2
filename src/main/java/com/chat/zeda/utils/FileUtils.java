/*
 * Reads and writes UTF-8 text and raw bytes, either as the app's private files through
 * MyApplication or at file-system paths. Failures are swallowed: reads return "", writes log
 * through LogUtils or return false.
 */
package com.chat.zeda.utils;

import android.content.Context;

import com.chat.zeda.base.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Named files are the app's private files (caches such as "account" or "city"); paths are files on
 * storage. Reads give "" when there is nothing to read.
 */
public class FileUtils {

    public static String readFile(String name) {
        // A missing file throws FileNotFoundException, an IOException, so it reads as "".
        try (InputStream in = MyApplication.getInstance().openFileInput(name)) {
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * mode goes to openFileOutput, e.g. Context.MODE_PRIVATE replaces the file and
     * Context.MODE_APPEND adds to its end.
     */
    public static void writeFile(String name, String content, int mode) {
        try (OutputStream out = MyApplication.getInstance().openFileOutput(name, mode)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtils.logDebug("FileUtils", e.getMessage());
        }
    }

    public static void writeFile(String path, byte[] bytes) {
        writeBytes(path, bytes);
    }

    public static void writeBytes(String path, byte[] bytes) {
        File file = new File(path);
        // Parent folders are made first so the stream can open a path whose folders do not exist
        // yet.
        createDir(file.getParent());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            LogUtils.logDebug("FileUtils", e.getMessage());
        }
    }

    public static void createDir(String path) {
        File dir = new File(path);
        // mkdirs creates every missing level in one call.
        if (!dir.exists()) dir.mkdirs();
    }

    /**
     * The device id kept on storage, so it outlives a reinstall.
     */
    public static String readTextFile() {
        try (InputStream in = new FileInputStream(CommonUtils.sdcardDir + CommonUtils.driveIdPath)) {
            // trim drops a trailing newline or spaces around the stored id.
            return new String(readAll(in), "UTF-8").trim();
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean writeTextFile(String text) {
        // Overwrites the whole file; unlike writeBytes, no folder is created, so a missing folder
        // returns false.
        try (OutputStream out = new FileOutputStream(CommonUtils.sdcardDir + CommonUtils.driveIdPath)) {
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read gives -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
