/*
 * Parcelable item whose type field takes one of the TYPE_ constants, for a question, a group or an
 * answer card. It carries a Question, a start topic index and topic count, a title, and a list of
 * Answer records. It also holds a question id and a PaperContent.Group with its index. Fields are
 * written and read in declaration order.
 */
package com.android.tiku.pharmacist.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.pharmacist.model.Question;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionWrapper implements Parcelable{
    /**
     * These are the three values meant for type. The class itself never checks type against them.
     */
    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_ANSWER_CARD = 2;
    
    public Question question;
    public int startTopicIndex;
    public int topicTotalCount;
    public String titleName;
    public List<Answer>answers;
    public int type;
    public long questionId;
    public PaperContent.Group group;
    public int groupIndex;

    /**
     * Answer is Serializable, not Parcelable, so writeList stores each one through Java
     * serialization. Its list and array contents must serialize as well.
     */
    public static class Answer implements Serializable{
        public List<String>optionAnswers;
        public String[]blankAnswers;
        public long questionId;
        public long topicId;
        public int qtype;
        public int questionIndex;
    }

    public QuestionWrapper(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The passed flags are ignored in favour of 0 for the nested question and group. Both are
        // written with their class names and may be null.
        dest.writeParcelable(this.question, 0);
        dest.writeInt(this.startTopicIndex);
        dest.writeInt(this.topicTotalCount);
        dest.writeString(this.titleName);
        dest.writeList(this.answers);
        dest.writeInt(this.type);
        dest.writeLong(this.questionId);
        dest.writeParcelable(this.group, 0);
        dest.writeInt(this.groupIndex);
    }

    protected QuestionWrapper(Parcel in) {
        this.question = in.readParcelable(Question.class.getClassLoader());
        this.startTopicIndex = in.readInt();
        this.topicTotalCount = in.readInt();
        this.titleName = in.readString();
        // readList fills a new ArrayList, so answers is never null after unparceling, even if it
        // was null before writing.
        this.answers = new ArrayList<Answer>();
        in.readList(this.answers, Answer.class.getClassLoader());
        this.type = in.readInt();
        this.questionId = in.readLong();
        this.group = in.readParcelable(PaperContent.Group.class.getClassLoader());
        this.groupIndex = in.readInt();
    }

    public static final Creator<QuestionWrapper> CREATOR = new Creator<QuestionWrapper>() {
        @Override
        public QuestionWrapper createFromParcel(Parcel source) {
            return new QuestionWrapper(source);
        }

        @Override
        public QuestionWrapper[] newArray(int size) {
            return new QuestionWrapper[size];
        }
    };
}
