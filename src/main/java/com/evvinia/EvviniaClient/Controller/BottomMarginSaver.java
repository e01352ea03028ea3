/*
 * When run, copies containerLayout's current bottom margin into the controller's offsetPx; the
 * layout params must be MarginLayoutParams or the cast throws.
 */
package com.evvinia.EvviniaClient.Controller;

import android.view.ViewGroup;

final class BottomMarginSaver
  implements Runnable
{
  final FashionHomeController controller;

  BottomMarginSaver(FashionHomeController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void run()
  {
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.controller.containerLayout
      .getLayoutParams();
    this.controller.offsetPx = params.bottomMargin;
  }
}
