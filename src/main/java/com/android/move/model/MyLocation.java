/*
 * Registers one listener with every enabled location provider and passes each fix to the
 * LocationResult given to getLocation. This continues until removeLocationListener unregisters the
 * listener and clears the result. removeLocationListener relies on getLocation having run first,
 * because that call sets locationManager. A second getLocation replaces the result that receives
 * fixes.
 */
package com.android.move.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class MyLocation {
	private LocationManager locationManager;
	private LocationResult locationResult;

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// only the first fix, not those queued before the removal
			if (locationResult != null) {
				locationResult.gotLocation(location);
			}
		}
	};

	/**
	 * The callback that receives each location passed on by the listener.
	 */
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	public void getLocation(Context context, LocationResult result) {
		locationResult = result;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// the main looper: the caller may be a thread without one
		for (String provider : locationManager.getProviders(true)) {
			// A minimum time and distance of 0 ask the provider for every update it produces.
			locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
		}
	}

	public void removeLocationListener() {
		locationManager.removeUpdates(listener);
		locationResult = null;
	}
}
