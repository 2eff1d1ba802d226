// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served): result of an address search (the app asks for none).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
