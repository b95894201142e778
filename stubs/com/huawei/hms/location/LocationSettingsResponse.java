// Stand-in for HMS Core's location settings response (HMS location is not served here).
package com.huawei.hms.location;

/**
 * Carries nothing, unlike the HMS response, which offers getLocationSettingsStates.
 */
public class LocationSettingsResponse {
}
