/*
 * A started-only Service whose static helpers post one notification from JSON or clear them all.
 * Both work through the NotificationManager of the activity held by SDKService.instance.
 */
package com.zenlanor.cx.mtlbb.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zenlanor.cx.mtlbb.SDKService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's notifications: the launcher starts this service, and Unity posts and clears them
 * through SDKService.
 */
public class NotificationService extends Service {

    private static final String TAG = "NotificationService";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }

    /**
     * Posts one notification at once from {"id":…,"title":…,"content":…}; bad JSON is logged and
     * posts nothing.
     */
    public static void showNotification(String paramJson) {
        // SDKService.instance and its unity3DActivity must already be set.
        Context context = SDKService.instance.unity3DActivity;
        try {
            JSONObject json = new JSONObject(paramJson);
            // Uses the app's own icon as the small icon, and auto-cancel removes the notification
            // when it is tapped.
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(json.getString("title"))
                    .setContentText(json.getString("content"))
                    .setAutoCancel(true)
                    .build();
            // The id keys the notification in the manager, so posting the same id again replaces
            // the earlier one rather than adding another. A missing key throws JSONException
            // before anything is posted.
            getManager(context).notify(json.getInt("id"), notification);
        } catch (JSONException e) {
            Log.e(TAG, "bad notification: " + paramJson, e);
        }
    }

    public static void cleanAll() {
        // Clears every notification of this app, including ones posted elsewhere in it.
        getManager(SDKService.instance.unity3DActivity).cancelAll();
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
