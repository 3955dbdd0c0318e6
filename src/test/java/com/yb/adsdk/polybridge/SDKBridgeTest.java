/*
 * Runs SDKBridge.init against a remote config read from a file named by a system property, then
 * counts the views the SDK put over the game's content. In pay mode two views are expected, the
 * pay button and the tips; otherwise none.
 */
package com.yb.adsdk.polybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.umeng.cconfig.UMRemoteConfig;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.pay.PayManagerState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SDKBridgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Cleared so the config file doesn't carry over into other tests.
        System.clearProperty(UMRemoteConfig.FILE_PROPERTY);
    }

    /** Starts a game with the given remote config; returns how many views the SDK put over it. */
    private int start(String config) throws Exception {
        // Resets pay state so that a second start in the same test acts like a fresh launch.
        PayManagerState.reset();
        File file = folder.newFile();
        Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
        System.setProperty(UMRemoteConfig.FILE_PROPERTY, file.getPath());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKBridge.init(game);
        // Config activation and pay set-up complete only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void initAppliesConfigAndSetsUpPayButtonOnlyInPayMode() throws Exception {
        // Config values arrive as strings; the text "true" must become the boolean field PAY_MODE.
        assertEquals(2, start("{\"PAY_MODE\":\"true\",\"SK\":\"splash-key\"}"));
        assertTrue(RemoteConfig.PAY_MODE);
        assertEquals("splash-key", RemoteConfig.SK);

        // Each start builds a new activity, so 0 means nothing was added over this one.
        assertEquals(0, start("{\"PAY_MODE\":\"false\"}"));
        assertFalse(RemoteConfig.PAY_MODE);
    }
}
