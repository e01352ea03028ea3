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
    boolean handled = false;
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      this.controller.containerLayout.setTag(event.getRawY());
      handled = true;
    } else if (MotionEvent.ACTION_UP == event.getAction()) {
      // The start Y is read from containerLayout's tag, stored there on DOWN.
      this.controller.touchStartY = (Float)this.controller.containerLayout
        .getTag();
      handled = true;
      double touchEndY = event.getRawY();
      // A vertical swipe of more than 50px against the current state toggles the panel.
      if (((touchEndY - this.controller.touchStartY > 50.0D) && (this.controller.expanded)) || ((touchEndY - this.controller.touchStartY < -50.0D) && 
        (!this.controller.expanded)))
      {
        this.controller.togglePanel();
      }
    }
    else if (MotionEvent.ACTION_MOVE == event.getAction()) {
      handled = true;
    } else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
      handled = true;
    }
    return handled;
  }
}
