/*
 * Stand-in for the AMap search SDK class com.amap.api.services.route.DriveRouteResult (not the
 * real SDK). The app only names it in RouteSearch.OnRouteSearchListener and never asks for a
 * drive route, so the stand-in never produces one.
 */
package com.amap.api.services.route;

public class DriveRouteResult {
}
