/*
 * Turns incoming GCM data messages into system notifications whose tap opens a screen chosen from
 * the push payload. onHandleIntent keeps only message-type intents with non-empty extras and
 * passes the extras to sendNotification. It then releases the wake lock held by
 * GcmBroadcastReceiver. sendNotification reads "message", "id" and "screen", builds the target
 * Activity intent with its parent back stack through TaskStackBuilder, and posts the notification.
 * The static NOTIFICATION_ID counter is shared by every run in the process and gives each
 * notification and its PendingIntent their own numbers.
 */
package com.callarix.vivefan.notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.callarix.vivefan.ChallengeTypeActivity;
import com.callarix.vivefan.LiveEventDetailActivity;
import com.callarix.vivefan.PrizesActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.SponsorDetailActivity;
import com.callarix.vivefan.SponsorsActivity;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOGame;
import com.callarix.vivefan.models.GOLiveEvent;
import com.callarix.vivefan.models.GOSponsor;

/**
 * Servicio que se ejecuta en segundo plano para determinar el tipo de notificación que
 * se recibe desde GCM.
 */
public class GcmIntentService extends IntentService {
    /**
     * Looked up again on each sendNotification call.
     */
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private static final String TAG = GcmIntentService.class.getSimpleName();

	/**
	 * Compared case-insensitively with the push's "screen" value, so "Event" and "EVENT" also
	 * match.
	 */
	private static final String TYPE_EVENT = "event";
	private static final String TYPE_GAME = "game";
	private static final String TYPE_PRIZE = "prizes";
	private static final String TYPE_SPONSOR = "sponsor";
	
    /**
     * Static, so it keeps counting across pushes for as long as the process lives. It is used as
     * the PendingIntent request code before it is incremented and as the notification id after.
     * Example: the first push uses request code 1 and notification id 2, and the next uses 2 and
     * 3. Earlier notifications are therefore not replaced.
     */
    public static int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // Only MESSAGE_TYPE_MESSAGE is shown to the user; other GCM types, such as send errors or
        // deleted-message notices, are dropped.
        String messageType = gcm.getMessageType(intent);
        
        // ... just receive push notifications
        if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            sendNotification(extras);
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Bundle bundle) {
    	Log.d(TAG, "SEND NOTIFICATION - " + bundle.getString("screen") + " . " + bundle.getString("id"));
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        String message = bundle.getString("message");
        Integer nID = 0;
        String screen = "";
        
        // If "id" is missing or not numeric, valueOf throws before screen is read. Screen then
        // stays "" and the default sponsors list opens, except for the prizes screen, which
        // needs no id and is matched on the push's own value.
        try {
        	nID = Integer.valueOf(bundle.getString("id"));
        	screen = bundle.getString("screen");
        } catch(Exception e) {
        	e.printStackTrace();
        }

        Intent intent;
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        
        // Creates an Intent for the Activity
        if (TYPE_EVENT.equalsIgnoreCase(screen)) {
        	intent = new Intent(getApplicationContext(), LiveEventDetailActivity.class);
        	// Only the push id carries data here; every other field is zero or an empty string.
        	intent.putExtra("event", new GOLiveEvent(nID, 0, "", "", "", "", "", "", "", "", ""));
        	// Adds the parent activities declared for the target, so Back from the opened screen
        	// walks up that hierarchy instead of leaving the app.
        	stackBuilder.addParentStack(LiveEventDetailActivity.class);
        	
        } else if (TYPE_GAME.equalsIgnoreCase(screen)) {
        	intent = new Intent(getApplicationContext(), ChallengeTypeActivity.class);
        	intent.putExtra("game", new GOGame(nID, "", "", "", "", 0, 0, 0, 0, 0));
        	stackBuilder.addParentStack(ChallengeTypeActivity.class);
        	
        } else if (TYPE_PRIZE.equalsIgnoreCase(bundle.getString("screen")) && new UserDataSource(this).getUser() != null) {
        	intent = new Intent(getApplicationContext(), PrizesActivity.class);
        	stackBuilder.addParentStack(PrizesActivity.class);
        	
        } else if (TYPE_SPONSOR.equalsIgnoreCase(screen)) {
        	intent = new Intent(getApplicationContext(), SponsorDetailActivity.class);
        	intent.putExtra("sponsor", new GOSponsor(nID, "", "", "", false, false, "", false, "", -1, "", "", "", "", "", "", false, ""));
        	stackBuilder.addParentStack(SponsorDetailActivity.class);
        	
        } else {
        	// default screen behavior
        	intent = new Intent(getApplicationContext(), SponsorsActivity.class);
        }
        
        // Set on every branch so the opened activity can tell it was started from a notification.
        intent.putExtra("navigateStack", true);
        stackBuilder.addNextIntent(intent);
        
        // FLAG_UPDATE_CURRENT refreshes the extras if a PendingIntent with the same request code
        // and intent already exists.
        PendingIntent contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        // BigTextStyle shows the full message when the notification is expanded. setAutoCancel
        // removes the notification on tap, and DEFAULT_ALL applies the system's default sound,
        // vibration and lights.
        mBuilder = new NotificationCompat.Builder(this)
        	.setSmallIcon(R.drawable.ic_launcher)
	        .setContentTitle(getString(R.string.app_name))
	        .setLights(Color.BLUE, 500, 500)
	        .setContentText(message)
	        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
	        .setContentIntent(contentIntent)
	        .setAutoCancel(true)
	        .setDefaults(Notification.DEFAULT_ALL);

        NOTIFICATION_ID++;
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
