/*
 * Checks how RemoteConfig.init copies active remote values into its static fields and then tells
 * the listener.
 */
package com.yb.adsdk.polysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.umeng.cconfig.UMRemoteConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(UMRemoteConfig.FILE_PROPERTY);
    }

    @Test
    public void activeConfigReachesFields_emptyOrZeroValueKeepsLocal_listenerTold() throws Exception {
        File config = folder.newFile("config.json");
        // One value per case: a number, an empty value, a zero, a boolean and two strings, one of
        // them empty.
        Files.write(config.toPath(), ("{\"COOL_DOWN\":\"30\",\"INTER_AD_GAP\":\"\",\"COUNT_DOWN\":\"0\","
                + "\"WJ_ENABLE\":\"false\",\"IVK\":\"inter-key\","
                + "\"BK\":\"\"}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(UMRemoteConfig.FILE_PROPERTY, config.getPath());
        // A local value set before init, which the empty remote BK must leave in place.
        RemoteConfig.BK = "local-banner";
        boolean[] told = {false};
        RemoteConfig.setListener(() -> told[0] = true);

        RemoteConfig.init();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(told[0]);
        assertEquals(30, RemoteConfig.COOL_DOWN);
        // Empty and zero remote values keep the local values, which for these two fields are
        // Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, RemoteConfig.INTER_AD_GAP);
        assertEquals(Integer.MAX_VALUE, RemoteConfig.COUNT_DOWN);
        assertEquals(false, RemoteConfig.WJ_ENABLE);
        assertEquals("inter-key", RemoteConfig.IVK);
        assertEquals("local-banner", RemoteConfig.BK);
        // dumpParam labels IVK's value as INTER_VIDEO_KEY and puts the reward key right after it.
        assertTrue(RemoteConfig.dumpParam().contains("[INTER_VIDEO_KEY:inter-key][REWARD_VIDEO_KEY:"));
    }
}
