package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Question;

import java.util.List;

/**
 * Handles the result of loading one question by id and passes the first question to the activity.
 */
class QRSolutionActivity$1 implements IBaseLoadHandler {

	final QRSolutionActivity activity;

	QRSolutionActivity$1(QRSolutionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataBack(Object data) {
		// The loader is expected to deliver a List of Question. Any other type fails at the cast.
		List<Question> questionList = (List<Question>) data;

		if (questionList == null || questionList.size() == 0) {
			onDataFail(DataFailType.DATA_EMPTY);
			return;
		}

		activity.question = questionList.get(0);

		// Media lists are parsed before the topic check, so question.videos is ready when
		// setupListeners plays video.
		ExerciseDataConverter.parseMediaLists(activity.question);

		// A question with no topics counts as empty data, because setupListeners reads
		// topic_list.size().
		if (activity.question != null && activity.question.topic_list != null
				&& activity.question.topic_list.size() != 0) {
			activity.setupListeners();
		} else {
			onDataFail(DataFailType.DATA_EMPTY);
		}
	}

	@Override
	public void onDataFail(DataFailType failType) {
		activity.hideLoading();
		activity.showErrorPage();
	}

}
