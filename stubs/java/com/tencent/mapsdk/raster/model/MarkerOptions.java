/*
 * Stand-in for the Tencent map SDK, a map renderer that is not rebuilt here: a marker's position,
 * icon and whether it can be dragged.
 */
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
