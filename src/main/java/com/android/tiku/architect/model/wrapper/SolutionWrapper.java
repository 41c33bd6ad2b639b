/*
 * Holds one question's display data (id, title, type, text, media lists, sub-topics, per-key
 * answers and statistics) and carries it between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in exactly that
 * order. CREATOR is the entry point the framework uses to rebuild an instance through that
 * constructor. The knowledges list and knowledgesProxy are inherited from BaseWrapper but are also
 * carried here, after the class's own fields.
 */
package com.android.tiku.architect.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.architect.model.ContentProxy;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.KnowledgesProxy;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.RichText;
import com.android.tiku.architect.model.TopicAnswer;
import com.android.tiku.architect.model.UserQuestionAnswerStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SolutionWrapper extends BaseWrapper implements Parcelable {
    public long qId;
    public String title;
    public int qtype;
    public String content;
    public ContentProxy mContentProxy;
    public int is_multi;
    public int index;
    public int total;
    public List<RichText> pic;
    public List<RichText> mp3;
    public List<RichText> video;
    public List<RichText> file;
    public List<Question.Topic> topics;
    public HashMap<Long, TopicAnswer> topicAnswers;
    public boolean showSolution;
    public HashMap<Long, UserQuestionAnswerStatistics> statistics;

    public SolutionWrapper() {
        super();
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
        // writeSerializable uses Java serialization, so ContentProxy (and KnowledgesProxy below)
        // must stay Serializable, and their serialized form must match what the reading side
        // expects.
        dest.writeSerializable(this.mContentProxy);
        dest.writeInt(this.is_multi);
        dest.writeInt(this.index);
        dest.writeInt(this.total);
        dest.writeList(this.pic);
        dest.writeList(this.mp3);
        dest.writeList(this.video);
        dest.writeList(this.file);
        // writeTypedList stores no class names, which is why the constructor must rebuild this
        // list through Question.Topic.CREATOR.
        dest.writeTypedList(this.topics);
        dest.writeMap(this.topicAnswers);
        dest.writeMap(this.statistics);
        dest.writeList(this.knowledges);
        dest.writeSerializable(this.knowledgesProxy);
    }

    /**
     * The lists and maps are created empty before reading because readList and readMap append into
     * an existing container; a null list or map that was written reads back as an empty one, while
     * a null topics list comes back as null from createTypedArrayList.
     */
    protected SolutionWrapper(Parcel in) {
        this.qId = in.readLong();
        this.title = in.readString();
        this.qtype = in.readInt();
        this.content = in.readString();
        this.mContentProxy = (ContentProxy) in.readSerializable();
        this.is_multi = in.readInt();
        this.index = in.readInt();
        this.total = in.readInt();
        this.pic = new ArrayList<RichText>();
        this.mp3 = new ArrayList<RichText>();
        this.video = new ArrayList<RichText>();
        this.file = new ArrayList<RichText>();
        in.readList(this.pic, RichText.class.getClassLoader());
        in.readList(this.mp3, RichText.class.getClassLoader());
        in.readList(this.video, RichText.class.getClassLoader());
        in.readList(this.file, RichText.class.getClassLoader());
        this.topics = in.createTypedArrayList(Question.Topic.CREATOR);
        this.topicAnswers = new HashMap<>();
        this.statistics = new HashMap<>();
        // The map values (TopicAnswer and UserQuestionAnswerStatistics) are resolved with this
        // class's loader, which is the app's own loader for these model classes.
        in.readMap(this.topicAnswers, SolutionWrapper.class.getClassLoader());
        in.readMap(this.statistics, SolutionWrapper.class.getClassLoader());
        this.knowledges = new ArrayList<>();
        in.readList(this.knowledges, KnowledgePoint.class.getClassLoader());
        this.knowledgesProxy = (KnowledgesProxy) in.readSerializable();
    }

    /**
     * Required by Parcelable; createFromParcel hands the Parcel to the protected constructor, and
     * newArray lets the framework build typed arrays for lists of wrappers.
     */
    public static final Creator<SolutionWrapper> CREATOR = new Creator<SolutionWrapper>() {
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
