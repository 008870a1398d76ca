/*
 * Replaces both getFusedLocationProviderClient overloads with a dynamic proxy over
 * FusedLocationProviderClient. Only getLastLocation and getCurrentLocation are answered, each with
 * a completed task that holds the location manager's last GPS fix. Any other method throws.
 */
package com.app;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * Play services' fused location as Robolectric gives the device's location: the last and the
 * current location are the one that the location manager last had (none unless a test gives it).
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        // The Activity overload delegates, so both overloads return the same kind of client.
        return getFusedLocationProviderClient((Context) activity);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        // The manager is looked up once per client, but the fix is read on each call, so a
        // location set later is still seen.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getLastLocation") || method.getName().equals("getCurrentLocation")) {
                        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        // Tasks.forResult gives an already complete task. Without a GPS fix, the
                        // task succeeds with a null result.
                        return Tasks.forResult(location);
                    }
                    // Any other method, for example requestLocationUpdates, throws with its own
                    // name, so its use shows up in a test.
                    throw new UnsupportedOperationException(method.getName());
                });
    }
}
