/*
 * Stand-in for the Tencent map SDK, a map renderer that is not rebuilt here: a point in degrees.
 */
package com.tencent.mapsdk.raster.model;

public class LatLng {
	private double latitude;
	private double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
