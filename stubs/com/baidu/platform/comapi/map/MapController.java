// Stand-in for the Baidu map SDK's internal map controller (com.baidu.platform.comapi.map, not served); the app only declares a field of this type.
package com.baidu.platform.comapi.map;

public class MapController {
}
