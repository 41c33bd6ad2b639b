/*
 * Parcelable bundle that carries home info, homework answer, paper content and user-answer
 * objects, plus a type, a position, wrong-question ids and report grid items, through a Parcel.
 * Fields are written and read in one fixed order, so both methods must change together.
 */
package com.android.tiku.pharmacist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.pharmacist.model.view.ReportQuestionItem;
import com.android.tiku.pharmacist.model.wrapper.Homeinfo;
import com.android.tiku.pharmacist.model.wrapper.HomeworkAnswer;
import com.android.tiku.pharmacist.model.wrapper.PaperContent;

import java.util.ArrayList;
import java.util.List;

public class DataToSolution implements Parcelable {
    public Homeinfo homeinfo;
    public HomeworkAnswer homeworkAnswer;
    public PaperContent paperContent;
    public PaperUserAnswer paperUserAnswer;

    public int type;
    public int position;
    public ArrayList<Long> wrongIds;
    public ArrayList<ReportQuestionItem> gridItems;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name along with its data, and a null object
        // is written and read back as null.
        dest.writeParcelable(this.homeinfo, flags);
        dest.writeParcelable(this.homeworkAnswer, flags);
        dest.writeParcelable(this.paperContent, flags);
        dest.writeParcelable(this.paperUserAnswer, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.position);
        // writeList stores each element by its runtime type; the reader below must take the lists
        // in this same order.
        dest.writeList(this.wrongIds);
        dest.writeList(this.gridItems);
    }

    public DataToSolution() {
    }

    /**
     * The read order mirrors writeToParcel exactly; a mismatch would shift every later value.
     */
    private DataToSolution(Parcel in) {
        this.homeinfo = in.readParcelable(Homeinfo.class.getClassLoader());
        this.homeworkAnswer = in.readParcelable(HomeworkAnswer.class.getClassLoader());
        this.paperContent = in.readParcelable(PaperContent.class.getClassLoader());
        this.paperUserAnswer = in.readParcelable(PaperUserAnswer.class.getClassLoader());
        this.type = in.readInt();
        this.position = in.readInt();
        this.wrongIds = new ArrayList<>();
        // readArrayList gives null when a null list was written; wrongIds is still a new list,
        // possibly empty, never null.
        List<Long> ids = in.readArrayList(DataToSolution.class.getClassLoader());
        if (ids != null && ids.size() != 0) {
            this.wrongIds.addAll(ids);
        }
        this.gridItems = new ArrayList<>();
        // gridItems is likewise created first and then filled, using the loader that knows
        // ReportQuestionItem.
        in.readList(this.gridItems, ReportQuestionItem.class.getClassLoader());
    }

    /**
     * Static creator that Android requires to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<DataToSolution> CREATOR = new Parcelable.Creator<DataToSolution>() {
        @Override
        public DataToSolution createFromParcel(Parcel source) {
            return new DataToSolution(source);
        }

        @Override
        public DataToSolution[] newArray(int size) {
            return new DataToSolution[size];
        }
    };
}
