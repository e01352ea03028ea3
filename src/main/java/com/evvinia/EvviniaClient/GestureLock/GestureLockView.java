package com.evvinia.EvviniaClient.GestureLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：a 3x3 grid of points under a message line. Dragging a finger over the points joins them
 * into a path; lifting it hands the path to the listener. The path stays drawn until reset or the
 * next touch.
 */
public class GestureLockView extends View {
	private static final int COLOR_NORMAL = 0xFF3399FF;
	private static final int COLOR_ERROR = 0xFFFF3333;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Integer> path = new ArrayList<Integer>();
	private final Runnable resetTask = new GestureResetTask(this);
	private GestureCompleteListener listener;
	private boolean drawing;
	private float touchX, touchY;
	private String message;

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnCompleteListener(GestureCompleteListener listener) {
		this.listener = listener;
	}

	/** Clears the path and the message after delay ms. */
	public void reset(long delay) {
		removeCallbacks(resetTask);
		postDelayed(resetTask, delay);
	}

	/** Shows text above the grid and the path in red, both cleared after delay ms. */
	public void showMessage(String text, long delay) {
		message = text;
		invalidate();
		reset(delay);
	}

	final void clear() {
		path.clear();
		message = null;
		invalidate();
	}

	// The message line takes the top, the grid the largest square below it, centred.
	private float top() {
		return paint.getTextSize() * 2;
	}

	private float cell() {
		return Math.min(getWidth(), getHeight() - top()) / 3f;
	}

	private float centerX(int point) {
		return (getWidth() - 3 * cell()) / 2 + (point % 3 + 0.5f) * cell();
	}

	private float centerY(int point) {
		return top() + (point / 3 + 0.5f) * cell();
	}

	private void touch(float x, float y) {
		touchX = x;
		touchY = y;
		float radius = cell() * 0.3f;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i), dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius && !path.contains(i)) {
				path.add(i);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture drops whatever the last one left.
			removeCallbacks(resetTask);
			clear();
			drawing = true;
			touch(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			touch(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			if (!path.isEmpty() && listener != null) {
				StringBuilder pwd = new StringBuilder();
				for (int point : path) {
					pwd.append(point);
				}
				listener.onComplete(pwd.toString());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			clear();
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = message != null ? COLOR_ERROR : COLOR_NORMAL;
		paint.setStyle(Paint.Style.FILL);
		if (message != null) {
			paint.setColor(COLOR_ERROR);
			canvas.drawText(message, getWidth() / 2f, paint.getTextSize() * 1.2f, paint);
		}
		float radius = cell() * 0.3f;
		paint.setStrokeWidth(radius / 8);
		for (int i = 0; i < 9; i++) {
			boolean selected = path.contains(i);
			paint.setColor(selected ? color : Color.LTGRAY);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX(i), centerY(i), radius, paint);
			if (selected) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(i), centerY(i), radius / 3, paint);
			}
		}
		paint.setColor(color);
		for (int i = 1; i < path.size(); i++) {
			canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)), centerX(path.get(i)), centerY(path.get(i)), paint);
		}
		if (drawing && !path.isEmpty()) {
			int last = path.get(path.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
		}
	}
}
