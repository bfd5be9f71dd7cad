/*
 * Stand-in for the Tencent map SDK, a map renderer that is not rebuilt here: a marker's icon, by
 * resource id (0 for the default marker).
 */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
	private int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
