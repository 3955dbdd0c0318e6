/*
 * Copies files and assets into app storage, reads asset or file text as UTF-8, and finds a channel
 * name among the entries of the installed APK. copyFileToSP seeds the player-prefs XML from an
 * asset through copyFileFromAsset, and getUnitySPPath rebuilds that same path for readers. Copies
 * and reads stream through a 1024-byte buffer. I/O failures are logged or printed instead of
 * thrown, so callers see null, an empty string or an unwritten file rather than an exception.
 */
package com.solmero.gamehelper.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class FileUtil {
    private static final boolean isXOR = false;
    private static final String CHANNEL_PREFIX = "META-INF/cztchannel_";

    /**
     * XORs every byte in place and returns the same array, so a second call restores the input.
     * The compound ^= narrows each result back to byte, so only the low eight bits of the constant
     * affect the data.
     */
    static byte[] Decrypt(byte[] src) {
        for (int i = 0; i < src.length; i++) {
            src[i] ^= 0x167;
        }
        return src;
    }

    public static void copyFile(String srcPath, String destPath) {
        byte[] buffer = new byte[1024];
        // FileOutputStream truncates an existing destination. On an I/O error the stack trace is
        // printed and the destination may be left partly written.
        try (InputStream inputStream = new FileInputStream(new File(srcPath));
             FileOutputStream outputStream = new FileOutputStream(destPath)) {
            int len;
            // read returns -1 at end of stream. Writing only len bytes keeps a short last chunk
            // from copying stale bytes left in the buffer.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyFileFromAsset(Context context, String srcPath, String destPath) {
        byte[] buffer = new byte[1024];
        try (InputStream inputStream = context.getAssets().open(srcPath);
             FileOutputStream outputStream = new FileOutputStream(destPath)) {
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }

    public static void copyFileToSP(Context context, String srcPath) {
        String packageName = context.getPackageName();
        String unitySPDir = "/data/data/" + packageName + "/shared_prefs/";
        File filesDir = new File(unitySPDir);
        // Creates the directory when it is missing or when a plain file holds its name.
        if (!filesDir.exists() || filesDir.isFile()) {
            LogUtil.d("Make directory result: " + filesDir.mkdirs());
        }
        String unitySPPath = unitySPDir + packageName + ".v2.playerprefs.xml";
        File unitySPFile = new File(unitySPPath);
        // An existing prefs file is kept, so the asset is copied only when no prefs file exists
        // yet and never overwrites saved values.
        if (unitySPFile.exists() && unitySPFile.isFile())
            return;
        copyFileFromAsset(context, srcPath, unitySPPath);
        LogUtil.d("Copy file: " + srcPath + " to \n" + unitySPPath);
    }

    /**
     * Must build the same path that copyFileToSP writes to, or callers will look at a file that
     * was never seeded.
     */
    public static String getUnitySPPath(Context context){
        String packageName = context.getPackageName();
        return "/data/data/" + packageName + "/shared_prefs/" + packageName + ".v2.playerprefs.xml";
    }

    public static String getChannelName(Context context) {
        String channelName = "";
        try {
            // sourceDir is the path of the installed APK, which is opened as a zip so its entry
            // names can be scanned.
            ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                int indexOf = entryName.indexOf(CHANNEL_PREFIX);
                // When several entries match, the last one in zip order wins. For an entry named
                // META-INF/cztchannel_abc the result is abc. With no match, or on any exception,
                // the empty string is returned.
                if (entryName.startsWith(CHANNEL_PREFIX) && entryName.length() > indexOf) {
                    channelName = entryName.replace(CHANNEL_PREFIX, "");
                }
            }
            zipFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static JSONObject readAssetsFileToJSON(Context context, String path) {
        JSONObject jsonObject = null;
        try {
            // Any exception while reading or parsing is caught, so callers get null rather than an
            // exception.
            jsonObject = new JSONObject(FileUtil.readAssetsFile(context, path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Despite the throws clause, read errors are logged here and the method returns null.
     */
    public static String readAssetsFile(Context pContext, String pFileName) throws IOException {
        InputStream is = null;
        String result = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            AssetManager assetManager = pContext.getAssets();
            is = assetManager.open(pFileName);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = is.read(bytes)) != -1) {
                byteArrayOutputStream.write(bytes, 0, len);
            }
            byte[] data = byteArrayOutputStream.toByteArray();
            result = new String(data, "UTF-8");
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            // Each stream is closed in its own try, so a failing close on one does not stop the
            // other from closing.
            try {
                if (null != is) {
                    is.close();
                }
            } catch (Exception exception) {
                LogUtil.e(exception);
            }
            try {
                if (null != byteArrayOutputStream) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return result;
    }

    /**
     * Reads the file as UTF-8 text. Read errors are logged and return null.
     */
    public static String readFile(String filePath){
        try (InputStream is = new FileInputStream(filePath)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            while ((len = is.read(bytes)) != -1) {
                byteArrayOutputStream.write(bytes, 0, len);
            }
            // Decoding happens once, after the whole file is buffered, so a UTF-8 sequence cut by
            // a 1024-byte read boundary is still decoded intact.
            return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
        } catch (IOException e) {
            LogUtil.e(e);
            return null;
        }
    }
}
