/*
 * Shows solutions for a homework passed in the intent extras "data" and "title". It names the
 * first grid group after the title and asks the base class for statistics on the homework's
 * question ids. When convertData receives those statistics, it builds the solution list, filters
 * it through wrongIds for type 2, and jumps to the stored position for type 1.
 */
package com.android.tiku.pharmacist.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.tiku.pharmacist.dataconverter.SolutionDataConverter;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.model.DataToSolution;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.QuestionStatistic;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;

import java.util.HashMap;
import java.util.List;

/**
 * 课后作业
 */
public class HomeworkSolutionActivity extends BaseSolutionActivity implements IEnvironment {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate returns and before init starts any loading.
        current_type_from_act = 4;
        init();
    }

    private void init() {
        Intent intent = getIntent();
        dataToSolution = intent.getParcelableExtra("data");
        mTitle = intent.getStringExtra("title");
        // Overwrites only the first grid item's group name; absent or empty gridItems are skipped.
        if (dataToSolution != null&&dataToSolution.gridItems!=null&&dataToSolution.gridItems.size()>0) {
            dataToSolution.gridItems.get(0).groupName=mTitle;
        }
        if (dataToSolution != null && dataToSolution.homeinfo != null && dataToSolution.homeinfo.questionList != null) {
            getData();
        } else {
            showErrorPage(DataFailType.DATA_EMPTY);
        }
    }

    @Override
    public void convertData(HashMap<Long, QuestionStatistic> statisticses) {

        mData = SolutionDataConverter.getSolutionWrapperList(dataToSolution.homeinfo.questionList,
                                                             dataToSolution.homeworkAnswer.homeworkAnswerDetail,
                                                             statisticses, mTitle);
        //错题本的逻辑
        if (dataToSolution.type == 2) {
            mData = SolutionDataConverter.filterWrongSolution(mData, dataToSolution.wrongIds);
        }
        showSolution();
        // Runs after showSolution, so the pager position is set on the list just shown.
        if (dataToSolution.type == 1) {
            vpSolution.setCurrentItem(dataToSolution.position);
        }
    }

    private void getData() {
        List<Question> questions = dataToSolution.homeinfo.questionList;
        // An empty question list shows the empty-data page instead of requesting statistics, so no
        // request is made for zero questions.
        if (questions != null && questions.size() != 0) {
            showLoading();
            long[] ids = SolutionDataConverter.getQuesitonIds(questions);
            requestStatistic(ids);
        } else {
            showErrorPage(DataFailType.DATA_EMPTY);
        }
    }
}
