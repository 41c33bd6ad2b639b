/*
 * Switches the current subject when a box is tapped in the slide menu. It marks the row as
 * selected and saves the box and category ids as strings in EduPrefStore. It sets the title, calls
 * access$4400, and reloads the home items only when access$4900 returns true for the new id.
 * Finally it stores the index, closes the drawer, and passes the id to access$5200.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.HiidoUtil;
import com.umeng.analytics.MobclickAgent;

class HomeActivityForUnion$7 implements AdapterView.OnItemClickListener {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$7(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        MobclickAgent.onEvent(this.homeActivity, "Slide_SwitchSubject");
        HiidoUtil.reportEvent(this.homeActivity, "Slide_SwitchSubject");
        this.homeActivity.slideMenuAdapter.setSelectedIndex(position);
        // The ids are saved before access$4400 and loadHomeItems run, so any code that reads the
        // current box from EduPrefStore already sees the new selection.
        EduPrefStore.getInstance().setCurrentQuestionBoxId(this.homeActivity, "" + ((QuestionBox) this.homeActivity.questionBoxes.get(position)).getId());
        EduPrefStore.getInstance().setCurrentQuestionCategoryId(this.homeActivity, "" + ((QuestionBox) this.homeActivity.questionBoxes.get(position)).getCategory_id());
        this.homeActivity.mTvTitle.setText(((QuestionBox) this.homeActivity.questionBoxes.get(position)).getName());
        HomeActivityForUnion.access$4400(this.homeActivity, position);
        // The id is turned into a string with toString here, which gives the same text as the "" +
        // id used for the saved preference above.
        String id = ((QuestionBox) this.homeActivity.questionBoxes.get(position)).getId().toString();
        if (HomeActivityForUnion.access$4900(this.homeActivity, id)) {
            this.homeActivity.loadHomeItems();
        }
        // currentBoxIndex is updated only after the access$4900 check and the reload. Code running
        // before this line still sees the previous index.
        this.homeActivity.currentBoxIndex = position;
        this.homeActivity.mDrawer.closeDrawer(3);
        HomeActivityForUnion.access$5200(this.homeActivity, id);
    }
}
