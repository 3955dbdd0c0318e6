/*
 * Hands the activity to the SDK bridge once, as Android creates it.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.yb.adsdk.polybridge.SDKBridge;

/** Stands in for the Unity game's activity: all a game does is start the SDK at launch. */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android throws if onCreate skips the superclass call, so it runs first.
        super.onCreate(savedInstanceState);
        SDKBridge.init(this);
    }
}
