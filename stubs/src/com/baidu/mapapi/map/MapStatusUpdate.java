/* Stand-in for the map SDK's camera change. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
