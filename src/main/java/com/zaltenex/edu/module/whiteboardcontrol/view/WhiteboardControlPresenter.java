/*
 * Shows or hides the whiteboard control on the attached view each time a whiteboard permission
 * event arrives. Events that come while no view is attached are dropped.
 */
package com.zaltenex.edu.module.whiteboardcontrol.view;

import com.zaltenex.edu.module.whiteboardcontrol.message.WhiteboardPermissionChangedEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class WhiteboardControlPresenter extends EventPresenter implements
    WhiteboardControlContract.Presenter {
  private WhiteboardControlContract.View view;

  @Override
  public void attachView(WhiteboardControlContract.View view) {
    this.view = view;
  }

  @Override
  public void detachView() {
    this.view = null;
  }

  @Override
  public void destroy() {
    super.destroy();
  }

  public void onEventMainThread(WhiteboardPermissionChangedEvent event) {
    if (view != null) {
      // Shown only when both conditions hold. For example, permission 0 with uid 0 hides the
      // control.
      if (event.getPermission() == 0 && event.getUid() > 0) {
        view.showControl();
      } else {
        view.hideControl();
      }
    }
  }

}
