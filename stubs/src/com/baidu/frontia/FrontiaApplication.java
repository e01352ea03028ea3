/* Stand-in for the push SDK's application base class: a plain Application; the SDK set-up is a no-op. */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

	public static void initFrontiaApplication(Context context) {
	}
}
