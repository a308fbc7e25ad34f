/*
 * Stand-in for Play services location's GeofencingClient (a device service, not served here).
 * It keeps the fences in a static registry, as the device service does, and for an initial ENTER
 * trigger sends the pending intent, with ENTER extras, for the fences holding the device's last
 * known location (newest of the GPS, network and passive providers). It watches no later moves.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeofencingClient {
    /** The registered fences by request id (read by GeofencingEvent on other threads). */
    public static final Map<String, Geofence> FENCES = new ConcurrentHashMap<>();
    private static final Map<String, PendingIntent> INTENTS = new ConcurrentHashMap<>();
    private final Context context;

    GeofencingClient(Context context) {
        this.context = context;
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        Location here = lastKnownLocation();
        List<String> entered = new ArrayList<>();
        for (Geofence fence : request.getGeofences()) {
            FENCES.put(fence.getRequestId(), fence);
            INTENTS.put(fence.getRequestId(), pendingIntent);
            if (here != null && (request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0
                    && (fence.getTransitionTypes() & Geofence.GEOFENCE_TRANSITION_ENTER) != 0
                    && fence.contains(here)) {
                entered.add(fence.getRequestId());
            }
        }
        if (!entered.isEmpty()) {
            Intent extras = new Intent()
                    .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                    .putExtra(GeofencingEvent.EXTRA_IDS, entered.toArray(new String[0]));
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    pendingIntent.send(context, 0, extras);
                } catch (PendingIntent.CanceledException e) {
                    // A cancelled intent gets nothing, as on a device.
                }
            });
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        INTENTS.values().removeIf(pendingIntent::equals);
        FENCES.keySet().retainAll(INTENTS.keySet());
        return Tasks.forResult(null);
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
