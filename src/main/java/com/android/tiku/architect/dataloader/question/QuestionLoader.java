/*
 * Loads questions in batches around a requested question, taken from a fixed list of ids. Each id
 * is wrapped as a QId holding the id and its position, and it stays in mAllIds until it is
 * requested. loadQuestion builds a window of ids around the target, removes the window from
 * mAllIds and passes it to QuestionDataLoader along with the box id. Each batch gets its own
 * LoadHandler, which forwards a non-empty question list to the caller's handler. On failure or an
 * empty result, it puts the batch back into mAllIds, sorted by position, so those ids can be
 * requested again.
 */
package com.android.tiku.architect.dataloader.question;

import android.content.Context;

import com.android.tiku.architect.dataloader.QuestionDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionLoader {
    private IEnvironment mIEnvironment;
    private IBaseLoadHandler mIBaseLoadHandler;
    private List<QId> mAllIds = new ArrayList<QId>();
    private Context mContext;
    private String mBoxId;
    private static QuestionLoader sInstance;
    private int mRequestQNum;
    /**
     * Default batch size, and also the remaining-id threshold below which every remaining id is
     * requested at once.
     */
    private final int Q_NUM_EACH_REQUEST = 10;

    public QuestionLoader(Context context, IEnvironment iEnvironment, List<Long> qids, IBaseLoadHandler iBaseLoadHandler) {
        mRequestQNum = Q_NUM_EACH_REQUEST;
        mContext = context;
        mIEnvironment = iEnvironment;
        mIBaseLoadHandler = iBaseLoadHandler;
        // The box id is later passed to Long.parseLong, so it must hold a numeric string.
        mBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(context);
        idsToQIds(qids);
    }

    public QuestionLoader(Context context, IEnvironment iEnvironment, List<Long> qids, int q_num, IBaseLoadHandler iBaseLoadHandler) {
        this(context, iEnvironment, qids, iBaseLoadHandler);
        // Only the batch size changes; the threshold at the size check still uses
        // Q_NUM_EACH_REQUEST.
        mRequestQNum = q_num;
    }

    /**
     * Loads from the given box instead of the current one.
     */
    public QuestionLoader(Context context, IEnvironment iEnvironment, List<Long> qids, int q_num, IBaseLoadHandler iBaseLoadHandler, String boxId) {
        this(context, iEnvironment, qids, q_num, iBaseLoadHandler);
        mBoxId = boxId;
    }

    public void loadQuestion(long qid) {
        // The index 0 does not matter for the lookup, because QId equality compares only the id.
        QId questionId = new QId(qid, 0);
        // A request is made only if the id is still waiting in mAllIds; ids already sent out are
        // skipped.
        if (!isQLoadedOrLoading(questionId)) {
            createRequest(questionId);
        }
    }

    private void createRequest(QId qid) {
        RequestModel requestModel = new RequestModel();
        // When 10 or fewer ids remain, all of them are requested and removed from mAllIds.
        if (mAllIds.size() <= Q_NUM_EACH_REQUEST) {
            requestModel.mRequestedIds.addAll(mAllIds);
            mAllIds.removeAll(requestModel.mRequestedIds);
        } else {
            // With 30 ids and a batch size of 10: a target at position 3 gives start -2, clamped
            // to 0, and end 10. A target at 28 gives start 23 and end 33, clamped to 30, so only 7
            // ids are sent.
            int index = mAllIds.indexOf(qid);
            int startIndex = index - mRequestQNum / 2;
            if (startIndex < 0) {
                startIndex = 0;
            }
            int endIndex = startIndex + mRequestQNum;
            if (endIndex >= mAllIds.size()) {
                endIndex = mAllIds.size();
            }
            // The subList view is copied into the request before removeAll changes mAllIds, which
            // would invalidate the view.
            requestModel.mRequestedIds.addAll(mAllIds.subList(startIndex, endIndex));
            mAllIds.removeAll(requestModel.mRequestedIds);
        }

        requestQuestion(requestModel);
    }

    private void requestQuestion(RequestModel requestModel) {
        // If nothing was selected, no loader call or handler is created.
        if (requestModel.mRequestedIds.size() == 0) {
            return;
        }
        LoadHandler loadHandler = new LoadHandler(requestModel);
        QuestionDataLoader.getInstance().loadQuestionsByIds(mContext, mIEnvironment, loadHandler, Long.parseLong(mBoxId), qIdsToArray(requestModel.mRequestedIds));
    }

    private boolean isQLoadedOrLoading(QId questionId) {
        // An id is counted as loaded or loading once it is gone from mAllIds, because each sent
        // batch is removed from it.
        return !mAllIds.contains(questionId);
    }

    private void idsToQIds(List<Long> qids) {
        for(int i = 0; i < qids.size(); i++){
            // The list position is stored as index, so failed batches can be put back into their
            // original order.
            QId qId = new QId(qids.get(i), i);
            mAllIds.add(qId);
        }
    }

    private long[] qIdsToArray(List<QId> qids){
        long[] ids = new long[qids.size()];
        for(int i = 0; i < qids.size(); i++){
            ids[i] = qids.get(i).id;
        }
        return ids;
    }

    private class LoadHandler implements IBaseLoadHandler {
        RequestModel mRequestModel;

        public LoadHandler(RequestModel requestModel) {
            mRequestModel = requestModel;
        }

        @Override
        public void onDataBack(Object data) {
            // The cast is unchecked, so the loader must deliver a List of Question.
            List<Question> questions = (List<Question>) data;
            if (questions == null || questions.size() == 0) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            mIBaseLoadHandler.onDataBack(questions);
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {
            // Returning the batch makes its ids requestable again, and sorting by index restores
            // the positional order that the window calculation relies on.
            mAllIds.addAll(mRequestModel.mRequestedIds);
            Collections.sort(mAllIds);
            mIBaseLoadHandler.onDataFail(dataFailType);
        }
    }

    private class RequestModel {
        public List<QId> mRequestedIds = new ArrayList<QId>();
    }

    private class QId implements Comparable<QId> {
        int index;
        long id;

        public QId(long id, int index) {
            this.id = id;
            this.index = index;
        }

        @Override
        public int compareTo(QId another) {
            // Sorts by original list position, while equals matches by id only.
            return index - another.index;
        }

        @Override
        public boolean equals(Object o) {
            QId qId = (QId) o;
            return qId.id == id;
        }
    }
}
