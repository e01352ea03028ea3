/*
 * Holds one hint-text update for a gesture-lock controller: the text is fixed at construction and
 * written to controller.hintText whenever run is called.
 */
package com.evvinia.EvviniaClient.Controller;

final class SetGestureTextRunnable
  implements Runnable
{
  final GestureLockController controller;
  private final String text;

  SetGestureTextRunnable(GestureLockController controller, String text)
  {
    this.controller = controller;
    this.text = text;
  }

  @Override
  public final void run()
  {
    this.controller.hintText.setText(this.text);
  }
}
