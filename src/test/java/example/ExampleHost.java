/*
 * Launches the example GameActivity with the example remote config and prints the applied values
 * and the number of SDK views.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.umeng.cconfig.UMRemoteConfig;
import com.yb.adsdk.polysdk.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example host, run by the README's start command (not part of the test suite): Robolectric
 * launches GameActivity with the example's remote config and prints the log to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    @Test
    public void launchGame() {
        // Sends the Android log output to stdout, so the SDK's log lines appear.
        ShadowLog.stream = System.out;
        // The path is relative, so this must run from the module's root.
        System.setProperty(UMRemoteConfig.FILE_PROPERTY, "src/test/resources/example-config.json");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Config activation and pay set-up finish only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        System.out.println("Remote config applied: " + RemoteConfig.dumpParam());
        System.out.println("Views the SDK put over the game (pay button, tips): " + content.getChildCount());
    }
}
