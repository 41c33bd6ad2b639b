/*
 * Handles taps on the home grid by mapping the tapped item's string id to a screen. The item is
 * read from the activity's homeItems at the tapped position. Most cases first report the same
 * event names to both MobclickAgent and HiidoUtil, then open their target through ActUtils. Ids
 * outside "1" to "12" are ignored.
 */
package com.android.tiku.architect.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.umeng.analytics.MobclickAgent;

class HomeActivityForUnion$2 implements AdapterView.OnItemClickListener {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$2(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is used directly as an index into homeItems, so the grid must show
        // homeItems in the same order as the list.
        HomeItem homeItem = (HomeItem) this.homeActivity.homeItems.get(position);
        // The switch uses the string id, not the position. Reordering the grid therefore does not
        // change where an item leads, and a null id throws before any case is chosen.
        switch (homeItem.getId()) {
            case "1":
                MobclickAgent.onEvent(this.homeActivity, "Intelligent_practice");
                HiidoUtil.reportEvent(this.homeActivity, "Intelligent_practice");
                MobclickAgent.onEvent(this.homeActivity, "Home_ZT_Smart");
                HiidoUtil.reportEvent(this.homeActivity, "Home_ZT_Smart");
                String name = homeItem.getName();
                if (!TextUtils.isEmpty(EduPrefStore.getInstance().getCategoryName(this.homeActivity))) {
                }
                // The item's display name is passed on as the title of the exercise screen; the
                // other arguments are fixed.
                ActUtils.openExercise(this.homeActivity, 0L, 0, 0, 0, 1, name, false);
                return;
            case "2":
                MobclickAgent.onEvent(this.homeActivity, "Chapter_practice");
                HiidoUtil.reportEvent(this.homeActivity, "Chapter_practice");
                MobclickAgent.onEvent(this.homeActivity, "Home_ZT_Chapter");
                HiidoUtil.reportEvent(this.homeActivity, "Home_ZT_Chapter");
                // chapterExtra is read from the activity at tap time, so whatever value it holds
                // at that moment is forwarded to the chapter screen.
                ActUtils.openChapterExercise(this.homeActivity, homeItem.getName(), this.homeActivity.chapterExtra, false);
                return;
            case "3":
                // Items "3", "10", "11" and "12" open their screens without reporting any
                // analytics event.
                ActUtils.openHotVideo(this.homeActivity, homeItem.getName(), false);
                return;
            case "4":
                MobclickAgent.onEvent(this.homeActivity, "Bo_parsing");
                HiidoUtil.reportEvent(this.homeActivity, "Bo_parsing");
                MobclickAgent.onEvent(this.homeActivity, "Home_ZT_Zhenti");
                HiidoUtil.reportEvent(this.homeActivity, "Home_ZT_Zhenti");
                ActUtils.openHistoryReal(this.homeActivity, homeItem.getName(), false);
                return;
            case "5":
                MobclickAgent.onEvent(this.homeActivity, "practice_test");
                HiidoUtil.reportEvent(this.homeActivity, "practice_test");
                MobclickAgent.onEvent(this.homeActivity, "Home_ZT_Moni");
                HiidoUtil.reportEvent(this.homeActivity, "Home_ZT_Moni");
                ActUtils.openSimulExam(this.homeActivity, homeItem.getName(), false);
                return;
            case "6":
                MobclickAgent.onEvent(this.homeActivity, "Practice_records");
                HiidoUtil.reportEvent(this.homeActivity, "Practice_records");
                MobclickAgent.onEvent(this.homeActivity, "Home_FX_Record");
                HiidoUtil.reportEvent(this.homeActivity, "Home_FX_Record");
                ActUtils.openExerciseRecord(this.homeActivity, false);
                return;
            case "7":
                MobclickAgent.onEvent(this.homeActivity, "Home_FX_Wrong");
                HiidoUtil.reportEvent(this.homeActivity, "Home_FX_Wrong");
                ActUtils.openReviewProblem(this.homeActivity, false);
                return;
            case "8":
                MobclickAgent.onEvent(this.homeActivity, "Home_FX_Collect");
                HiidoUtil.reportEvent(this.homeActivity, "Home_FX_Collect");
                ActUtils.openCollectList(this.homeActivity, false);
                return;
            case "9":
                MobclickAgent.onEvent(this.homeActivity, "jingjiang_course");
                HiidoUtil.reportEvent(this.homeActivity, "jingjiang_course");
                ActUtils.openExcellentCourse(this.homeActivity, false);
                return;
            case "10":
                // The cast to Context selects the openQRScan overload that takes a Context.
                ActUtils.openQRScan((Context) this.homeActivity, false);
                return;
            case "11":
                ActUtils.openIntensivelyTeach(this.homeActivity, homeItem.getName(), false);
                return;
            case "12":
                ActUtils.openHighFrequency(this.homeActivity, homeItem.getName(), false);
                return;
            // Unknown ids fall through to here and do nothing. This leaves no crash and no event
            // when the server sends an id this switch does not know.
            default:
                return;
        }
    }
}
