/*
 * Wraps a StickyGridHeadersSimpleAdapter in an inner adapter that lists every grid cell with its
 * kind and adapter position. That list is rebuilt when the adapter is set, when the column count
 * changes (including after auto_fit measuring) and when the data changes. A header takes the first
 * cell of its own row and is widened and shifted over the whole row, and filler cells pad header
 * rows and short item rows. Each filler measures the header or item it stands for, through a
 * height cache, so its row keeps the right height. Click positions and toAdapterPosition map grid
 * cells back to adapter positions.
 */
package com.android.tiku.architect.common.ui.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that puts a full-width header row before each run of items with the same header id
 * of a {@link StickyGridHeadersSimpleAdapter}, and leaves the rest of a run's last row empty.
 * Headers scroll with the items (the screens turn stickiness off). Item clicks report the
 * adapter's own positions.
 */
public class StickyGridHeadersGridView extends GridView {

    private boolean mAreHeadersSticky = true;
    private boolean mHeadersIgnorePadding;
    /**
     * Kept so that an adapter set later starts with this count; values of 0 or less, such as
     * auto_fit, wait for onMeasure.
     */
    private int mRequestedColumns;
    private Wrapper mWrapper;
    /**
     * Width from the last measure, used for header width before layout gives a real width.
     */
    private int mWidthSize;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAreHeadersSticky(boolean useStickyHeaders) {
        mAreHeadersSticky = useStickyHeaders;
    }

    public boolean areHeadersSticky() {
        return mAreHeadersSticky;
    }

    /**
     * Whether a header spans the grid's padding too.
     */
    public void setHeadersIgnorePadding(boolean ignorePadding) {
        mHeadersIgnorePadding = ignorePadding;
        requestLayout();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mRequestedColumns = numColumns;
        // Non-positive counts leave the cells as they are until onMeasure learns the real count.
        if (mWrapper != null && numColumns > 0) {
            mWrapper.setNumColumns(numColumns);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            mWrapper = new Wrapper((StickyGridHeadersSimpleAdapter) adapter);
            mWrapper.mNumColumns = mRequestedColumns > 0 ? mRequestedColumns : 1;
            // Rebuilt before the grid sees the adapter, so its first count already includes
            // headers and fillers.
            mWrapper.rebuild();
            super.setAdapter(mWrapper);
        } else {
            mWrapper = null;
            // Other adapters pass through unchanged, and position mapping becomes the identity.
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unspecified = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        if (unspecified) {
            // in a list's header (the report's) the grid is as tall as all its rows
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto_fit the number of columns is known only now.
        if (mWrapper != null && getNumColumns() > 0 && getNumColumns() != mWrapper.mNumColumns) {
            mWrapper.setNumColumns(getNumColumns());
            // Measured again because the rebuild changed the cell list.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        if (unspecified && mWrapper != null) {
            // The height becomes the sum of all rows instead of GridView's own result.
            setMeasuredDimension(getMeasuredWidth(), getRowsHeight());
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Headers and fillers map to -1 and never reach the listener.
                int original = mWrapper == null ? position : mWrapper.toAdapterPosition(position);
                if (original >= 0) {
                    listener.onItemClick(parent, view, original, id);
                }
            }
        });
    }

    /**
     * The adapter's position shown at the given grid position, or -1 for a header or an empty
     * cell.
     */
    public int toAdapterPosition(int gridPosition) {
        return mWrapper == null ? gridPosition : mWrapper.toAdapterPosition(gridPosition);
    }

    /** One cell of the grid: a header, an empty cell of a header row, an item or an empty cell. */
    private static final int CELL_HEADER = 0;
    private static final int CELL_HEADER_FILLER = 1;
    /**
     * Kinds below CELL_ITEM are header kinds; getFillerHeight relies on this order.
     */
    private static final int CELL_ITEM = 2;
    private static final int CELL_ITEM_FILLER = 3;

    private class Wrapper extends BaseAdapter {
        private final StickyGridHeadersSimpleAdapter mAdapter;
        /**
         * Starts at 1 so that rebuild never divides by zero.
         */
        private int mNumColumns = 1;
        /** Per grid position: its kind and the adapter position it stands for. */
        private final List<int[]> mCells = new ArrayList<int[]>();
        /**
         * Measured heights keyed by adapter position for items and by -1 minus position for
         * headers, so the two never clash; cleared on each rebuild.
         */
        private final SparseIntArray mHeights = new SparseIntArray();

        Wrapper(StickyGridHeadersSimpleAdapter adapter) {
            mAdapter = adapter;
            // Keeps the cell list in step with the adapter and forwards the change to the grid.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                    notifyDataSetInvalidated();
                }
            });
        }

        void setNumColumns(int numColumns) {
            mNumColumns = numColumns;
            rebuild();
            notifyDataSetChanged();
        }

        /**
         * Example with 3 columns and header ids [a,a,a,a,b]: header a plus 2 fillers, 4 items, 2
         * item fillers, then header b plus 2 fillers, 1 item and 2 fillers, giving 15 cells; each
         * run fills whole rows, so every header starts at column 0.
         */
        void rebuild() {
            mCells.clear();
            mHeights.clear();
            int count = mAdapter.getCount();
            int start = 0;
            while (start < count) {
                long headerId = mAdapter.getHeaderId(start);
                int end = start + 1;
                // Runs are consecutive only: equal ids separated by another id form separate
                // sections.
                while (end < count && mAdapter.getHeaderId(end) == headerId) {
                    end++;
                }
                mCells.add(new int[]{CELL_HEADER, start});
                for (int i = 1; i < mNumColumns; i++) {
                    mCells.add(new int[]{CELL_HEADER_FILLER, start});
                }
                for (int i = start; i < end; i++) {
                    mCells.add(new int[]{CELL_ITEM, i});
                }
                // The outer modulo makes a full last row need none: 6 items in 3 columns give
                // (3-0)%3 = 0, while 4 give 2.
                int rest = (mNumColumns - (end - start) % mNumColumns) % mNumColumns;
                for (int i = 0; i < rest; i++) {
                    // Fillers point at the run's last item, whose height they copy.
                    mCells.add(new int[]{CELL_ITEM_FILLER, end - 1});
                }
                start = end;
            }
        }

        int toAdapterPosition(int position) {
            // The position must be below getCount(); List.get throws otherwise.
            int[] cell = mCells.get(position);
            return cell[0] == CELL_ITEM ? cell[1] : -1;
        }

        @Override
        public int getCount() {
            return mCells.size();
        }

        @Override
        public Object getItem(int position) {
            int original = toAdapterPosition(position);
            return original < 0 ? null : mAdapter.getItem(original);
        }

        @Override
        public long getItemId(int position) {
            int original = toAdapterPosition(position);
            return original < 0 ? -1 : mAdapter.getItemId(original);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Headers and fillers are disabled, so not all items are.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int original = toAdapterPosition(position);
            return original >= 0 && mAdapter.isEnabled(original);
        }

        @Override
        public int getViewTypeCount() {
            // Two types beyond the adapter's own, one for header cells and one for fillers, so
            // recycling never hands an item view to a header.
            return mAdapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] cell = mCells.get(position);
            switch (cell[0]) {
                case CELL_ITEM:
                    return mAdapter.getItemViewType(cell[1]);
                case CELL_HEADER:
                    return mAdapter.getViewTypeCount();
                default:
                    // Both filler kinds share one type because both use FillerCell.
                    return mAdapter.getViewTypeCount() + 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] cell = mCells.get(position);
            switch (cell[0]) {
                case CELL_ITEM:
                    return mAdapter.getView(cell[1], convertView, parent);
                case CELL_HEADER: {
                    // A recycled header cell passes its current child to the adapter, and the
                    // child is replaced only when the adapter returns a different view.
                    HeaderCell header = convertView instanceof HeaderCell
                            ? (HeaderCell) convertView : new HeaderCell(getContext());
                    View old = header.getChildCount() > 0 ? header.getChildAt(0) : null;
                    View view = mAdapter.getHeaderView(cell[1], old, StickyGridHeadersGridView.this);
                    if (view != old) {
                        header.removeAllViews();
                        header.addView(view);
                    }
                    return header;
                }
                default: {
                    FillerCell filler = convertView instanceof FillerCell
                            ? (FillerCell) convertView : new FillerCell(getContext());
                    // Must be set on every bind because a recycled filler moves to new positions
                    // and measures by this index.
                    filler.mPosition = position;
                    return filler;
                }
            }
        }

        /**
         * The height a filler cell must take so that its row is as high as the header or item it
         * stands beside: a GridView sizes each row by its last cell.
         */
        int getFillerHeight(int position) {
            // Header kinds measure a fresh header view at header width, and items a fresh item
            // view at column width, with unconstrained height; e.g. a header at adapter position 4
            // is cached under -5.
            int[] cell = mCells.get(position);
            int key = cell[0] < CELL_ITEM ? -1 - cell[1] : cell[1];
            int height = mHeights.get(key, -1);
            if (height < 0) {
                View view = cell[0] < CELL_ITEM
                        ? mAdapter.getHeaderView(cell[1], null, StickyGridHeadersGridView.this)
                        : mAdapter.getView(cell[1], null, StickyGridHeadersGridView.this);
                int width = cell[0] < CELL_ITEM ? getHeaderWidth() : getColumnWidth();
                // A view made with a null convertView is detached, so it gets layout params here
                // before measuring.
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = view.getMeasuredHeight();
                mHeights.put(key, height);
            }
            return height;
        }
    }

    /** Height of all rows, each as high as its last cell, as the grid lays them out. */
    private int getRowsHeight() {
        // Visits the last cell of each row: 15 cells in 3 columns give positions 2, 5, 8, 11 and
        // 14, so 5 rows and 4 spacings; rebuild makes the count a multiple of the columns.
        int height = getPaddingTop() + getPaddingBottom();
        int count = mWrapper.getCount();
        int columns = mWrapper.mNumColumns;
        for (int last = columns - 1; last < count; last += columns) {
            height += mWrapper.getFillerHeight(last);
            if (last + 1 < count) {
                height += getVerticalSpacing();
            }
        }
        return height;
    }

    private int getHeaderWidth() {
        // Before the first layout getWidth() is 0, so the measured width stands in.
        int width = getWidth() > 0 ? getWidth() : mWidthSize;
        return Math.max(mHeadersIgnorePadding ? width : width - getPaddingLeft() - getPaddingRight(), 0);
    }

    /** Holds a header and spans it over the whole row. */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the single-column width the grid offers and takes the whole row's width, at
            // the header's own height.
            super.onMeasure(MeasureSpec.makeMeasureSpec(getHeaderWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Shifts the cell from its column's left back to the padding edge, or to the grid's
            // edge when padding is ignored; e.g. with left 16 and padding 16 the shift is 0, and
            // -16 when padding is ignored.
            setTranslationX((mHeadersIgnorePadding ? 0 : StickyGridHeadersGridView.this.getPaddingLeft()) - left);
        }
    }

    /** An empty cell as high as the header or item beside it. */
    private class FillerCell extends View {
        int mPosition;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = mWrapper == null ? 0 : mWrapper.getFillerHeight(mPosition);
            // The width comes from the grid's column and the height from the row's header or item.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
