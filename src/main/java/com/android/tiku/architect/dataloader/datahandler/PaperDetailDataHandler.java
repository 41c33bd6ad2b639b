/*
 * Handles a paper's merged answer data and publishes the outcome on the default EventBus and to an
 * optional listener. When every task has returned, it posts a ReportPaperMessage of type ON_BACK
 * carrying the paper content, qId and merged answers. On failure it posts ON_FAIL with the failure
 * type. It is Parcelable: the content, done flag, qId and merged answer are written in that order
 * and read back in the same order by the private constructor.
 */
package com.android.tiku.architect.dataloader.datahandler;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.architect.common.message.ReportPaperMessage;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.model.PaperAnswerDetail;
import com.android.tiku.architect.model.PaperUserAnswer;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PaperDetailDataHandler extends MultiTaskDataHandler implements Parcelable {
    private final PaperContent mPaperContent;
    private OnDataFinishListener mOnDataFinishListener;

    public PaperDetailDataHandler(String qId, PaperContent paperContent) {
        super(qId);
        mPaperContent = paperContent;
    }

    @Override
    public void onDataAllBack() {
        LogUtils.d(this, "onDataAllBack");

        // The message is built only when merged answers exist; the listener below is called either
        // way.
        if (mPaperUserAnswer != null) {
            LogUtils.d(this, "onDataAllBack "
                    + "static.size=" + mPaperUserAnswer.qstatic.size()
                    + ", userAnswerDetailList.size=" + mPaperUserAnswer.userAnswerDetailList.size());

            Map<String, PaperAnswerDetail> userAnswerDetailList = mPaperUserAnswer.userAnswerDetailList;
            ReportPaperMessage message = new ReportPaperMessage(ReportPaperMessage.Type.ON_BACK);
            message.putValue("paperContent", mPaperContent);
            message.putValue("qId", qId);
            message.putValue("paperUserAnswer", mPaperUserAnswer);
            EventBus.getDefault().post(message);
        }

        // The listener is notified after the event is posted, so EventBus subscribers are reached
        // first.
        if (mOnDataFinishListener != null) {
            mOnDataFinishListener.onAllBack();
        }
    }

    @Override
    public void onAllDataFail(DataFailType dataFailType) {
        LogUtils.d(this, "onAllDataFail");

        ReportPaperMessage message = new ReportPaperMessage(ReportPaperMessage.Type.ON_FAIL);
        message.putValue("failType", dataFailType);
        EventBus.getDefault().post(message);

        if (mOnDataFinishListener != null) {
            mOnDataFinishListener.onFail();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mPaperContent, 0);
        // AtomicBoolean is Serializable, so the done flag is written as a serialized object and
        // cast back on reading.
        dest.writeSerializable(mDone);
        dest.writeString(qId);
        dest.writeParcelable(mPaperUserAnswer, 0);
    }

    /**
     * Runs the protected no-argument superclass constructor first, then replaces the merged answer
     * with the one read. The task count and the received-result counter are not parcelled, so a
     * restored handler starts with both at 0.
     */
    private PaperDetailDataHandler(Parcel in) {
        mPaperContent = in.readParcelable(PaperContent.class.getClassLoader());
        mDone = (AtomicBoolean) in.readSerializable();
        qId = in.readString();
        mPaperUserAnswer = in.readParcelable(PaperUserAnswer.class.getClassLoader());
    }

    /**
     * Required by Parcelable; Android uses it to rebuild handlers and arrays of them from a
     * Parcel.
     */
    public static final Creator<PaperDetailDataHandler> CREATOR = new Creator<PaperDetailDataHandler>() {
        @Override
        public PaperDetailDataHandler createFromParcel(Parcel source) {
            return new PaperDetailDataHandler(source);
        }

        @Override
        public PaperDetailDataHandler[] newArray(int size) {
            return new PaperDetailDataHandler[size];
        }
    };

    public interface OnDataFinishListener {
        void onAllBack();

        void onFail();
    }

    public void setOnDataFinishListener(OnDataFinishListener onDataFinishListener) {
        mOnDataFinishListener = onDataFinishListener;
    }
}
