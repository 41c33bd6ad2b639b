/*
 * Bundles the data for one item in a sequence of questions. This covers the question, its starting
 * topic index and topic count, the user's answers, per-question statistics and per-topic answers,
 * and the paper group and its index. type selects whether the item is a question, a group or an
 * answer card. All of it, including the inherited knowledgesProxy and knowledges list, is
 * parcelled in one fixed sequence that the parcel constructor must read in the same order.
 */
package com.android.tiku.architect.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.KnowledgesProxy;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.TopicAnswer;
import com.android.tiku.architect.model.UserQuestionAnswerStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionWrapper extends BaseWrapper implements Parcelable {

    /**
     * These three constants are the values the type field takes.
     */
    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_ANSWER_CARD = 2;

    public Question question;
    public int startTopicIndex;
    public int topicTotalCount;
    public String titleName;
    public List<Answer> answers;
    public int type;
    public long questionId;
    public PaperContent.Group group;
    public int groupIndex;
    public int isShowAnswer;

    /**
     * Both maps are keyed by Long ids and rebuilt into fresh HashMaps, so a map written as null
     * comes back empty.
     */
    public HashMap<Long, UserQuestionAnswerStatistics> statistics;
    public HashMap<Long, TopicAnswer> topicAnswers;

    /**
     * Returns true as soon as one Answer reports an answer. It returns false for a null or empty
     * list, and for a list whose option lists are all empty and whose blanks are all null or
     * empty. For example, one Answer with blankAnswers ["", "x"] makes it true.
     */
    public boolean hasAnswers() {
        if (answers == null || answers.size() <= 0) return false;

        for (Answer answer : answers) {
            if (answer.hasAnswers()) return true;
        }
        return false;
    }

    /**
     * One response to one topic, with chosen options in optionAnswers and fill-in text in
     * blankAnswers.
     */
    public static class Answer implements Parcelable {
        public long questionId;
        public long topicId;
        public int questionIndex;
        public int qtype;
        public List<String> optionAnswers;
        public String[] blankAnswers;

        // answered when an option is chosen or any blank is filled in
        public boolean hasAnswers() {
            if (optionAnswers != null && optionAnswers.size() > 0) return true;
            if (blankAnswers != null && blankAnswers.length > 0) {
                for (String blankAnswer : blankAnswers) {
                    if (!TextUtils.isEmpty(blankAnswer)) return true;
                }
            }
            return false;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.questionId);
            dest.writeLong(this.topicId);
            dest.writeInt(this.questionIndex);
            dest.writeInt(this.qtype);
            // Null lists and arrays are written as markers that createStringArrayList and
            // createStringArray turn back into null, so unanswered fields stay null after a round
            // trip.
            dest.writeStringList(this.optionAnswers);
            dest.writeStringArray(this.blankAnswers);
        }

        public Answer() {
        }

        protected Answer(Parcel in) {
            this.questionId = in.readLong();
            this.topicId = in.readLong();
            this.questionIndex = in.readInt();
            this.qtype = in.readInt();
            this.optionAnswers = in.createStringArrayList();
            this.blankAnswers = in.createStringArray();
        }

        public static final Creator<Answer> CREATOR = new Creator<Answer>() {
            @Override
            public Answer createFromParcel(Parcel source) {
                return new Answer(source);
            }

            @Override
            public Answer[] newArray(int size) {
                return new Answer[size];
            }
        };
    }

    public QuestionWrapper() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested parcelables here are written with flags 0 rather than the caller's flags.
        dest.writeParcelable(this.question, 0);
        dest.writeInt(this.startTopicIndex);
        dest.writeInt(this.topicTotalCount);
        dest.writeString(this.titleName);
        // writeList stores each Answer with its class name, so readList below needs Answer's class
        // loader.
        dest.writeList(this.answers);
        dest.writeInt(this.type);
        dest.writeLong(this.questionId);
        dest.writeParcelable(this.group, 0);
        dest.writeInt(this.groupIndex);
        dest.writeInt(this.isShowAnswer);
        dest.writeMap(this.statistics);
        dest.writeMap(this.topicAnswers);
        // The proxy goes through Java serialization rather than Parcelable, so everything it holds
        // must be Serializable.
        dest.writeSerializable(this.knowledgesProxy);
        dest.writeList(this.knowledges);
    }

    protected QuestionWrapper(Parcel in) {
        this.question = in.readParcelable(Question.class.getClassLoader());
        this.startTopicIndex = in.readInt();
        this.topicTotalCount = in.readInt();
        this.titleName = in.readString();
        // answers is filled in place, so a list written as null comes back empty, not null.
        this.answers = new ArrayList<Answer>();
        in.readList(this.answers, Answer.class.getClassLoader());
        this.type = in.readInt();
        this.questionId = in.readLong();
        this.group = in.readParcelable(PaperContent.Group.class.getClassLoader());
        this.groupIndex = in.readInt();
        this.isShowAnswer = in.readInt();
        this.statistics = new HashMap<Long, UserQuestionAnswerStatistics>();
        this.topicAnswers = new HashMap<Long, TopicAnswer>();
        // Both maps use this class's loader to rebuild their values, and the two reads must stay
        // in the same order as the two writeMap calls.
        in.readMap(this.statistics, QuestionWrapper.class.getClassLoader());
        in.readMap(this.topicAnswers, QuestionWrapper.class.getClassLoader());
        // The cast requires the serialized object to be a KnowledgesProxy or null.
        this.knowledgesProxy = (KnowledgesProxy) in.readSerializable();
        this.knowledges = new ArrayList<KnowledgePoint>();
        in.readList(this.knowledges, KnowledgePoint.class.getClassLoader());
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
