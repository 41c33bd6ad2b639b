/*
 * Loads the knowledge points for one question id and shows them in every SolutionAnalysisLayout
 * registered through addView. The requesting flag keeps at most one load in flight; views added
 * meanwhile are only recorded and get that load's result through render. A failed load renders an
 * empty list, so the views are not left waiting.
 */
package com.android.tiku.pharmacist.model;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.common.ui.question.SolutionAnalysisLayout;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析题的知识点展示
 */

public class KnowledgesProxy implements IEnvironment, Serializable {
    private long qId;
    /**
     * Transient, so it is null after deserialization until addView recreates it.
     */
    private transient List<WeakReference<SolutionAnalysisLayout>> views;

    /**
     * True from the start of a load until its callback runs. Results are not cached, so an addView
     * after a finished load starts a new one, whose result goes to every registered view.
     */
    private boolean requesting;

    public KnowledgesProxy(long qId) {
        this.qId = qId;
        views = new ArrayList<>();
    }

    public void addView(SolutionAnalysisLayout view) {
        // views is transient, so it is recreated here after deserialization.
        if (views == null) {
            views = new ArrayList<>();
        }
        views.add(new WeakReference<>(view));
        if (!requesting) {
            requesting = true;
            requestKnowledgePoints();
        }
    }

    /**
     * Entries whose view has been garbage collected are skipped but stay in the list; every live
     * view gets the same list.
     */
    private void render(List<KnowledgePoint> knowledgePoints) {
        if (views == null || views.size() == 0) {
            return;
        }
        for (int index = 0; index < views.size(); index++) {
            SolutionAnalysisLayout view = views.get(index).get();
            if (view != null) {
                view.showKnowledges(knowledgePoints);
            }
        }
    }

    private void requestKnowledgePoints() {
        IBaseLoadHandler iBaseLoadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                // The result is cast unchecked to List<KnowledgePoint>, and the flag is cleared
                // only after rendering.
                if (data != null) {
                    render((List<KnowledgePoint>) data);
                    requesting = false;
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                // Failure renders an empty list and then clears the flag, so a later addView can
                // try again.
                render(new ArrayList<KnowledgePoint>());
                requesting = false;
            }
        };
        // The question id is passed as a string, with the application context and this proxy as
        // the environment.
        CommonDataLoader.getInstance().loadKnowledgesByQids(String.valueOf(qId), BaseApplication.getInstance().getApplicationContext(), this, iBaseLoadHandler);
    }


    @Override
    public String getEnvironmentTag() {
        return KnowledgesProxy.class.getSimpleName();
    }
}
