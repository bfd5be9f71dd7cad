/*
 * Stand-in for the Tencent map SDK, a map renderer that is not rebuilt here: keeps the map's centre
 * and zoom.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.GeoPoint;

public class MapController {
	private GeoPoint center;
	private int zoom;

	public void animateTo(GeoPoint point) {
		// Sets the centre at once; the SDK animates the camera there.
		center = point;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
}
