/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), a device service that is not
 * rebuilt here: a location fix.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {

	double getLatitude();

	double getLongitude();
}
