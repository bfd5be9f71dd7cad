/*
 * Stand-in for the Tencent map SDK, a map renderer that is not rebuilt here: a point in millionths
 * of a degree.
 */
package com.tencent.mapsdk.raster.model;

public class GeoPoint {
	private int latitudeE6;
	private int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
