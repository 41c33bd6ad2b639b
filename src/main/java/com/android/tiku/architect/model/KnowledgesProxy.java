/*
 * Loads the knowledge points for one question id and shows them in every registered
 * SolutionAnalysisLayout. addView registers a view through a weak reference and starts a load only
 * when none is in flight. The load callback renders the result, or an empty list on failure, into
 * all views still alive, then clears the requesting flag. The proxy passes itself to the loader as
 * the IEnvironment, tagged by its simple class name.
 */
package com.android.tiku.architect.model;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.common.ui.question.SolutionAnalysisLayout;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.request.base.IEnvironment;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KnowledgesProxy implements IEnvironment, Serializable {
    private long qId;
    /**
     * Transient, so after Java deserialization views is null until addView recreates it; render
     * skips it while null.
     */
    private transient List<WeakReference<SolutionAnalysisLayout>> views;
    /**
     * Set before a load starts and cleared when it returns, so views added in the meantime share
     * the pending result instead of starting another load.
     */
    boolean requesting;

    public KnowledgesProxy(long qId) {
        this.qId = qId;
        this.views = new ArrayList<>();
    }

    public void addView(SolutionAnalysisLayout v) {
        if (views == null) {
            views = new ArrayList<>();
        }
        // Held by weak reference so the proxy does not keep a layout alive; cleared references are
        // skipped in render.
        views.add(new WeakReference(v));
        if (!requesting) {
            requesting = true;
            requestKnowledgePoints();
        }
    }

    /**
     * Pushes the same data list to each live view in registration order.
     */
    final void render(List<KnowledgePoint> data) {
        if (views != null && views.size() != 0) {
            for (int i = 0; i < views.size(); i++) {
                SolutionAnalysisLayout v = views.get(i).get();
                if (v != null) {
                    v.showKnowledges(data);
                }
            }
        }
    }

    private void requestKnowledgePoints() {
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
                // When obj is null, nothing is rendered and requesting stays true, so later
                // addView calls do not start a new load.
                if (obj != null) {
                    render((List<KnowledgePoint>) obj);
                    requesting = false;
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                // On failure, the views receive an empty list.
                render(new ArrayList<KnowledgePoint>());
                requesting = false;
            }
        };
        CommonDataLoader.getInstance().loadKnowledgePointsByQids(String.valueOf(qId),
                BaseApplication.getInstance().getApplicationContext(), KnowledgesProxy.this, handler);
    }

    @Override
    public String getEnvironmentTag() {
        return KnowledgesProxy.class.getSimpleName();
    }
}
