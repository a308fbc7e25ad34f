/*
 * Runs geofence intents queued by the receiver and posts a welcome notification when the device
 * enters an airport geofence. onHandleWork runs on the service's background thread, decodes the
 * GeofencingEvent and drops errored events. For ENTER events it takes each geofence's request ID
 * as an IATA code. Each code must pass a 24-hour throttle kept in shared preferences under two
 * keys, the last notified IATA and its time. The stored airport list is then searched on a
 * separate executor thread, and a match is saved to the throttle and notified.
 */
package com.torrilia.moscowsvoairportguide.airportTracking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsMain;
import com.torrilia.moscowsvoairportguide.room.AirportDetailsDB;
import com.torrilia.moscowsvoairportguide.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeofenceTrasitionService extends JobIntentService {
    private static final String TAG = GeofenceTrasitionService.class.getSimpleName();
    public static final int GEOFENCE_NOTIFICATION_ID = 0;
    /**
     * Set to the default Firebase database root at the start of every job.
     */
    private DatabaseReference myRef;
    /**
     * JobIntentService requires every enqueueWork for one service class to use the same job ID;
     * 573 is this service's ID.
     */
    private static final int JOB_ID = 573;



    /**
     * Can be called from the receiver's onReceive; the intent is delivered later to onHandleWork
     * on a background thread.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, GeofenceTrasitionService.class, JOB_ID, intent);
    }


    @Override
    protected void onHandleWork(@NonNull final Intent intent) {

        myRef = FirebaseDatabase.getInstance().getReference();
        // Reads the event that the location service packed into the broadcast intent.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        Log.i("INTENT", "In Intent");


        // An errored event, such as GEOFENCE_NOT_AVAILABLE, is logged with its message and
        // produces no notification.
        if (geofencingEvent.hasError()) {
            String errorMessage = GeofenceTrasitionService.getErrorString(geofencingEvent.getErrorCode());
            Log.e(TAG, errorMessage);
            return;
        }


        // Get the transition type.
        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        //check
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {

            // EXIT also passes the check above, but getGeofenceTransitionDetails acts only on
            // ENTER, so an exit ends the job with no effect.
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

            getGeofenceTransitionDetails(geofenceTransition, triggeringGeofences);
        }

    }


    /**
     * Looks up the details of every geofence that was entered; other transitions are ignored.
     *
     * @param geoFenceTransition    The ID of the geofence transition.
     * @param triggeringGeofences   The geofence(s) triggered.
     */
    private void getGeofenceTransitionDetails(int geoFenceTransition, List<Geofence>triggeringGeofences) {

        List<String> triggeringGeofencesIdsList = new ArrayList<>();
        if (geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {



            // get the ID of each geofence triggered
            for (Geofence geofence : triggeringGeofences) {
                // Two geofences entered together give two separate lookups; both notify with ID 1,
                // so the later notification replaces the earlier one.
                getGeofenceDetails(geofence.getRequestId());

            }
        }
    }

    private void getGeofenceDetails(final String iata) {
        Log.i("IN Geofence Service", "getting data In Details");
        // When the same airport was notified under 24 hours ago, everything is skipped, including
        // the database access.
        if (canTriggerNotification(iata)){
            try {
                final AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(GeofenceTrasitionService.this);
                // The job thread is not blocked while this query runs, so onHandleWork may return
                // first; the query runs on a new executor each time, shut down once it has run.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Loads the whole stored airport set in one query; the result is null
                            // when nothing has been saved, and then no notification follows.
                            AirportDetailsMain details = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                            List<AirportDetails> detailsArrayList = new ArrayList<>();
                            if (details!=null){
                                // Stops at the first airport whose IATA equals the request ID
                                // exactly, so the list holds at most one element.
                                for (AirportDetails airport: details.getAirports()){
                                    if (airport.getIATA().equals(iata)){
                                        detailsArrayList.add(airport);
                                        break;
                                    }
                                }
                            }

                            if (!detailsArrayList.isEmpty()){
                                // The throttle keys are written before notifying; if
                                // sendNotification throws, the catch below logs it and the airport
                                // still counts as notified.
                                saveMyNotification(detailsArrayList.get(0).getIATA());
                                sendNotification(detailsArrayList.get(0));
                            }
                        }catch (Exception e){
                            // Catches anything from the query, the search or notifying, and logs
                            // it on the executor thread without affecting the job.
                            e.printStackTrace();
                        }



                    }
                });
                // shutdown lets the queued task finish, then ends the thread, so no idle thread is
                // left behind.
                executor.shutdown();
                AirportDetailsDB.encryptDB(GeofenceTrasitionService.this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }

    // The same airport is notified at most once per day.
    private boolean canTriggerNotification(String iata){
        // Starts true, so another airport, no stored record, or any exception while reading or
        // parsing the stored values allows a notification.
        boolean canNotify = true;
        try{

            if (SharedPrefUtil.getInstance().getString("notifiedGrofence").equals(iata)){
                // saveMyNotification stores the time as a decimal string, which is parsed back
                // here.
                long notifiedTime= Long.valueOf(SharedPrefUtil.getInstance().getString("notifiedGrofenceTime"));
                final long oneDayInMilli = 1000*60*60*24;
                // Example: with a record at t, a check at t + 3 h gives 10,800,000 ms, not above
                // 86,400,000, so false; at t + 25 h it is true. Math.abs makes a stored time in
                // the future count by its distance too.
                canNotify= (Math.abs(System.currentTimeMillis()- notifiedTime)>oneDayInMilli);
            }
        }catch (Exception e){
        }
        return canNotify;
    }

    /**
     * Both keys are overwritten, so only the latest airport is remembered: entering A, then B,
     * then A again within a day notifies all three times.
     */
    private void saveMyNotification(String iata){
        SharedPrefUtil.getInstance().saveString("notifiedGrofence", iata);
        SharedPrefUtil.getInstance().saveString("notifiedGrofenceTime", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Shows a welcome notification that opens the details of the given airport.
     *
     * @param airportDetails The airport to show in the notification.
     */
    private void sendNotification(AirportDetails airportDetails){

        // For putExtra to accept AirportDetails, it must be Serializable or Parcelable; NEW_TASK
        // is required to start an activity from a service, and CLEAR_TASK empties that task first.
        Intent notificationIntent = new Intent(this, AirportDetailsActivity.class);
        notificationIntent.putExtra("extra_data", airportDetails);
        notificationIntent.putExtra("fromGrofence", true);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Construct a pending intent that points to the notification intent.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        // The action set from the current time makes each intent distinct under filterEquals, so
        // request code 0 gives a fresh PendingIntent; FLAG_ONE_SHOT lets it fire once.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Only seeds the builder; setChannelId below replaces it with "channel_id", which is
        // created on O and later.
        String ch_id = "channelId";

        String msg = "Welcome to " + airportDetails.getName();

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, ch_id)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(msg)
                        .setContentText("Click for Flight- and Airport Information")
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setContentIntent(notificationPendingIntent);

        // On O and later, lights, vibration and importance are channel settings; re-creating an
        // existing channel keeps those settings as first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.primary));
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            // Before O the same effects go on the builder: wait 100 ms, vibrate 250 ms, and the
            // light blinks 500 ms on, 5000 ms off.
            builder.setVibrate(new long[]{100, 250})
                    .setLights(ContextCompat.getColor(this, R.color.primary), 500, 5000)
                    .setColor(ContextCompat.getColor(this, R.color.primaryDark));
        }
        builder.setChannelId("channel_id"); // Channel ID


        // The fixed ID 1 makes a new welcome notification replace the previous one.
        notificationManager.notify(1, builder.build());


    }

    /**
     * Returns the small icon used for notifications.
     *
     * @return drawable resource ID
     */
    private static int getNotificationIcon() {
        int notificationIcon;
        // Both branches yield ic_notify, so the SDK check doesn't change the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationIcon = R.mipmap.ic_notify;
        } else {
            notificationIcon = R.mipmap.ic_notify;
        }
        return notificationIcon;
    }

    /**
     * Builds a geofence notification with the given title and content intent.
     *
     * @param notificationMessage       The title of the notification.
     * @param notificationPendingIntent The intent fired when the notification is clicked.
     */
    private Notification createNotification(String notificationMessage, PendingIntent notificationPendingIntent) {
        // Built with the Builder constructor that takes no channel ID, using system default sound,
        // vibration and lights rather than explicit values.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setColor(Color.RED)
                .setContentTitle(notificationMessage)
                .setContentText("Geofence Notification!")
                .setContentIntent(notificationPendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true);
        return builder.build();

    }

    /**
     * Gets the error code and returns the error message that defines it.
     *
     * @param errorCode The ID of the error
     * @return          The error code String
     */
    private static String getErrorString(int errorCode) {
        // Three GeofenceStatusCodes get short messages; any other code, success included, maps to
        // "Unknown error.".
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "GeoFence not available";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Too many GeoFences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "Too many pending intents";
            default:
                return "Unknown error.";
        }
    }


}
