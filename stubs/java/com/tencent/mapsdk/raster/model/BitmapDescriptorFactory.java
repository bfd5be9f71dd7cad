/*
 * Stand-in for the Tencent map SDK, a map renderer that is not rebuilt here: makes marker icons.
 */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(0);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
