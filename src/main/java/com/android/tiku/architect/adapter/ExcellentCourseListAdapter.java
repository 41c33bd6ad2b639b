/*
 * Shows a list of courses as rows with an image, a title and, for free courses, a label image.
 * Both images are resolved at bind time from mipmap resource names carried in each course. getView
 * reuses rows through a ViewHolder stored in the view's tag and rebinds the shown fields on every
 * call.
 */
package com.android.tiku.architect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.architect.model.ExcellentCourse;
import com.android.tiku.pharmacist.R;

import java.util.List;

public class ExcellentCourseListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so later changes to the caller's list show once the adapter is notified.
     */
    private List<ExcellentCourse> courses;

    private LayoutInflater inflater;

    public ExcellentCourseListAdapter(Context context, List<ExcellentCourse> courses) {
        this.context = context;
        this.courses = courses;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    public ExcellentCourse getCourse(int position) {
        return courses.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent; the row is tagged with its holder so later calls skip the
            // findViewById lookups.
            convertView = inflater.inflate(R.layout.item_menu, null);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.mark = (ImageView) convertView.findViewById(R.id.iv_mark);
            holder.rightDriver = convertView.findViewById(R.id.v_dirver_right);
            holder.bottomDriver = convertView.findViewById(R.id.v_dirver_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is passed straight to List.get, so it must lie within the list.
        ExcellentCourse course = getCourse(position);

        // A null course leaves the row showing whatever its recycled view last held.
        if (null != course){
            String imgName = course.imgName;

            // 按名称查找mipmap资源
            int img_resId = context.getResources().getIdentifier(imgName, "mipmap", context.getPackageName());
            // getIdentifier returns 0 when no mipmap has that name.
            holder.image.setImageResource(img_resId);
            holder.title.setText(course.item_name);
            // Only courses with isFree == 1 get the label. mark is made visible here for those and
            // hidden otherwise, so a recycled row does not keep an earlier mark state.
            if(course.isFree==1){
                //显示标签
                int label_img_resId = context.getResources().getIdentifier(course.labelImgName, "mipmap", context.getPackageName());
                holder.mark.setVisibility(View.VISIBLE);
                holder.mark.setImageResource(label_img_resId);
            } else {
                holder.mark.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views, found once when the row is inflated.
     */
    class ViewHolder{
        public TextView title;
        public ImageView image;
        public ImageView mark;
        public View rightDriver;
        public View bottomDriver;
    }
}
