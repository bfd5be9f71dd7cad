/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), a device service that is not
 * rebuilt here: a location request with
 * default settings.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}
}
