/*
 * Tests the calls Unity makes into the game's Android side: local notifications, the update and
 * about screens, speech recording and playback, and the WXEntryActivity. Each test launches the
 * launcher first, then makes the call as Unity does and asserts on Robolectric shadows
 * (notification manager, started intents, dialogs) or on the messages UnityHost reads back from
 * the "Unity" log tag. Speech callbacks are played straight on SG_SpeechAPI.m_Instance, and their
 * replies are only checked after UnityHost.idle() has drained the main looper.
 */
package com.zenlanor.cx.mtlbb;

import static com.zenlanor.cx.mtlbb.UnityHost.call;
import static com.zenlanor.cx.mtlbb.UnityHost.messages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.zenlanor.cx.mtlbb.c360.wxapi.WXEntryActivity;
import com.zenlanor.speechengine.SG_SpeechAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameSideTest {

    /**
     * Prefix of every message addressed to the receiver named in _SetUnityReceiver; the trailing
     * space splits the object from the method in "object method message".
     */
    private static final String SPEECH = "SpeechReceiver ";

    /**
     * Polls up to 100 times at 50 ms, about five seconds, for a message that idling the looper
     * does not bring; on timeout the assertion prints every message seen.
     */
    private static void awaitMessage(String message) throws InterruptedException {
        for (int i = 0; i < 100 && !messages().contains(message); i++) {
            Thread.sleep(50);
        }
        assertTrue(messages().toString(), messages().contains(message));
    }

    @Test
    public void notificationIsPostedAndCleanedAndBadJsonPostsNone() {
        UnityHost.launch();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The json id 3 is the notification id the test looks up, and title and content become the
        // notification's title and text.
        call("notification", "{\"id\":3,\"title\":\"Boss\",\"content\":\"The boss is up\"}");
        Notification posted = shadowOf(manager).getNotification(3);
        assertEquals("Boss", shadowOf(posted).getContentTitle());
        assertEquals("The boss is up", shadowOf(posted).getContentText());

        call("cleanNotification", "");
        assertEquals(0, shadowOf(manager).size());

        // Truncated json must neither post a notification nor throw; the count stays 0 after the
        // clean above.
        call("notification", "{\"id\":4,");
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void showUpdateOpensTheUrlAndFinishes() {
        UnityPlayerNativeActivity activity = UnityHost.launch().get();
        call("showUpdate", "https://update.example/mtlbb.apk");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://update.example/mtlbb.apk"), started.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doAboutGameShowsTheVersionName() {
        UnityHost.launch();
        call("doAboutGame", "");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("版本号 :1.0.0"));
    }

    @Test
    public void speechResultsAndErrorsReachUnity() {
        UnityHost.launch();
        // Speech messages go to the object named here, which is why SPEECH starts with
        // SpeechReceiver.
        SG_SpeechAPI._SetUnityReceiver("SpeechReceiver");
        SG_SpeechAPI._StartRecord();
        // Checked without idling, so _StartRecord sends SET_TASK_START before returning.
        assertTrue(messages().contains(SPEECH + "ProcessEvent SET_TASK_START"));

        // Each inner list holds one segment's candidates; the expected text "hithere" shows that
        // only the first candidate of each ("hi", "there") is joined, with no separator, and
        // "high" is dropped.
        List<List<String>> results = Arrays.asList(Arrays.asList("hi", "high"), Collections.singletonList("there"));
        SG_SpeechAPI.m_Instance.onResults(results);
        UnityHost.idle();
        assertTrue(messages().contains(SPEECH + "ProcessSpeechText hithere"));
        assertTrue(messages().contains(SPEECH + "ProcessEvent SET_TASK_OVER"));

        SG_SpeechAPI._StartRecord();
        // The error reason is passed on unchanged as the number in ProcessErrorCode.
        SG_SpeechAPI.m_Instance.onError(7);
        UnityHost.idle();
        assertTrue(messages().contains(SPEECH + "ProcessErrorCode 7"));
    }

    @Test
    public void speechAudioIsPlayedAndKept() throws Exception {
        UnityHost.launch();
        SG_SpeechAPI._SetUnityReceiver("SpeechReceiver");
        // A null buffer must answer SET_AUDIO_DECODEERROR at once instead of throwing.
        SG_SpeechAPI._PlayAudioBuffer(null);
        assertTrue(messages().contains(SPEECH + "ProcessEvent SET_AUDIO_DECODEERROR"));

        // 3200 bytes of silence; the play-over message is not brought by idling the looper, so it
        // is polled for.
        SG_SpeechAPI._PlayAudioBuffer(new byte[3200]);
        awaitMessage(SPEECH + "ProcessEvent SET_AUDIO_PLAYOVER");

        byte[] audio = {1, 2, 3, 4};
        SG_SpeechAPI._StartRecord();
        // The bytes given to onEndOfSpeech must be kept and come back with the same content from
        // _GetAudioBuffer.
        SG_SpeechAPI.m_Instance.onEndOfSpeech(audio);
        UnityHost.idle();
        assertArrayEquals(audio, SG_SpeechAPI._GetAudioBuffer());
    }

    @Test
    public void wxEntryHandsItsIntentToThe360Sdk() {
        // The extra must arrive unchanged in the intent Matrix keeps under code 2070, and the
        // activity must finish once it has handed it on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 1);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        Intent handed = Matrix.getLastIntent(2070);
        assertEquals(1, handed.getIntExtra("_wxapi_command_type", 0));
        assertTrue(activity.isFinishing());
    }
}
