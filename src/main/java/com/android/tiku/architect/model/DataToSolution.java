/*
 * Bundles homework and paper answer data, their content, wrong question ids, report grid items, a
 * type and a position into one Parcelable. writeToParcel and the Parcel constructor must keep the
 * same field order: homeinfo, homeworkAnswer, paperContent, paperUserAnswer, type, position,
 * wrongIds, gridItems.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.architect.model.view.ReportQuestionItem;
import com.android.tiku.architect.model.wrapper.Homeinfo;
import com.android.tiku.architect.model.wrapper.HomeworkAnswer;
import com.android.tiku.architect.model.wrapper.PaperContent;

import java.util.ArrayList;
import java.util.List;

public class DataToSolution implements Parcelable {

    public int type;
    public HomeworkAnswer homeworkAnswer;
    public PaperUserAnswer paperUserAnswer;
    public Homeinfo homeinfo;
    public PaperContent paperContent;
    public ArrayList<Long> wrongIds;
    public ArrayList<ReportQuestionItem> gridItems;
    public int position;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the four Parcelable fields may be null; writeParcelable records null and
        // readParcelable returns it as null.
        dest.writeParcelable(this.homeinfo, flags);
        dest.writeParcelable(this.homeworkAnswer, flags);
        dest.writeParcelable(this.paperContent, flags);
        dest.writeParcelable(this.paperUserAnswer, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.position);
        // writeList writes each element through Parcel value encoding, so a ReportQuestionItem
        // must be a type a Parcel can store.
        dest.writeList(this.wrongIds);
        dest.writeList(this.gridItems);
    }

    /**
     * Builds an empty instance to fill field by field; both lists start as null here.
     */
    public DataToSolution() {
    }

    DataToSolution(Parcel in) {
        this.homeinfo = in.readParcelable(Homeinfo.class.getClassLoader());
        this.homeworkAnswer = in.readParcelable(HomeworkAnswer.class.getClassLoader());
        this.paperContent = in.readParcelable(PaperContent.class.getClassLoader());
        this.paperUserAnswer = in.readParcelable(PaperUserAnswer.class.getClassLoader());
        this.type = in.readInt();
        this.position = in.readInt();
        this.wrongIds = new ArrayList<>();
        // Read with this class's loader, which is enough for Long values; a null or empty list
        // leaves wrongIds as a new empty list, so it is never null after unparceling.
        List<Long> ids = in.readArrayList(DataToSolution.class.getClassLoader());

        //保底
        if(ids != null && ids.size() != 0) {
            this.wrongIds.addAll(ids);
        }

        // gridItems is likewise a fresh list after unparceling, and it stays empty when a null
        // list was written.
        this.gridItems = new ArrayList<>();
        in.readList(this.gridItems, ReportQuestionItem.class.getClassLoader());
    }

    public static final Creator<DataToSolution> CREATOR = new DataToSolutionCreator();
}
