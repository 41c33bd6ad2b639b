/*
 * Parcelable bundle of what one question's solution view holds. It carries the question's id,
 * title, type, text content and content proxy, plus its position index and total. It also holds
 * media lists of RichText, file names and topics, and per-topic answers and statistics keyed by
 * long id. Knowledge points come with their proxy. writeToParcel and the Parcel constructor must
 * keep the same field order across a mix of Serializable, typed-list, plain-list and map
 * encodings.
 */
package com.android.tiku.pharmacist.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.pharmacist.model.ContentProxy;
import com.android.tiku.pharmacist.model.KnowledgePoint;
import com.android.tiku.pharmacist.model.KnowledgesProxy;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.RichText;
import com.android.tiku.pharmacist.model.TopicAnswer;
import com.android.tiku.pharmacist.model.UserQuestionAnswerStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SolutionWrapper implements Parcelable{

    /**
     * showSolution is not written to the Parcel, so a rebuilt wrapper always has it false.
     */
    public boolean showSolution;
    public long qId;
    public String title;
    public int qtype;
    public String content;
    public int is_multi;
    public int index;
    public int total;
    public List<RichText> pic;
    public List<RichText> mp3;
    public List<RichText> video;
    public List<String> file;
    public ContentProxy mContentProxy;
    public List<Question.Topic> topics;
    public HashMap<Long,TopicAnswer> topicAnswers;
    public HashMap<Long,UserQuestionAnswerStatistics> statistics;
    public List<KnowledgePoint> knowledges;
    public KnowledgesProxy knowledgesProxy;

    public SolutionWrapper(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.qId);
        dest.writeString(this.title);
        dest.writeInt(this.qtype);
        dest.writeString(this.content);
        // mContentProxy and knowledgesProxy go through Java serialization. Their classes must be
        // Serializable, and a null value comes back as null.
        dest.writeSerializable(this.mContentProxy);
        dest.writeInt(this.is_multi);
        dest.writeInt(this.index);
        dest.writeInt(this.total);
        dest.writeList(this.pic);
        dest.writeList(this.mp3);
        dest.writeList(this.video);
        // writeStringList pairs with createStringArrayList. A null list comes back as null.
        dest.writeStringList(this.file);
        // topics are rebuilt with Question.Topic.CREATOR, so no per-element type tags are written.
        dest.writeTypedList(this.topics);
        // writeMap tags each key and value. The Long keys and the value objects must be types
        // Parcel.writeValue accepts.
        dest.writeMap(this.topicAnswers);
        dest.writeMap(this.statistics);
        dest.writeList(this.knowledges);
        dest.writeSerializable(this.knowledgesProxy);
    }

    protected SolutionWrapper(Parcel in) {
        this.qId = in.readLong();
        this.title = in.readString();
        this.qtype = in.readInt();
        this.content = in.readString();
        this.mContentProxy = (ContentProxy) in.readSerializable();
        this.is_multi = in.readInt();
        this.index = in.readInt();
        this.total = in.readInt();
        // Each media list gets a fresh ArrayList before readList fills it. These three lists
        // therefore come back non-null even when null was written.
        this.pic = new ArrayList<>();
        in.readList(this.pic, RichText.class.getClassLoader());
        this.mp3 = new ArrayList<>();
        in.readList(this.mp3, RichText.class.getClassLoader());
        this.video = new ArrayList<>();
        in.readList(this.video, RichText.class.getClassLoader());
        this.file = in.createStringArrayList();
        this.topics = in.createTypedArrayList(Question.Topic.CREATOR);
        // readHashMap returns a new map, or null when a null map was written.
        this.topicAnswers = in.readHashMap(HashMap.class.getClassLoader());
        this.statistics = in.readHashMap(HashMap.class.getClassLoader());
        // As with the media lists, knowledges is created empty first, so it is never null after
        // unparceling.
        this.knowledges = new ArrayList<>();
        in.readList(this.knowledges, KnowledgePoint.class.getClassLoader());
        this.knowledgesProxy = (KnowledgesProxy) in.readSerializable();
    }

    public static final Parcelable.Creator<SolutionWrapper> CREATOR = new Parcelable.Creator<SolutionWrapper>() {
        @Override
        public SolutionWrapper createFromParcel(Parcel source) {
            return new SolutionWrapper(source);
        }

        @Override
        public SolutionWrapper[] newArray(int size) {
            return new SolutionWrapper[size];
        }
    };
}
