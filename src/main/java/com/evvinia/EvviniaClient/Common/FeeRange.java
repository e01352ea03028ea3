/*
 * Saves a fee item's range through HashUtils as a two-entry map with keys "from" and "to", using
 * the item's name as the key.
 */
package com.evvinia.EvviniaClient.Common;

import android.content.Context;

import com.evvinia.EvviniaClient.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 缴费项目的范围，以{from, to}保存在本地存储中（键为缴费项目名）
 */
final class FeeRange {

	static void setRange(Context context, String name, String from, String to) {
		Map<String, String> range = new HashMap<String, String>();
		range.put("from", from);
		range.put("to", to);
		HashUtils.putMap(context, name, range);
	}
}
