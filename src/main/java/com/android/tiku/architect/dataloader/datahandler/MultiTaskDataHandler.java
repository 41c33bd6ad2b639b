/*
 * Collects answer results from several parallel load tasks into one PaperUserAnswer and reports
 * the outcome to a subclass. Each task calls onDataBack, which merges its detail and statistics
 * maps into mPaperUserAnswer by key, so a later entry replaces an earlier one with the same key.
 * An atomic counter counts these callbacks, and when it reaches the total given to setTaskCount,
 * mDone is set and onDataAllBack runs. A failure, or an exception while merging, goes to
 * onDataFail, which passes it on to onAllDataFail only while mDone is still false.
 */
package com.android.tiku.architect.dataloader.datahandler;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.PaperAnswerDetail;
import com.android.tiku.architect.model.PaperUserAnswer;
import com.android.tiku.architect.model.UserQuestionAnswerStatistics;
import com.android.tiku.architect.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MultiTaskDataHandler implements IBaseLoadHandler {
    /**
     * Number of task callbacks expected; it must be set through setTaskCount before the first
     * result arrives.
     */
    private int count;
    protected AtomicBoolean mDone = new AtomicBoolean(false);
    /**
     * Counts results received so far; the count is taken by incrementAndGet, so it starts at 1 for
     * the first callback.
     */
    private AtomicInteger selfCountInteger = new AtomicInteger(0);
    protected PaperUserAnswer mPaperUserAnswer = new PaperUserAnswer();
    protected String qId;

    /**
     * Both constructors make sure the two maps exist before any merge, so the results can be added
     * straight into them.
     */
    protected MultiTaskDataHandler() {
        if (mPaperUserAnswer.userAnswerDetailList == null) {
            mPaperUserAnswer.userAnswerDetailList = new HashMap<String, PaperAnswerDetail>();
        }

        if (mPaperUserAnswer.qstatic == null) {
            mPaperUserAnswer.qstatic = new HashMap<String, UserQuestionAnswerStatistics>();
        }
    }

    public MultiTaskDataHandler(String qId) {
        this.qId = qId;

        if (mPaperUserAnswer.userAnswerDetailList == null) {
            mPaperUserAnswer.userAnswerDetailList = new HashMap<String, PaperAnswerDetail>();
        }

        if (mPaperUserAnswer.qstatic == null) {
            mPaperUserAnswer.qstatic = new HashMap<String, UserQuestionAnswerStatistics>();
        }
    }

    public void setTaskCount(int count) {
        this.count = count;
    }

    @Override
    public void onDataBack(Object object) {
        LogUtils.d(this, "MultiTaskDataHandler onDataBack");
        try {
            // A payload of another type throws ClassCastException here, which the catch turns into
            // DATA_FAIL.
            PaperUserAnswer pua = (PaperUserAnswer) object;

            if(mPaperUserAnswer.userAnswerDetailList == null){
                mPaperUserAnswer.userAnswerDetailList = new HashMap<String, PaperAnswerDetail>();
            }

            if(mPaperUserAnswer.qstatic == null){
                mPaperUserAnswer.qstatic = new HashMap<String, UserQuestionAnswerStatistics>();
            }

            if (pua.userAnswerDetailList != null) {
                for(Map.Entry<String, PaperAnswerDetail> entry : pua.userAnswerDetailList.entrySet()){
                    mPaperUserAnswer.userAnswerDetailList.put(entry.getKey(), entry.getValue());
                }
            }

            if (pua.qstatic != null) {
                for(Map.Entry<String, UserQuestionAnswerStatistics> entry : pua.qstatic.entrySet()){
                    mPaperUserAnswer.qstatic.put(entry.getKey(), entry.getValue());
                }
            }

            int puaStaticSize = pua.qstatic == null ? 0 : pua.qstatic.size();
            // Completion fires only on the callback whose count equals count exactly; with count
            // 3, the third result triggers it. If count is still 0, the counter never matches.
            if (count == selfCountInteger.incrementAndGet()) {
                LogUtils.d(this, "onDataBack selfCount=" + getSelfIndex() + ", pua.qstatic=" + puaStaticSize);
                mDone.set(true);
                onDataAllBack();
            } else {
                LogUtils.d(this, "onDataBack selfCount=" + getSelfIndex() + ", pua.qstatic=" + puaStaticSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onDataFail(DataFailType.DATA_FAIL);
        }
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        LogUtils.d(this, "MultiTaskDataHandler onDataFail");
        // After completion or a first failure, mDone is true, so later failures are not passed on.
        if (!mDone.get()) {
            mDone.set(true);
            //此时保证只调用一次
            onAllDataFail(dataFailType);
        }
    }

    protected int getSelfIndex() {
        return selfCountInteger.get();
    }

    public abstract void onDataAllBack();

    public abstract void onAllDataFail(DataFailType dataFailType);
}
