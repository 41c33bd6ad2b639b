/*
 * Grid adapter over a list of courses. Each cell is inflated once from item_menu and reused; it
 * gets the course name and either the course picture loaded by Picasso or the launcher icon when
 * there is no picture.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.architect.model.CourseBanner;
import com.android.tiku.pharmacist.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The union home's grid of the courses related to the current box: each cell shows a course's
 * picture and name.
 */
public class HomeCourseGridViewAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's own list, not a copy; changes to it show after notifyDataSetChanged.
     */
    private final List<CourseBanner> courses;

    /**
     * Private, so instances come only from newInstance.
     */
    private HomeCourseGridViewAdapter(Context context, List<CourseBanner> courses) {
        this.context = context;
        this.courses = courses;
    }

    /**
     * boxId names the box the courses were loaded for; the list already holds only that box's.
     */
    public static HomeCourseGridViewAdapter newInstance(Context context, List<CourseBanner> courses, String boxId) {
        // boxId does not reach the adapter; only the context and list are kept.
        return new HomeCourseGridViewAdapter(context, courses);
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public CourseBanner getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its inflated views; only the text and image are reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        }
        CourseBanner course = courses.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(course.name);
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_img);
        // A null or empty address shows the launcher icon. A failed load falls back to the same
        // icon through error().
        if (!TextUtils.isEmpty(course.image)) {
            Picasso.with(context).load(course.image).error(R.mipmap.ic_launcher).into(image);
        } else {
            // Set explicitly so a recycled cell does not keep the previous course's picture.
            image.setImageResource(R.mipmap.ic_launcher);
        }
        return convertView;
    }
}
