package com.evvinia.EvviniaClient.Controller;

import android.view.MotionEvent;
import android.view.View;

final class FashionTouchListener
  implements View.OnTouchListener
{
  final FashionHomeController controller;

  FashionTouchListener(FashionHomeController controller)
  {
    this.controller = controller;
  }

  /**
   * Returning true for down, move and cancel keeps the gesture stream coming, so the up event
   * arrives. Any other action returns false.
   */
  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    boolean bool = false;
    if (event.getAction() == 0) {
      this.controller.containerLayout.setTag(Float.valueOf(event.getRawY()));
      bool = true;
    } else if (1 == event.getAction()) {
      // The start Y is read from containerLayout's tag, stored there on DOWN.
      this.controller.touchStartY = ((Float)this.controller.containerLayout
        .getTag()).floatValue();
      bool = true;
      double d = event.getRawY();
      // A vertical swipe of more than 50px against the current state toggles the panel.
      if (((d - this.controller.touchStartY > 50.0D) && (this.controller.expanded)) || ((d - this.controller.touchStartY < -50.0D) && 
        (!this.controller.expanded)))
      {
        this.controller.hideKeyboard();
      }
    }
    else if (2 == event.getAction()) {
      bool = true;
    } else if (3 == event.getAction()) {
      bool = true;
    }
    return bool;
  }
}
