/*
 * Started service that checks the device position every 9 seconds on a main-thread Handler and
 * shows a welcome notification when it comes within 6 km of an airport. Airport coordinates come
 * from the bundled airport_light.json asset, parsed with Gson in onCreate. Full airport details
 * come from the Room database, loaded once on a background thread. The IATA codes already notified
 * are kept in shared preferences and removed once the device is out of range again, so each
 * approach notifies once. On Android O and later the service runs in the foreground with a minimal
 * ongoing notification.
 */
package com.torrilia.moscowsvoairportguide.airportTracking;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsLight;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsMain;
import com.torrilia.moscowsvoairportguide.model.DataModel;
import com.torrilia.moscowsvoairportguide.room.AirportDetailsDB;
import com.torrilia.moscowsvoairportguide.utils.SharedPrefUtil;
import com.torrilia.moscowsvoairportguide.utils.fetchLocation.MapUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingService extends Service {

    private Handler mHandler;
    /**
     * Latest result from MapUtility, as [latitude, longitude], or null when no position was
     * available.
     */
    double[] currentLatLng = new double[2];
    /**
     * Coordinates of every airport, read from the asset; its lat and lng strings are parsed again
     * on every run.
     */
    private AirportDetailsLight detailsLight;
    /**
     * Written by the executor thread started in onCreate; stays null until that query finishes, or
     * when nothing is stored.
     */
    private AirportDetailsMain airportDetailsMain;

    private List<DataModel> dataModels;
    private List<String> printed;
    /**
     * Position checked in the previous run, reused when no new fix arrives; both start at 0.0.
     */
    private Double pLatitude =0.0, pLongitude = 0.0;

    private DatabaseReference myRef;


    /**
     * Position checked in the current run, set by getCurrentLocation at the start of each run.
     */
    private Double latitude, longitude;


    /**
     * Posted to mHandler, which onCreate creates on the main thread, so every run executes on the
     * main thread.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            getCurrentLocation();

            // The notified IATA list is read from preferences on each run and written back, so it
            // survives the service being recreated; null is treated as empty.
            ArrayList<String> notified = SharedPrefUtil.getInstance().getArrayList();

            if (notified == null) {
                notified = new ArrayList<>();
            }

            for (AirportDetailsLight.AirportLight airport : detailsLight.getAirports()) {

                Double lat = Double.parseDouble(airport.getLat());
                Double lng = Double.parseDouble(airport.getLng());

                float[] distance = new float[2];
                // distanceBetween writes the distance in metres into distance[0] and the initial
                // bearing into distance[1].
                Location.distanceBetween(latitude, longitude, lat, lng, distance);

                //notification range in km
                float range = 6;

                // Metres are converted to km and compared with 6: 4,500 m gives 4.5 and counts as
                // inside, while 6,000 m gives exactly 6 and counts as outside.
                if ((distance[0] / 1000) < range) {

                    // Until the database query started in onCreate has finished, the IATA stays
                    // out of the set, so a later run notifies for it.
                    if (airportDetailsMain != null && !notified.contains(airport.getIATA())) {
                        // The IATA is marked even when no stored details match it; nothing is then
                        // shown until the device has left the range and come back.
                        notified.add(airport.getIATA());

                        List<AirportDetails> detailsArrayList = new ArrayList<>();
                        if (airportDetailsMain!=null){
                            for (AirportDetails airportDetails: airportDetailsMain.getAirports()){
                                if (airportDetails.getIATA().equals(airport.getIATA())){
                                    detailsArrayList.add(airportDetails);
                                    break;
                                }
                            }
                        }

                        if (!detailsArrayList.isEmpty()){
                            sendNotification(detailsArrayList.get(0));
                        }


                        // Removes queued runs and schedules one in 9 s; the end of this run
                        // replaces it again, so one run stays queued.
                        mHandler.removeCallbacks(runnable);
                        mHandler.postDelayed(runnable, 9000L);
                    }

                } else {
                    // Leaving the 6 km range forgets the airport, so the next approach notifies
                    // again.
                    if (notified.contains(airport.getIATA())) {
                        notified.remove(airport.getIATA());
                    }
                    Log.i("Fare awayyy", " Location: "+airport.getName());
                }
                // The list is saved after every airport in the loop, not once at the end.
                SharedPrefUtil.getInstance().saveArrayList(notified);


                // Updated on each iteration to the position just checked, which becomes the
                // fallback when the next run has no fix.
                pLatitude = latitude;
                pLongitude = longitude;


            }
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 9000L);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // The asset is read twice, once to check that it opens and once for Gson to parse; if it
        // can't be read, detailsLight stays null.
        if (loadJSONFromAsset()!=null) {
            Gson gson = new Gson();
            detailsLight = gson.fromJson(loadJSONFromAsset(), AirportDetailsLight.class);
        }

        final AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(TrackingService.this);
        // Room rejects main-thread queries by default, so the details load on a single-use
        // executor; shutdown lets that one task finish, and onCreate does not wait for it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();

            }
        });
        executor.shutdown();
        AirportDetailsDB.encryptDB(TrackingService.this);

        // The no-argument Handler binds to the current thread's looper, which is the main looper
        // because onCreate runs on the main thread.
        mHandler = new Handler();

        printed = new ArrayList<>();

        myRef = FirebaseDatabase.getInstance().getReference();

        //check OS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the service is promoted to the foreground with a persistent
            // notification; on older versions it stays an ordinary started service.
            startForeground();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void startForeground() {
        // onCreate calls this only on O and later, so the ID from createNotificationChannel is the
        // one used; the empty string is never passed on.
        String channelId = "";
        //check OS, create channel for Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel();
        }

        //build notification and start in foreground
        Notification notification =
                new NotificationCompat.Builder(this, channelId)
                        .setOngoing(true)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
        // 101 is the ID of the foreground notification, separate from the ID 1 used by welcome
        // notifications.
        startForeground(101, notification);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        // The channel ID comes from a string resource; its visible name is "Important", at default
        // importance.
        String channelId = getString(R.string.default_notification_channel_id);
        String channelDescription = "Important";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel channel = new NotificationChannel(channelId, channelDescription, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        return channelId;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Every start command posts another run; whichever queued run comes first removes the
        // others when it schedules the next.
        mHandler.postDelayed(runnable, 1000L);

        // START_STICKY asks the system to restart the service after it is killed and to call
        // onStartCommand again with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can't be bound; it runs only through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the queued run stops the polling loop; false is then stored under the "service"
        // preference key.
        mHandler.removeCallbacks(runnable);
        SharedPrefUtil.getInstance().saveBoolean("service", false);
    }

    public void getCurrentLocation() {

        // MapUtility may return null; latitude and longitude are set in both cases, because the
        // runnable passes them unboxed to distanceBetween.
        currentLatLng = new MapUtility().getCurrentLatLong(this);
        // Without a fix the position checked last (0, 0 before any) is kept.
        latitude = currentLatLng != null ? currentLatLng[0] : pLatitude;
        longitude = currentLatLng != null ? currentLatLng[1] : pLongitude;



    }

    /**
     * Parses the same asset as a plain JSON array with keys "Lat", "Long", "Name" and "IATA" into
     * DataModel objects; a JSONException, such as a missing key, is logged and null is returned.
     */
    private List<DataModel> getDataFromString() {
        try {
            JSONArray jsonArray = new JSONArray(loadJSONFromAsset());
            List<DataModel> dataModels = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataJSON = jsonArray.getJSONObject(i);

                String lat = dataJSON.getString("Lat");
                String iata = dataJSON.getString("IATA");
                String lng = dataJSON.getString("Long");
                String name = dataJSON.getString("Name");

                //create our  objects
                DataModel dataModel = new DataModel(lat, lng, name, iata);
                dataModels.add(dataModel);
            }

            return dataModels;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {

            // Opens airport_light.json from the app's assets; an IOException while opening or
            // reading makes the method return null.
            InputStream is = getAssets().open("airport_light.json");

            // The buffer is sized from available(), filled with a single read, then decoded as
            // UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    private void sendNotification(AirportDetails airportDetails){

        // Unlike the geofence path, this intent has no "fromGrofence" extra and uses CLEAR_TOP,
        // which closes activities above an existing AirportDetailsActivity in the task instead of
        // clearing the whole task.
        Intent notificationIntent = new Intent(this, AirportDetailsActivity.class);
        notificationIntent.putExtra("extra_data", airportDetails);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Construct a pending intent that points to the notification intent.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        // The time-based action makes each intent distinct, so request code 0 still yields a fresh
        // PendingIntent; FLAG_ONE_SHOT allows one use.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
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

        // On O and later, lights, vibration and importance come from the "channel_id" channel,
        // whose settings stay as first created; below O the builder carries them.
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
            builder.setVibrate(new long[]{100, 250})
                    .setLights(ContextCompat.getColor(this, R.color.primary), 500, 5000)
                    .setColor(ContextCompat.getColor(this, R.color.primaryDark));
        }
        builder.setChannelId("channel_id"); // Channel ID


        // Shares ID 1 with the geofence notifications, so whichever welcome notification is posted
        // last replaces the other.
        notificationManager.notify(1, builder.build());

    }

    /**
     * Returns the small icon used for notifications.
     *
     * @return drawable resource ID
     */
    private static int getNotificationIcon() {
        int notificationIcon;
        // Both branches return ic_notify, so the result is the same on every SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationIcon = R.mipmap.ic_notify;
        } else {
            notificationIcon = R.mipmap.ic_notify;
        }
        return notificationIcon;
    }

}
