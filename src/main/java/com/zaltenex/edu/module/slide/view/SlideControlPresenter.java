/*
 * Keeps the landscape slide toggle button in step with the saved slide-visibility preference, the
 * screen orientation and full-screen app changes. attachView loads the saved flag and either shows
 * the toggle in its selected or unselected state or hides it, and orientation events from EventBus
 * repeat that decision. setVisible is driven by the toggle's click: it persists the flag and
 * broadcasts SetSlideVisibilityEvent so the side panel presenter follows. The view is only touched
 * while it is attached. The orientation field stays null until the first orientation event, so an
 * attach before that event hides the toggle.
 */
package com.zaltenex.edu.module.slide.view;

import com.zaltenex.edu.OrientationSetting;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.control.message.OnAppViewFullChangeEvent;
import com.zaltenex.edu.component.viewstate.message.OnScreenOrientationChangedEvent;
import com.zaltenex.edu.module.slide.message.SetSlideVisibilityEvent;
import com.zaltenex.ghost.app.App;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

import de.greenrobot.event.EventBus;

public class SlideControlPresenter extends EventPresenter implements SlideControlContract.Presenter {
    private SlideControlContract.View view;
    /**
     * Defaults to true but is overwritten with the stored preference in attachView.
     */
    private boolean visible = true;
    private ScreenOrientation orientation;

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void setVisible(boolean visible) {
        // An unchanged value returns before saving or posting, so a repeated request with the same
        // state produces no event.
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (view != null) {
            // The flag is persisted only while a view is attached; the event below is posted
            // either way.
            OrientationSetting.saveSlideVisible(App.getContext(), this.visible);
            if (orientation == ScreenOrientation.Landscape) {
                view.setSlideVisible(visible);
            }
        }
        // The second argument travels as the ensure flag that SlidePresenter hands to showSlide or
        // hideSlide.
        EventBus.getDefault().post(new SetSlideVisibilityEvent(visible, true));
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnScreenOrientationChangedEvent event) {
        this.orientation = event.getOrientation();
        if (view != null) {
            // Landscape with slides not globally disabled shows the toggle in the saved state;
            // every other case hides it entirely.
            if (orientation == ScreenOrientation.Landscape&&!OrientationSetting.slideDisabled) {
                if (visible) {
                    view.setSlideVisible(true);
                } else {
                    view.setSlideVisible(false);
                }
            } else {
                view.hide();
            }
        }
    }

    @Override
    public void attachView(SlideControlContract.View view) {
        this.view = view;
        visible = OrientationSetting.loadSlideVisible(App.getContext());
        if (orientation == ScreenOrientation.Landscape&&!OrientationSetting.slideDisabled) {
            if (visible) {
                this.view.setSlideVisible(true);
            } else {
                this.view.setSlideVisible(false);
            }
        } else {
            this.view.hide();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnAppViewFullChangeEvent event) {
        if (view != null) {
            // Control apps are excluded, and nothing changes outside landscape because the
            // orientation handler already hides the toggle there.
            if (orientation == ScreenOrientation.Landscape && event.appType != AppType.Control) {
                if (OrientationSetting.slideDisabled) {
                    return;
                }
                if (event.full) {
                    view.hide();
                } else {
                    view.show();
                }
            }
        }
    }
}
