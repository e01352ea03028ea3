/* Stand-in for the map SDK's marker image. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
