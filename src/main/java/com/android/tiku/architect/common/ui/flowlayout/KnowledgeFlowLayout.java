/*
 * KnowledgeFlowLayout supplies FlowLayout with an adapter for KnowledgePoint items. getAdapter
 * wraps the list it receives in an InnerAdapter, and that adapter's getBtnText returns the text
 * shown for each item.
 */
package com.android.tiku.architect.common.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.android.tiku.architect.model.KnowledgePoint;

import java.util.List;

/**
 * Flow of KnowledgePoint tags, each labelled with the point's name field.
 */
public class KnowledgeFlowLayout extends FlowLayout<KnowledgePoint> {


    public KnowledgeFlowLayout(Context context) {
        super(context);
    }

    public KnowledgeFlowLayout(Context context, AttributeSet attSet) {
        super(context, attSet);
    }

    public KnowledgeFlowLayout(Context context, AttributeSet attSet, int defStule) {
        super(context, attSet, defStule);
    }


    /**
     * Each call builds a new adapter over the list passed in, so nothing is kept between calls.
     */
    @Override
    protected FlowLayoutAdapter getAdapter(List<KnowledgePoint> arrT) {
        return new InnerAdapter(arrT);
    }

    /**
     * This is a non-static inner class, so each adapter holds a reference to its enclosing layout.
     */
    private class InnerAdapter extends FlowLayoutAdapter {

        public InnerAdapter(List<KnowledgePoint> items) {
            super(items);
        }

        @Override
        protected CharSequence getBtnText(KnowledgePoint knowledgePoint) {
            // Each item in the list must be non-null.
            return knowledgePoint.name;
        }
    }
}
