// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served): place suggestions; the app only declares a field of this type and asks for none.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
}
