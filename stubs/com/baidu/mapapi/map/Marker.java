// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): a marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    final LatLng position;
    final BitmapDescriptor icon;
    final float alpha;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        alpha = options.alpha;
        setExtraInfo(options.extraInfo);
    }

    public LatLng getPosition() {
        return position;
    }
}
