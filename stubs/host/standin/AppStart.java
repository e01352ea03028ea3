/*
 * The start under the host: runs the manifest's launcher activity under Robolectric with the
 * server stand-in on 127.0.0.1, until the first real screen shows after the welcome screen
 * hands over; prints that screen and its visible texts and writes a screenshot of it.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(18080);
		try {
			PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
			Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication()
					.getPackageName());
			Activity screen = Host.launch(Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class), launch);
			System.out.println("Screen: " + screen.getClass().getName());
			System.out.println("Texts: " + Host.visibleTexts());
			View root = screen.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File("target/start-screen.png").getAbsoluteFile();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + file);
		} finally {
			server.stop();
		}
	}
}
