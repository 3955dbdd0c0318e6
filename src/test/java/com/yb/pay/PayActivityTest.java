/*
 * Tests PayActivity with SDKBridge started on a game activity. The two pay choices switch which
 * icon shows the selected image, close finishes the screen, and the agreement opens the privacy
 * page through the game activity.
 */
package com.yb.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private Activity game;
    private PayActivity pay;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The privacy page is started from this stored activity, as the second test shows.
        SDKBridge.init(game);
        pay = Robolectric.buildActivity(PayActivity.class).setup().get();
    }

    private int shown(int iconId) {
        // Returns the resource id that the ImageView's drawable was created from.
        return shadowOf(((ImageView) pay.findViewById(iconId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void choicesSelectOneIcon_closeFinishes() {
        // The wx choice starts out selected.
        assertEquals(R.drawable.pay_btn_s, shown(R.id.bg_xuanze_wx));
        pay.findViewById(R.id.btnAliPay).performClick();
        assertEquals(R.drawable.pay_btn_s, shown(R.id.bg_xuanze_ali));
        assertEquals(R.drawable.pay_btn_n, shown(R.id.bg_xuanze_wx));
        pay.findViewById(R.id.btnWxPay).performClick();
        assertEquals(R.drawable.pay_btn_n, shown(R.id.bg_xuanze_ali));
        assertEquals(R.drawable.pay_btn_s, shown(R.id.bg_xuanze_wx));

        pay.findViewById(R.id.btn_close).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void agreementOpensPrivacyPolicy() {
        pay.findViewById(R.id.agreement).performClick();
        // The intent is recorded on the game activity, not on PayActivity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://static.example/web/PrivacyPolicy/privacy.html", intent.getDataString());
    }
}
