/*
 * Handles a tap in the question box list by making that box the current one. It saves the box's id
 * and category id to preferences, updates the selection and the title, and calls access$4400. It
 * then runs the update check when access$4900 allows it, closes the drawer, and calls
 * onBoxSelected.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;

class HomeActivity_$7 implements AdapterView.OnItemClickListener {
    final HomeActivity_ activity;

    HomeActivity_$7(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.questionBoxAdapter.setSelectedPosition(position);
        EduPrefStore.getInstance().setBoxId(this.activity, "" + ((QuestionBox) this.activity.questionBoxes.get(position)).getId());
        EduPrefStore.getInstance().setCategoryId(this.activity, "" + ((QuestionBox) this.activity.questionBoxes.get(position)).getCategory_id());
        this.activity.mTvTitle.setText(((QuestionBox) this.activity.questionBoxes.get(position)).getName());
        HomeActivity_.access$4400(this.activity, position);
        if (HomeActivity_.access$4900(this.activity, ((QuestionBox) this.activity.questionBoxes.get(position)).getId().toString())) {
            this.activity.checkBoxUpdate();
        }
        // selectedBoxPosition is updated only after access$4400 and the update check have run, so
        // both of them execute while the field still holds the previous selection.
        this.activity.selectedBoxPosition = position;
        this.activity.mDrawer.closeDrawer(3);
        this.activity.onBoxSelected();
    }
}
