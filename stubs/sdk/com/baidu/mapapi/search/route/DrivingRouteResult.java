// Stand-in for the Baidu map SDK's DrivingRouteResult (only its type is used); not the vendor's code.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
