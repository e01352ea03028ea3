/*
 * Any button of the gesture-lock dialog, whatever its which value, calls the controller's
 * clearGestureAndRelogin.
 */
package com.evvinia.EvviniaClient.Controller;

import android.content.DialogInterface;

final class GestureLockDialogClickListener
  implements DialogInterface.OnClickListener
{
  final GestureLockController controller;

  GestureLockDialogClickListener(GestureLockController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    GestureLockController.clearGestureAndRelogin(this.controller);
  }
}
