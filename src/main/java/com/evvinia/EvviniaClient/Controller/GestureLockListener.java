/*
 * Handles each finished gesture according to controller.mode. Modes 0 and 3 check the gesture
 * against the stored one, modes 1 and 4 record a first drawing and advance, and modes 2 and 5
 * compare the gesture with that drawing. Every branch ends with showStepHint, so the hint follows
 * the mode just set.
 */
package com.evvinia.EvviniaClient.Controller;

import com.evvinia.EvviniaClient.GestureLock.GestureCompleteListener;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.util.HashUtils;
import com.evvinia.edu.R;

final class GestureLockListener
  implements GestureCompleteListener
{
  final GestureLockController controller;

  GestureLockListener(GestureLockController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onComplete(String pwd)
  {
    // Counted on every completion in any mode and reset only by a successful check. For example, a
    // third wrong check gives failCount 3 and a hint built with 5 - 3 = 2.
    this.controller.failCount += 1;
    switch (this.controller.mode)
    {
    case 0:
    case 3:
      // Verify the drawn gesture against the stored one.
      String stored = HashUtils
        .get(this.controller
        .getBaseContext(), HashUtils.hash("gesture_pwd" + this.controller.userName));
      CipherKeyManager keyManager = CipherKeyManager.getInstance();
      if (keyManager.verify(stored, pwd.getBytes()))
      {
        this.controller.lockView.reset(0L);
        GestureLockController.handleVerifiedGesture(this.controller, pwd);
        this.controller.failCount = 0;
      }
      else if (this.controller.failCount >= 5) {
        GestureLockController.clearGestureAndRelogin(this.controller);
      }
      else {
        this.controller.lockView.showMessage(
          this.controller
          .getString(R.string.gesture_lock_err_2, 5 - this.controller.failCount), 500L);
      }
      break;

    case 1:
    case 4:
      this.controller.tempPwd = pwd;
      this.controller.lockView.reset(0L);
      this.controller.mode += 1;
      break;

    case 2:
    case 5:
      // A match saves the gesture. A mismatch, or a missing first drawing, steps mode back by one,
      // so the next gesture is taken as a new first drawing.
      if ((this.controller.tempPwd != null) && 
        (this.controller.tempPwd
        .equals(pwd)))
        GestureLockController.saveGesture(this.controller, pwd);
      else
      {
        this.controller.lockView.showMessage(this.controller
          .getString(R.string.gesture_lock_err_1), 500L);
        this.controller.mode -= 1;
      }
      break;
    default:
    }
    GestureLockController.showStepHint(this.controller);
  }
}
