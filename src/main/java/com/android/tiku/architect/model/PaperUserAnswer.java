/*
 * Carries a paper's user answers keyed by string, with per-question statistics, and moves both
 * maps across a Parcel. writeToParcel writes each map with Parcel.writeMap. CREATOR rebuilds them
 * with its own readMap, which stops at the first broken entry, logs it and posts a
 * ReportPaperMessage on the default EventBus instead of throwing.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.architect.common.message.ReportPaperMessage;
import com.android.tiku.architect.utils.local_log.LocalLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 试卷答案
 */
public class PaperUserAnswer implements Parcelable {

	public HashMap<String, PaperAnswerDetail> userAnswerDetailList = new HashMap<>();

	public HashMap<String, UserQuestionAnswerStatistics> qstatic = new HashMap<>();

	public static final Creator<PaperUserAnswer> CREATOR = new Creator<PaperUserAnswer>() {
		@Override
		public PaperUserAnswer createFromParcel(Parcel in) {
			PaperUserAnswer paperUserAnswer = new PaperUserAnswer();
			// The maps must be read in the order writeToParcel wrote them: answers first, then
			// statistics; the statistics read still runs if the first map stopped early.
			readMap(paperUserAnswer.userAnswerDetailList, in, PaperUserAnswer.class.getClassLoader());
			readMap(paperUserAnswer.qstatic, in, PaperUserAnswer.class.getClassLoader());
			return paperUserAnswer;
		}

		// Reads the count that writeMap put first, then key and value pairs through readValue.
		// size drops only after a successful put, so a failure on the second of three pairs logs
		// N=2 and leaves one entry in the map.
		private void readMap(Map map, Parcel in, ClassLoader loader) {
			int size = in.readInt();
			while (size > 0) {
				try {
					map.put(in.readValue(loader), in.readValue(loader));
					size--;
				} catch (Exception ex) {
					LocalLog.logDebug(this, "readMap error!!\nN=" + size);
					EventBus.getDefault().post(new ReportPaperMessage(ReportPaperMessage.Type.ON_TRANSMIT_PARCELABLE_FAIL));
					break;
				}
			}
		}

		@Override
		public PaperUserAnswer[] newArray(int size) {
			return new PaperUserAnswer[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(userAnswerDetailList);
		dest.writeMap(qstatic);
	}

	private PaperUserAnswer(Parcel in) {

		in.readMap(userAnswerDetailList, PaperUserAnswer.class.getClassLoader());
		in.readMap(qstatic, PaperUserAnswer.class.getClassLoader());
	}

	public PaperUserAnswer() {
	}

	@Override
	public String toString() {
		if (null != userAnswerDetailList && null != qstatic) {
			StringBuilder sb1 = new StringBuilder();
			for (Map.Entry<String, PaperAnswerDetail> entry : userAnswerDetailList.entrySet()) {
				sb1.append(entry.toString()).append("--");
			}
			StringBuilder sb2 = new StringBuilder();
			for (Map.Entry<String, UserQuestionAnswerStatistics> entry : qstatic.entrySet()) {
				sb2.append(entry.toString()).append("--");
			}

			return "PaperUserAnswer{" +
					"userAnswerDetailList=" + sb1.toString() +
					", qstatic=" + sb2.toString() +
					'}';
		} else {
			return "PaperUserAnswer{" +
					"userAnswerDetailList=may null" +
					", qstatic=may null" +
					'}';
		}
	}

}
