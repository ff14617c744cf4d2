/*
 * Needs fine-location permission, else reports unavailable at once. Among enabled providers it
 * picks the newest last-known fix; without one it asks the first non-passive enabled provider for
 * a single update on the main looper. The chosen location is reverse-geocoded to its first
 * address.
 */
package com.chat.zeda.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;

/**
 * Finds where the device is: the newest last-known location (or one fresh fix from an enabled
 * provider), turned into an Address by the Geocoder; the callback runs on the main thread.
 */
public class LocationHelper {

    public interface LocationCallback {
        void onAddressResolved(Address address);

        void onLocationUnavailable();
    }

    @SuppressLint("MissingPermission")
    public static void requestLocation(Activity activity, LocationCallback callback) {
        LocationManager manager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onLocationUnavailable();
            return;
        }
        // true limits the list to enabled providers, which may include the passive one.
        List<String> providers = manager.getProviders(true);
        Location best = null;
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            // Compared by fix time only, so a newer fix wins whatever its accuracy.
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        // Passive is removed only after the scan: it can hold a cached fix, but it only relays
        // fixes that other requests produce.
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (best != null) {
            resolve(activity, best, callback);
        } else if (providers.isEmpty()) {
            callback.onLocationUnavailable();
        } else {
            // If this single update never arrives, neither callback runs.
            manager.requestSingleUpdate(providers.get(0), location -> resolve(activity, location, callback), Looper.getMainLooper());
        }
    }

    private static void resolve(Context context, Location location, LocationCallback callback) {
        try {
            // getFromLocation blocks until the lookup ends, on whichever thread calls resolve.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                callback.onAddressResolved(addresses.get(0));
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on an IOException or when no address is found.
        callback.onLocationUnavailable();
    }
}
