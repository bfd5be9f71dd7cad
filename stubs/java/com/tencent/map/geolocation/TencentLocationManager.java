/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), a device service that is not
 * rebuilt here: hands the request on to
 * Android's LocationManager (network provider, else gps) and forwards each fix to the listener.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;

public class TencentLocationManager {
	private LocationManager locationManager;
	private HashMap<TencentLocationListener, LocationListener> listeners = new HashMap<TencentLocationListener, LocationListener>();

	private TencentLocationManager(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static TencentLocationManager getInstance(Context context) {
		return new TencentLocationManager(context);
	}

	/**
	 * @return 0 when a provider takes the request, 1 when there is none
	 */
	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		String provider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null ? LocationManager.NETWORK_PROVIDER
				: locationManager.getProvider(LocationManager.GPS_PROVIDER) != null ? LocationManager.GPS_PROVIDER : null;
		if (provider == null) {
			return 1;
		}
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(final Location location) {
				listener.onLocationChanged(new TencentLocation() {
					@Override
					public double getLatitude() {
						return location.getLatitude();
					}

					@Override
					public double getLongitude() {
						return location.getLongitude();
					}
				}, 0, "OK");
			}

			@Override
			public void onStatusChanged(String name, int status, Bundle extras) {
				listener.onStatusUpdate(name, status, "");
			}

			@Override
			public void onProviderEnabled(String name) {
			}

			@Override
			public void onProviderDisabled(String name) {
			}
		};
		listeners.put(listener, forward);
		locationManager.requestLocationUpdates(provider, 0, 0, forward);
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}
}
