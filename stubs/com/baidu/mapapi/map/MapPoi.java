// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): a place label of the map; the plain map view draws none, so none is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
