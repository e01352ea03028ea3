package com.evvinia.EvviniaClient.Controller;

import android.app.Activity;

/**
 * Screens of this kind get the secure keyboard without key press feedback (see setupPassGuard).
 */
public abstract class ActionActivity extends Activity {
}
