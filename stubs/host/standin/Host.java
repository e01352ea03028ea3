/*
 * Stand-in for the Android host's activity manager under Robolectric: it keeps the task's
 * activity stack, launches the activities that the app starts, gives the top one window focus,
 * tears down finished ones and hands their results, with the request code used, to the activity
 * below when it asked for one (startActivityForResult), while the app's own threads and
 * main-thread posts run.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public final class Host {
	static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** The request code each stacked activity was started with (-1: no result asked for). */
	private static final List<Integer> requestCodes = new ArrayList<>();

	private Host() {
	}

	/** Launches an activity on top of the stack and lets the app run until it is quiet. */
	public static Activity launch(Class<? extends Activity> cls, Intent intent) {
		stack.clear();
		requestCodes.clear();
		push(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent, -1);
		settle();
		return top();
	}

	public static Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs main-thread work, app threads and activity changes until nothing moves for a while. */
	public static void settle() {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 20000;
		while (System.currentTimeMillis() < end
				&& System.currentTimeMillis() - quietSince < 400) {
			shadowOf(Looper.getMainLooper()).idle();
			if (step() || scriptActionRunning()) {
				quietSince = System.currentTimeMillis();
			} else {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** Whether a script action (JsActionTask, e.g. a server request) is still running on its thread. */
	private static boolean scriptActionRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().endsWith(".JsActionTask")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Advances the main looper's clock, e.g. for a count-down. */
	public static void passTime(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
		settle();
	}

	private static boolean step() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				finish(i);
				return true;
			}
		}
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null) {
			return false;
		}
		int requestCode = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().requestCode;
		Class<?> cls;
		try {
			cls = Class.forName(next.getComponent() != null
					? next.getComponent().getClassName()
					: RuntimeEnvironment.getApplication().getPackageManager()
							.resolveActivity(next, 0).activityInfo.name);
		} catch (ClassNotFoundException | NullPointerException e) {
			// an outside activity (browser, dialer): nothing to run here
			return true;
		}
		if (!Activity.class.isAssignableFrom(cls)) {
			return true;
		}
		if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).get().getClass() == cls) {
					while (stack.size() > i + 1) {
						stack.get(stack.size() - 1).get().finish();
						finish(stack.size() - 1);
					}
					stack.get(i).newIntent(next).windowFocusChanged(true);
					return true;
				}
			}
		}
		push(cls.asSubclass(Activity.class), next, requestCode);
		return true;
	}

	private static void push(Class<? extends Activity> cls, Intent intent, int requestCode) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().windowFocusChanged(false);
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		stack.add(c);
		requestCodes.add(requestCode);
		c.setup();
		if (!c.get().isFinishing()) {
			c.windowFocusChanged(true);
		}
	}

	private static void finish(int index) {
		ActivityController<? extends Activity> c = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		Activity child = c.get();
		c.pause().stop().destroy();
		if (index > 0 && index == stack.size()) {
			ActivityController<? extends Activity> below = stack.get(index - 1);
			if (requestCode >= 0) {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class,
							int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(below.get(), requestCode, shadowOf(child).getResultCode(),
							shadowOf(child).getResultIntent());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
			if (!below.get().isFinishing()) {
				below.resume().windowFocusChanged(true);
			}
		}
	}

	/** The texts a person sees on the top screen, in layout order. */
	public static List<String> visibleTexts() {
		List<String> texts = new ArrayList<>();
		collect(top().getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
