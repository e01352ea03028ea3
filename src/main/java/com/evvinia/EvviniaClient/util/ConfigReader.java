/*
 * Reads one application meta-data entry as text; any value type goes through toString, e.g. an
 * integer becomes its digits.
 */
package com.evvinia.EvviniaClient.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest.xml中application的meta-data配置
 */
public final class ConfigReader {

	public static String getValue(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// With no meta-data at all, or no entry of that name, the result is null.
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
