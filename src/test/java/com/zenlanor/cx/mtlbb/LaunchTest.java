/*
 * Launches UnityPlayerNativeActivity through its whole start-up and checks what start-up leaves
 * behind: the application object is an App, the Unity player's view is the first child of the
 * content view, the orientation is landscape, PlatformGame has a config, SDKService points at this
 * activity and a service was started.
 */
package com.zenlanor.cx.mtlbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;
import com.ixraro.mgp.sdk.mbi.platform.content.App;
import com.zenlanor.cx.mtlbb.notification.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsUnderAppWithPlatformAndServices() {
        UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer.getView(), content.getChildAt(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertNotNull(PlatformGame.getConfigAble());
        assertSame(activity, SDKService.instance.unity3DActivity);
        // getNextStartedService returns the earliest started service not yet read, so
        // NotificationService must be the first service start-up launches.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
    }
}
