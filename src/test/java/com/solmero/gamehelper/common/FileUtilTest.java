/*
 * Robolectric tests of FileUtil. Files and assets are read as UTF-8 text, with null for anything
 * missing, and copies land unchanged. The Unity prefs file is seeded from an asset only when it is
 * absent. The channel name comes from an entry name in the APK zip. Files go in a per-test
 * temporary folder, except the prefs file, which sits at FileUtil's own path and is deleted before
 * and after.
 */
package com.solmero.gamehelper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    /**
     * Must match the config.json test asset character for character, trailing newline included,
     * because the asserts compare whole texts.
     */
    private static final String ASSET_TEXT = "{\"name\":\"游戏\",\"level\":{\"id\":3}}\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes UTF-8, so non-ASCII content checks FileUtil's decoding.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void readsFilesAndAssetsAsUtf8Text() throws Exception {
        assertEquals("文本 text", FileUtil.readFile(write("a.txt", "文本 text").getPath()));
        // A missing path gives null rather than an exception.
        assertNull(FileUtil.readFile(new File(folder.getRoot(), "missing").getPath()));

        assertEquals(ASSET_TEXT, FileUtil.readAssetsFile(context, "config.json"));
        assertEquals("游戏", FileUtil.readAssetsFileToJSON(context, "config.json").getString("name"));
        assertNull(FileUtil.readAssetsFile(context, "missing.json"));
        assertNull(FileUtil.readAssetsFileToJSON(context, "missing.json"));
    }

    @Test
    public void copiesFilesAndAssets() throws Exception {
        File dest = new File(folder.getRoot(), "copy.txt");
        // The destination doesn't exist yet, so copyFile must create it.
        FileUtil.copyFile(write("src.txt", "content").getPath(), dest.getPath());
        assertEquals("content", FileUtil.readFile(dest.getPath()));

        // Copying from an asset overwrites the earlier copy at the same path.
        FileUtil.copyFileFromAsset(context, "config.json", dest.getPath());
        assertEquals(ASSET_TEXT, FileUtil.readFile(dest.getPath()));
    }

    @Test
    public void seedsUnityPlayerPrefsOnlyOnce() throws Exception {
        File prefs = new File(FileUtil.getUnitySPPath(context));
        // Deleted first so the first seed finds no file, even if an earlier run left one.
        prefs.delete();
        try {
            FileUtil.copyFileToSP(context, "config.json");
            assertEquals(ASSET_TEXT, FileUtil.readFile(prefs.getPath()));
            // Stands for data the game saved; the second seed must leave it untouched.
            Files.write(prefs.toPath(), "saved by the game".getBytes(StandardCharsets.UTF_8));
            FileUtil.copyFileToSP(context, "config.json");
            assertEquals("saved by the game", FileUtil.readFile(prefs.getPath()));
        } finally {
            prefs.delete();
        }
    }

    @Test
    public void readsChannelFromApkEntry() throws Exception {
        // The test application's own APK has no channel entry, so the answer is an empty string,
        // not null.
        assertEquals("", FileUtil.getChannelName(context));
        File apk = new File(folder.getRoot(), "game.apk");
        // The entries have no content, since only their names matter; the channel is the text
        // after the prefix, here store42.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.putNextEntry(new ZipEntry("META-INF/cztchannel_store42"));
        }
        // Points the application at the fake APK, so getChannelName reads that zip.
        context.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("store42", FileUtil.getChannelName(context));
    }
}
