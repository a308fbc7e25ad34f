/*
 * Receives geofencing broadcasts and passes each intent unchanged to GeofenceTrasitionService,
 * which parses the event, looks up the airport and notifies on a background job thread. onReceive
 * does nothing else, so it returns quickly. The private helpers follow the same flow as the
 * service but skip its once-a-day check. Each entered geofence's request ID is taken as an IATA
 * code, the stored airport list is searched for it on a new executor thread, and a match is shown
 * as a welcome notification. The helpers use the App instance as their context.
 */
package com.torrilia.moscowsvoairportguide.airportTracking;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.firebase.database.DatabaseReference;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsMain;
import com.torrilia.moscowsvoairportguide.room.AirportDetailsDB;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class GeofenceReceiver extends BroadcastReceiver {
    private static final String TAG = GeofenceTrasitionService.class.getSimpleName();
    public static final int GEOFENCE_NOTIFICATION_ID = 0;
    private DatabaseReference myRef;

    @Override
    public void onReceive(Context context, final Intent intent) {

        // enqueueWork hands the intent to the service's job queue under its fixed job ID; the
        // GeofencingEvent is read there, not here.
        GeofenceTrasitionService.enqueueWork(context, intent);
    }


    /**
     * Looks up the details of every geofence that was entered; other transitions are ignored.
     *
     * @param geoFenceTransition    The ID of the geofence transition.
     * @param triggeringGeofences   The geofence(s) triggered.
     */
    private void getGeofenceTransitionDetails(int geoFenceTransition, List<Geofence>triggeringGeofences) {

        List<String> triggeringGeofencesIdsList = new ArrayList<>();
        // Only ENTER leads to a lookup; for EXIT or DWELL the triggering list is passed over
        // without work.
        if (geoFenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {



            // get the ID of each geofence triggered
            for (Geofence geofence : triggeringGeofences) {
                // The request ID is matched with String.equals against each airport's IATA code,
                // so a match needs an exact, case-sensitive equality.
                getGeofenceDetails(geofence.getRequestId());

            }
        }
    }

    private void getGeofenceDetails(final String iata) {
        Log.i("IN Geofence Service", "getting data In Details");

            try {
                // getInstance is given the application object because a receiver is not itself a
                // Context.
                final AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(App.getInstance());
                // Room rejects queries on the main thread by default, so the DAO call runs on a
                // new single-thread executor and this method returns before the query finishes.
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {


                        AirportDetailsMain details = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                        List<AirportDetails> detailsArrayList = new ArrayList<>();
                        // When nothing is stored yet, details is null and no notification follows;
                        // the loop stops at the first matching airport, so the list holds at most
                        // one entry.
                        if (details!=null){
                            for (AirportDetails airport: details.getAirports()){
                                if (airport.getIATA().equals(iata)){
                                    detailsArrayList.add(airport);
                                    break;
                                }
                            }
                        }

                        if (!detailsArrayList.isEmpty()){
                            sendNotification(detailsArrayList.get(0));
                        }



                    }
                });
                AirportDetailsDB.encryptDB(App.getInstance());
            }catch (Exception e){
                e.printStackTrace();
            }

    }


    private void sendNotification(AirportDetails airportDetails){

        // For this putExtra overload to accept AirportDetails, it must be Serializable or
        // Parcelable.
        Intent notificationIntent = new Intent(App.getInstance(), AirportDetailsActivity.class);
        notificationIntent.putExtra("extra_data", airportDetails);
        notificationIntent.putExtra("fromGrofence", true);
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK also
        // empties that task, so the details screen opens as its only activity.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Construct a pending intent that points to the notification intent.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        // The time-based action set just before makes each intent differ under
        // Intent.filterEquals, so request code 0 yields a new PendingIntent rather than an earlier
        // one; FLAG_ONE_SHOT lets it fire once.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(App.getInstance(), 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // This ID only seeds the builder; setChannelId below switches it to "channel_id", the
        // channel created for Android O and later.
        String ch_id = "channelId";

        String msg = "Welcome to " + airportDetails.getName();


        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(App.getInstance(), ch_id)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(msg)
                        .setContentText("Click for Flight- and Airport Information")
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setContentIntent(notificationPendingIntent);

        // On O and later, lights, vibration and importance belong to the channel; re-creating an
        // existing channel ID leaves those settings as first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", App.getInstance().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(App.getInstance(), R.color.primary));
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            // Before O: wait 100 ms then vibrate 250 ms; the light blinks 500 ms on, 5000 ms off.
            builder.setVibrate(new long[]{100, 250})
                    .setLights(ContextCompat.getColor(App.getInstance(), R.color.primary), 500, 5000)
                    .setColor(ContextCompat.getColor(App.getInstance(), R.color.primaryDark));
        }
        builder.setChannelId("channel_id"); // Channel ID


        // The fixed ID 1 makes each new welcome notification replace the one still showing.
        notificationManager.notify(1, builder.build());

    }

    /**
     * Returns the small icon used for notifications.
     *
     * @return drawable resource ID
     */
    private static int getNotificationIcon() {
        int notificationIcon;
        // Both branches give ic_notify, so the result is the same on every SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationIcon = R.mipmap.ic_notify;
        } else {
            notificationIcon = R.mipmap.ic_notify;
        }
        return notificationIcon;
    }

    /**
     * Gets the error code and returns the error message that defines it.
     *
     * @param errorCode The ID of the error
     * @return          The error code String
     */
    private static String getErrorString(int errorCode) {
        // Three GeofenceStatusCodes get short messages; any other code falls to "Unknown error.".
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
