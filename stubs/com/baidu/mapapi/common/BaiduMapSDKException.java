// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): thrown when the map SDK is used before the privacy consent.
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
