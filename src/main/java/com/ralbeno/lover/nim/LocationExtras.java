/*
 * Shared key names and defaults for location data, a static map URL split into prefix and suffix
 * parts, and a callback for location changes.
 */
package com.ralbeno.lover.nim;

public interface LocationExtras {

    String ZOOM_LEVEL = "zoom_level";
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String ADDRESS = "address";
    String IMG_URL = "img_url";
    String CALLBACK = "callback";
    /**
     * This default zoom differs from the fixed zoom=13 inside the static map URL.
     */
    int DEFAULT_ZOOM_LEVEL = 15;

    String STATIC_MAP_URL_1 = "http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|";
    String STATIC_MAP_URL_2 = "&maptype=roadmap&sensor=false&format=jpg";

    void onLocationChanged(NimLocation location);
}
