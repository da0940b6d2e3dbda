// Stand-in for the AMap search SDK (com.amap.api:search, served but its searches go to the vendor's hosts): called members only.
package com.amap.api.services.route;

/**
 * 公交路线中的火车段（替身不产生火车段）
 */
public class RouteRailwayItem {
}
