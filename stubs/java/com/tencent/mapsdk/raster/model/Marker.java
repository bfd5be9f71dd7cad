/*
 * Stand-in for the Tencent map SDK, a map renderer that is not rebuilt here: a marker on the map,
 * which can be moved.
 */
package com.tencent.mapsdk.raster.model;

public class Marker {
	private MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public void setPosition(LatLng position) {
		options.position(position);
	}
}
