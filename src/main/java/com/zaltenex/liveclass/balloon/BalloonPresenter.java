/*
 * Bridges suite-service balloon events to the balloon view. The constructor binds itself to the
 * view, and start and stop add and remove one listener on the SuiteService, so they are meant to
 * be called in pairs. The listener reaches the presenter through a weak reference and ignores
 * events once the presenter has been collected. Animation ids and counts are passed to the view
 * one element at a time, in list order.
 */
package com.zaltenex.liveclass.balloon;

import com.zaltenex.edusdk.SuiteListenerImpl;
import com.zaltenex.edusdk.SuiteService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class BalloonPresenter implements BalloonContract.Presenter {
    private BalloonContract.View view;
    private MySuiteListener suiteListener;
    private SuiteService suiteService;

    public BalloonPresenter(BalloonContract.View view, SuiteService suiteService) {
        this.view = view;
        // Bound here so the view already has its presenter when it calls start while creating its
        // layout.
        this.view.setPresenter(this);
        this.suiteService = suiteService;
        // Built once, so stop removes the same instance that start added.
        suiteListener = new MySuiteListener(this);
    }

    @Override
    public void start() {
        suiteService.addListener(suiteListener);
    }

    @Override
    public void stop() {
        suiteService.removeListener(suiteListener);
    }

    private void playAnimations(List<Integer> ids) {
        for (int id : ids) {
            view.playAnimation(id);
        }
    }

    private void showCounts(List<Integer> counts) {
        for (int count : counts) {
            view.showBalloonCount(count);
        }
    }

    private void handleBalloonEnabled(boolean enabled) {
    }

    private static class MySuiteListener extends SuiteListenerImpl {
        private WeakReference<BalloonPresenter> presenterRef;

        public MySuiteListener(BalloonPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onBalloonAnimation(List<Integer> ids) {
            BalloonPresenter presenter = presenterRef.get();
            if (presenter != null)
                presenter.playAnimations(ids);
        }

        @Override
        public void onBalloonCount(List<Integer> counts) {
            BalloonPresenter presenter = presenterRef.get();
            if (presenter != null)
                presenter.showCounts(counts);
        }

        @Override
        public void onClassPermissionUpdate(Map<Integer, Boolean> statuses) {
            BalloonPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // Only key 4 of the permission map is acted on; other keys are ignored.
                if (statuses.containsKey(4)) {
                    presenter.handleBalloonEnabled(statuses.get(4));
                }
            }
        }
    }
}
