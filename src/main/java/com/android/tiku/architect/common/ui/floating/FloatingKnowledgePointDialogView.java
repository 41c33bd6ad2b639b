/*
 * Floating dialog whose content is a KnowledgeFrequencyView card, which shows a knowledge point's
 * text with a star rating. setDetail fills the card and showRating toggles the rating row.
 */
package com.android.tiku.architect.common.ui.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FloatingKnowledgePointDialogView extends FloatingView<KnowledgeFrequencyView> {

    public FloatingKnowledgePointDialogView(Context context) {
        super(context);
    }

    public FloatingKnowledgePointDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingKnowledgePointDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FloatingKnowledgePointDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected KnowledgeFrequencyView buildView() {
        KnowledgeFrequencyView view = new KnowledgeFrequencyView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Wrap-content size plus CENTER_IN_PARENT keeps the card small and in the middle of the
        // floating layer.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    public FloatingKnowledgePointDialogView setDetail(float countOfStar, String detail) {
        // setContent() runs first so that the card exists before getUniView() is used. Returning
        // this lets calls be chained.
        setContent();
        getUniView().setKpDetail(detail);
        getUniView().setRating(countOfStar);
        return this;
    }

    /**
     * Call after setDetail, which builds the card that getUniView() returns.
     */
    public void showRating(boolean show){
        getUniView().showRating(show);
    }
}
