/*
 * Stand-in for the Tencent map SDK, a map renderer that is not rebuilt here: a plain view that keeps
 * its centre, zoom and markers and draws nothing.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private MapController controller = new MapController();
	private List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public MapController getMapController() {
		return controller;
	}

	public Marker addMarker(MarkerOptions options) {
		markers.add(options);
		invalidate();
		return new Marker(options);
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public void refreshMap() {
		invalidate();
	}
}
