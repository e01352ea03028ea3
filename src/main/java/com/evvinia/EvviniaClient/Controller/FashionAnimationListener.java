/*
 * Acts only when an animation on the fashion home container ends: it clears the finished animation
 * and then calls the controller's applyBottomMargin. Start and repeat do nothing.
 */
package com.evvinia.EvviniaClient.Controller;

import android.view.animation.Animation;

final class FashionAnimationListener
  implements Animation.AnimationListener
{
  final FashionHomeController controller;

  FashionAnimationListener(FashionHomeController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    this.controller.containerLayout.clearAnimation();
    FashionHomeController.applyBottomMargin(this.controller);
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }
}
