/*
 * Registers enter-geofences around airports near the device as a WorkManager job. doWork first
 * clears fences added through the shared broadcast PendingIntent and parses the bundled airport
 * list; getCurrentLocation then picks a position, fresh or last saved, and calls initGeofence,
 * which filters airports by distance and passes them through startGeofence, init and
 * generateBuilder to addGeofence. The steps share state through worker fields (coordinates,
 * detailsLight, filteredList, client), so their order matters. Fence transitions go to
 * GeofenceReceiver; sendNotification builds a notification that opens AirportActivity for a given
 * airport text.
 */
package com.torrilia.moscowsvoairportguide.utils;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.activity.AirportActivity;
import com.torrilia.moscowsvoairportguide.airportTracking.GeofenceReceiver;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsLight;
import com.torrilia.moscowsvoairportguide.utils.fetchLocation.MapUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyWorker extends Worker {

    /**
     * Two-element array from MapUtility, index 0 latitude and index 1 longitude;
     * getCurrentLocation also handles a null result.
     */
    double currentLatLng[] = new double[2];
    private Double latitude, longitude;
    private Double pLatitude = 0.0, pLongitude = 0.0;
    private final int GEOFENCE_REQ_CODE = 0;
    private AirportDetailsLight detailsLight;
    /**
     * Airports that pass the distance filter; filled by initGeofence and read by generateBuilder.
     */
    private List<AirportDetailsLight.AirportLight> filteredList;
    /**
     * Cached so removal and registration in one run use the same PendingIntent.
     */
    private PendingIntent geoFencePendingIntent;
    private GeofencingClient client;

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        filteredList = new ArrayList<>();
        client = LocationServices.getGeofencingClient(App.getInstance());
        // Must follow the client assignment above; the removal runs asynchronously and doWork does
        // not wait for it.
        removeGeofences();

        // The asset is read once here to test that it loads and again below for parsing.
        if (loadJSONFromAsset() != null) {
            Log.i("Worker", "In doWork3");
            detailsLight = new Gson().fromJson(loadJSONFromAsset(), AirportDetailsLight.class);

        }
        // Runs after detailsLight is set, since it leads straight into initGeofence, which
        // iterates the parsed airports.
        getCurrentLocation();
        // Reports success once the location lookup and geofence registration have run.
        return Result.success();
    }

    private void initGeofence() {

        // Keep airports within 100 km, at most 100 of them.
        for (AirportDetailsLight.AirportLight airport : detailsLight.getAirports()) {
            float[] distance = new float[2];
            // distance[0] receives the distance in meters; dividing by 1000 gives kilometers, e.g.
            // 85,000 m becomes 85 and is kept.
            Location.distanceBetween(latitude, longitude, Double.parseDouble(airport.getLat()),
                    Double.parseDouble(airport.getLng()), distance);

            // Airports are taken in JSON order; once 100 are kept, every later airport takes the
            // else branch and is logged as far away whatever its distance.
            if ((distance[0] / 1000) < 100f && filteredList.size() < 100) {
                Log.i("Worker", airport.toString());
                filteredList.add(airport);
            } else {
                Log.i("Fare away", " Location: " + airport.getName());
            }

        }

        // Called even when nothing was kept; init then returns null and no geofence is added.
        startGeofence();
    }

    private void sendNotification(String airportDetails) {

        // Open AirportActivity on notification click
        Intent intent = new Intent(App.getInstance(), AirportActivity.class);
        intent.putExtra("extra_data", airportDetails);
        intent.putExtra("fromGrofence", true);
        // NEW_TASK is needed because the activity starts from outside any existing activity;
        // CLEAR_TASK clears any task already associated with the activity before it starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A unique action makes each intent differ from earlier ones, so getActivity with request
        // code 0 creates a new PendingIntent instead of reusing one with older extras.
        intent.setAction(Long.toString(System.currentTimeMillis()));

        // FLAG_ONE_SHOT lets the PendingIntent be sent only once.
        PendingIntent pIntent = PendingIntent.getActivity(App.getInstance(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // Create Notification using NotificationCompat.Builder
        NotificationManager notificationManager = (NotificationManager)
                App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        String title = "Welcome to " + airportDetails;
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance(),"channelId")

                // Set Icon
                .setSmallIcon(getNotificationIcon())
                // Set Title
                .setContentTitle(title)
                // Set Text
                .setContentText("Click for Flight- and Airport Information")
                // Dismiss Notification
                .setAutoCancel(true)

                .setSound(alarmSound)
                // Set PendingIntent into Notification
                .setContentIntent(pIntent);

        // Android O and later need a notification channel; the channel's settings take the place
        // of the per-notification vibration and lights used below O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // build notification channel
            NotificationChannel notificationChannel =
                    new NotificationChannel("channel_id",
                            App.getInstance().getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH);
            // add channel
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(
                    ContextCompat.getColor(App.getInstance(), R.color.primary));
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(
                    new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}
            );

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

        } else {

            // on below android O set color lights,sound and vibration
            builder.setVibrate(new long[]{100, 250})
                    .setLights(ContextCompat.getColor(App.getInstance(), R.color.primary), 500, 5000)
                    .setColor(ContextCompat.getColor(App.getInstance(), R.color.primaryDark));


        }

        // This channel ID replaces the one passed to the builder constructor and matches the
        // channel created above; releases below O ignore it. The fixed notification ID 1 means
        // each new notification replaces the previous one.
        builder.setChannelId("channel_id");

        // Show Notification
        notificationManager.notify(1, builder.build());
    }


    private static int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_notify : R.mipmap.ic_notify;
    }

    private void getCurrentLocation() {
        // The location lookup runs on the worker's thread, before doWork returns.
        Log.i("In main thread", "Helloooooo");
        MapUtility mapUtility = new MapUtility();

        // MapUtility supplies the coordinates; a null result turns both into 0.0.
        currentLatLng = mapUtility.getCurrentLatLong(getApplicationContext());
        latitude = currentLatLng != null ? currentLatLng[0] : 0.0;
        longitude = currentLatLng != null ? currentLatLng[1] : 0.0;

        // A fix counts only when both coordinates are nonzero; it is then saved under the keys lat
        // and lag, otherwise the last saved pair is reloaded, e.g. 55.9 with 0.0 falls back to the
        // saved values. CustomTask uses the same keys.
        if ((latitude != 0.0 && longitude != 0.0)) {
            Log.i("In Worker main Thread: ", latitude + "  :  " + longitude);
            SharedPrefUtil.getInstance().saveString("lat", String.valueOf(latitude));
            SharedPrefUtil.getInstance().saveString("lag", String.valueOf(longitude));
        } else {
            latitude = Double.valueOf(SharedPrefUtil.getInstance().getString("lat"));
            longitude = Double.valueOf(SharedPrefUtil.getInstance().getString("lag"));
        }

        initGeofence();

    }


    /**
     * Start the Geofence process.
     */
    private void startGeofence() {
        // init returns null for an empty list, in which case no request is sent.
        GeofencingRequest geofencingRequest = init();
        Log.i("QWERTY", "startGeofence()");
        if (geofencingRequest != null) {
            try {
                // Exceptions from addGeofence are caught here, so a failed registration does not
                // stop doWork from reporting success.
                addGeofence(geofencingRequest);
            } catch (Exception ex) {


            }
        }
    }

    /**
     * Initialization of Geofencing Request.
     *
     * @return instance of @{@link GeofencingRequest}.
     */
    @Nullable
    private GeofencingRequest init() {
        List<Geofence> mGeofenceList = generateBuilder();
        // GeofencingRequest.Builder.build rejects a request with no geofences, so empty lists stop
        // here.
        if (mGeofenceList == null || mGeofenceList.size() == 0) {
            return null;
        }

        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // INITIAL_TRIGGER_ENTER fires an enter event at registration when the device is already
        // inside a fence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(mGeofenceList);
        return builder.build();
    }


    /**
     * Generate the Geofence according to latitude , longitude & radius.
     *
     * @return list of {@link Geofence}.
     */
    private List<Geofence> generateBuilder() {
        //fetch all places convert it to lat, lng & then push geofence against each point...
        List<Geofence> mGeofenceList = new ArrayList<>();

        if (filteredList.size() > 0) {
            for (AirportDetailsLight.AirportLight airport : filteredList) {
                Geofence geofence = new Geofence.Builder()
                        // Set the request ID of the geofence. This is a string to identify this
                        // geofence.
                        .setRequestId(airport.getIATA())
                        .setCircularRegion(Double.parseDouble(airport.getLat()), Double.parseDouble(airport.getLng()), 6000)
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                        .build();
                mGeofenceList.add(geofence);
            }
        }
        Log.i("onSuccess", "geofence list size " + mGeofenceList.size());
        return mGeofenceList;
    }

    /**
     * Add fence after getting ready for geofence process.
     *
     * @param request geofence request.
     */
    private void addGeofence(GeofencingRequest request) {

        // Without fine location permission the method returns quietly and no fences are added.
        if (ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Registration completes asynchronously; success and failure are only logged.
        client.addGeofences(request,
                        createGeofencePendingIntent())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.i("onSuccess", "onGeofencingComplete");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i("onFailure", e.getLocalizedMessage() + "");
                    }

                });
    }

    private void removeGeofences() {
        client.removeGeofences(createGeofencePendingIntent()).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                //geofence removed
            }
        });
    }


    /**
     * Create a PendingIntent that triggers GeofenceReceiver when a geofence transition occurs.
     */
    private PendingIntent createGeofencePendingIntent() {
        if (geoFencePendingIntent != null)
            return geoFencePendingIntent;

        Intent intent = new Intent(App.getInstance(), GeofenceReceiver.class);
        // FLAG_UPDATE_CURRENT with the same component and request code yields a PendingIntent the
        // system treats as equal to one from an earlier run, so removeGeofences can clear fences
        // another run added.
        return geoFencePendingIntent = PendingIntent.getBroadcast(
                App.getInstance(), GEOFENCE_REQ_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Reads the bundled airport_light.json into one buffer sized by available() and decodes it as
     * UTF-8; an IOException returns null.
     */
    public String loadJSONFromAsset() {
        Log.i("Worker", "In doWor4");
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("airport_light.json");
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

    /**
     * Background variant of the location lookup in getCurrentLocation, writing the same worker
     * fields and the same lat and lag preference keys.
     */
    private class CustomTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            MapUtility mapUtility = new MapUtility();
            currentLatLng = mapUtility.getCurrentLatLong(getApplicationContext());
            // Unlike getCurrentLocation, this does not guard against a null result.
            latitude = currentLatLng[0];
            longitude = currentLatLng[1];

            if (!(latitude != 0.0 && longitude != 0.0)) {
                latitude = Double.valueOf(SharedPrefUtil.getInstance().getString("lat"));
                longitude = Double.valueOf(SharedPrefUtil.getInstance().getString("lag"));
            } else {
                SharedPrefUtil.getInstance().saveString("lat", String.valueOf(latitude));
                SharedPrefUtil.getInstance().saveString("lag", String.valueOf(longitude));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
        }


    }

}
