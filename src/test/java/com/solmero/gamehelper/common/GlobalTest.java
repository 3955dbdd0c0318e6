/*
 * Checks that Global holds no context before initGlobal, then returns that same context and shows
 * toasts through it.
 */
package com.solmero.gamehelper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
    @Test
    public void ctxIsNullBeforeInit_thenServesContextAndToast() {
        assertNull(Global.ctx());
        Context context = RuntimeEnvironment.getApplication();
        Global.initGlobal(context);
        assertSame(context, Global.ctx());
        // The assert reads Robolectric's record of the latest toast shown.
        Global.Toast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
