/*
 * Routes a tap on a home item to the screen for that feature, chosen by the item's string id "1"
 * to "12" rather than by its position. For most ids it first reports a named event to both
 * analytics services, MobclickAgent and HiidoUtil, and then calls the matching ActUtils method. It
 * passes the item's display name to the targets that take one. Ids outside that set are ignored.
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

class HomeActivity_$2 implements AdapterView.OnItemClickListener {
    final HomeActivity_ activity;

    HomeActivity_$2(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes homeItems directly, so the adapter must be showing this same list in
        // the same order.
        HomeItem homeItem = (HomeItem) this.activity.homeItems.get(position);
        // A switch on a String compares with equals, so ids must match exactly; for example "01"
        // falls to default and does nothing.
        switch (homeItem.getId()) {
            case "1":
                MobclickAgent.onEvent(this.activity, "Intelligent_practice");
                HiidoUtil.onEvent(this.activity, "Intelligent_practice");
                String name = homeItem.getName();
                if (TextUtils.isEmpty(EduPrefStore.getInstance().getIntelligentPracticeSetting(this.activity))) {
                    ActUtils.toIntelligentPractice(this.activity, 0, 0, 0, 0, 1, name, false);
                    return;
                } else {
                    ActUtils.toIntelligentPractice(this.activity, 0, 0, 0, 0, 1, name, false);
                    return;
                }
            case "2":
                MobclickAgent.onEvent(this.activity, "Chapter_practice");
                HiidoUtil.onEvent(this.activity, "Chapter_practice");
                // Chapter practice also receives the activity's current chapterPracticeExtra
                // value.
                ActUtils.toChapterPractice(this.activity, homeItem.getName(), this.activity.chapterPracticeExtra, false);
                return;
            case "3":
                // Items 3, 7, 8, 10, 11 and 12 open their screens without logging any analytics
                // event.
                ActUtils.toHomeItemThree(this.activity, homeItem.getName(), false);
                return;
            case "4":
                MobclickAgent.onEvent(this.activity, "Bo_parsing");
                HiidoUtil.onEvent(this.activity, "Bo_parsing");
                ActUtils.toBoParsing(this.activity, homeItem.getName(), false);
                return;
            case "5":
                MobclickAgent.onEvent(this.activity, "practice_test");
                HiidoUtil.onEvent(this.activity, "practice_test");
                ActUtils.toPracticeTest(this.activity, homeItem.getName(), false);
                return;
            case "6":
                MobclickAgent.onEvent(this.activity, "Practice_records");
                HiidoUtil.onEvent(this.activity, "Practice_records");
                ActUtils.toPracticeRecords(this.activity, false);
                return;
            case "7":
                ActUtils.toHomeItemSeven(this.activity, false);
                return;
            case "8":
                ActUtils.toHomeItemEight(this.activity, false);
                return;
            case "9":
                MobclickAgent.onEvent(this.activity, "jingjiang_course");
                HiidoUtil.onEvent(this.activity, "jingjiang_course");
                ActUtils.toJingjiangCourse(this.activity, false);
                return;
            case "10":
                ActUtils.toHomeItemTen((Context) this.activity, false);
                return;
            case "11":
                ActUtils.toHomeItemEleven(this.activity, homeItem.getName(), false);
                return;
            case "12":
                ActUtils.toHomeItemTwelve(this.activity, homeItem.getName(), false);
                return;
            default:
                return;
        }
    }
}
