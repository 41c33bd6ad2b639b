/*
 * Hosts the photo grid, laying out square items in a fixed number of columns sized from the
 * display, and forwards photo lists and selection queries to one adapter. The adapter is built in
 * the constructor, so setPhotos works before onCreateView, but onCreateView must run before any
 * item is bound because it calls adapter.initialize.
 */
package com.zaltenex.utils.photo;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltenex.liveclass.R;

import java.util.List;
import java.util.Map;

public class PhotoGridFragment extends Fragment {

    private RecyclerView gridView;
    private PhotoGridAdapter adapter;
    /**
     * Used both as the GridLayoutManager span count and as the divisor for the item size, so the
     * two stay in step.
     */
    private int columns = 5;

    public PhotoGridFragment() {
        adapter = new PhotoGridAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lc_photo_fragment_photo_grid, container, false);
        gridView = (RecyclerView)rootView.findViewById(R.id.lc_photo_grid);

        Context context = inflater.getContext();
        GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
        gridView.setLayoutManager(layoutManager);

        Point size = getDisplaySize();
        // Uses the shorter screen side, so five columns of this width fit across the screen in
        // either orientation.
        int itemSize = size.x < size.y ? size.x : size.y;
        // For example, a 1920 by 1080 display gives 1080 / 5 = 216 pixels per square item.
        itemSize /= columns;

        adapter.initialize(context, itemSize, itemSize);
        gridView.setAdapter(adapter);

        return rootView;
    }

    protected void setPhotos(List<String> photos) {
        adapter.setPhotos(photos);
    }

    protected Map<String, String> getSelectedPhotos() {
        return adapter.getSelectedPhotos();
    }

    private Point getDisplaySize() {
        // Needs the fragment attached to an activity, since getActivity returns null otherwise.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }
}
