/*
 * Tests PayManager on a fresh game activity, with pay mode on and the ad flags reset. init adds a
 * draggable pay button and hidden tips over the content, and a tap opens PayActivity. A paid
 * answer hides the button, turns the ads off and marks the user as paying across launches. setUp
 * resets all static state, so test order doesn't matter.
 */
package com.yb.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jcsdk.pay.JCPaySDK;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polybridge.WJADSBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private Activity game;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        PayManagerState.reset();
        // Static flags that a successful payment changes, reset so each test starts from the
        // unpaid state.
        SDKBridge.bannerStopped = false;
        WJADSBridge.enable = true;
        RemoteConfig.PAY_MODE = true;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        content = game.findViewById(android.R.id.content);
        SDKBridge.init(game);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends the event straight to the view, skipping hit testing in the parent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void initAddsPayButtonAndHiddenTips_tapOpensPayScreen_dragMovesButton() {
        PayManager.init(game);
        // The button's placement is posted, so the looper runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, content.getChildCount());
        View button = content.getChildAt(0);
        View tips = content.getChildAt(1);
        assertTrue(button instanceof ImageView);
        assertEquals(View.INVISIBLE, tips.getVisibility());

        PayManager.showTips();
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The tips are expected to hide themselves within 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.INVISIBLE, tips.getVisibility());
        PayManager.showTips();
        PayManager.hideTips();
        assertEquals(View.INVISIBLE, tips.getVisibility());

        float x = button.getX();
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // A 100 px move is far past the touch slop, so this is a drag and the release is not a
        // click.
        touch(button, MotionEvent.ACTION_MOVE, 110, 10);
        touch(button, MotionEvent.ACTION_UP, 110, 10);
        // The button follows the full offset; 0.5 allows for float rounding.
        assertEquals(x + 100, button.getX(), 0.5f);
        assertNull(shadowOf(game).getNextStartedActivity());

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // Down and up at the same spot make a click, which starts PayActivity.
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(PayActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void initDoesNothingForPayUser() {
        InitManager.activePayUser();
        PayManager.init(game);
        // A paying user gets no button and no tips.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void payBeforeLoginRetries_unpaidStaysUnpaid_paidMarksPayUser() {
        PayManager.pay();
        // Without init, pay shows its failure toast.
        assertEquals("支付功能初始化失败", ShadowToast.getTextOfLatestToast());

        // The second call shows no new toast, so the count stays at 1, and the user is still not
        // paying.
        PayManager.pay();
        assertFalse(InitManager.isPayUser());
        assertEquals(1, ShadowToast.shownToastCount());

        PayManager.init(game);
        View button = content.getChildAt(0);
        // The pay SDK stub now reports the payment as made.
        JCPaySDK.getInstance().answerPaid(true);
        PayManager.pay();
        assertEquals("支付成功!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertTrue(SDKBridge.bannerStopped);
        assertFalse(WJADSBridge.enable);
        // A new launch reads the flag back from SharedPreferences, so the paid state outlives the
        // activity.
        SDKBridge.init(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(InitManager.isPayUser());

        // lostPayUser clears the stored flag.
        PayManager.lostPayUser();
        assertFalse(InitManager.isPayUser());
    }
}
