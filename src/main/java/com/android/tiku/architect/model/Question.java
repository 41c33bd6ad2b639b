/*
 * Holds one question of a paper and carries it between Android components as a Parcel. A Question
 * owns a list of Topic and each Topic a list of Option. Question.writeToParcel writes its own
 * fields, then its topics through writeTypedList, which calls each Topic's writeToParcel, which
 * writes its options through writeList. Reading goes back through each type's CREATOR and its
 * protected Parcel constructor, which must read fields in exactly the order they were written,
 * since a Parcel stores values in sequence with no field names.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and filled from outside; every field declared here is written by writeToParcel
 * and read back by the Parcel constructor, so a new field must be added to both at the same
 * position.
 */
public class Question implements Parcelable {

    /**
     * title : 年轻恒牙深龋较大或不完全性牙髓炎，无自发痛，冷诊一过性痛，保存牙髓的方法是
     * qtype : 0
     * first_category : 0
     * second_category : 0
     * category_id : 0
     * qlevel : 0
     * score : 0.0
     * is_multi : 0
     * sch_id : 2
     * state : 1000
     * pic :
     * mp3 :
     * video :
     * file :
     * pics : []
     * mp3s : []
     * videos : []
     * files : []
     * topic_list : [{"q_id":300,"seq":1,"qtype":1,"score_rule":1,"score":0,"content":"年轻恒牙深龋较大或不完全性牙髓炎，无自发痛，冷诊一过性痛，保存牙髓的方法是","answer_option":"","analysis_text":"龋病是口腔临床的常见疾病。有些龋病深度较深，但是根据患者牙髓的感觉、状态以及XR、ECT等检查，认为牙髓病理变化尚属可逆。这时应及时地实施牙髓治疗和充填，避免形成慢性牙髓炎，从而保存活髓。年轻人的牙髓组织龋坏后具有良好的修复功能，经过治疗后牙髓可逐渐恢复正常。本题患者为年轻人，深龋但冷诊一过性痛基本正常。可确定为正常牙髓或可复性牙髓炎。此时应首选保存牙髓的方法进行治疗。避免采取不必要的根管治疗。","option_list":[{"t_id":265,"seq":"A","content":"安抚治疗","score_prop":0,"id":8990,"del_flag":"0","is_new_record":false},{"t_id":265,"seq":"B","content":"根管治疗","score_prop":0,"id":8991,"del_flag":"0","is_new_record":false},{"t_id":265,"seq":"C","content":"间接盖髓术","score_prop":0,"id":8992,"del_flag":"0","is_new_record":false},{"t_id":265,"seq":"D","content":"直接盖髓术","score_prop":0,"id":8993,"del_flag":"0","is_new_record":false},{"t_id":265,"seq":"E","content":"牙髓活断术","score_prop":0,"id":8994,"del_flag":"0","is_new_record":false}],"del_flag":"0","id":265,"is_new_record":false}]
     * content : [{"seq":1,"content":"年轻恒牙深龋较大或不完全性牙髓炎，无自发痛，冷诊一过性痛，保存牙髓的方法是"},{"seq":1,"content":"龋病是口腔临床的常见疾病。有些龋病深度较深，但是根据患者牙髓的感觉、状态以及XR、ECT等检查，认为牙髓病理变化尚属可逆。这时应及时地实施牙髓治疗和充填，避免形成慢性牙髓炎，从而保存活髓。年轻人的牙髓组织龋坏后具有良好的修复功能，经过治疗后牙髓可逐渐恢复正常。本题患者为年轻人，深龋但冷诊一过性痛基本正常。可确定为正常牙髓或可复性牙髓炎。此时应首选保存牙髓的方法进行治疗。避免采取不必要的根管治疗。"},{"seq":1,"content":"直接盖髓术"}]
     * create_by : 1
     * update_by : 1
     * del_flag : 0
     * id : 300
     * is_new_record : false
     */

    public String title;
    public int qtype;
    public int first_category;
    public int second_category;
    public String category_id;
    public int qlevel;
    public float score;
    public int is_multi;
    public long sch_id;
    public int state;
    public String pic;
    public String mp3;
    public String video;
    public String file;
    /**
     * pics, mp3s, videos and files are written with writeList. Reading them back needs the RichText class
     * loader.
     */
    public List<RichText> pics;
    public List<RichText> mp3s;
    public List<RichText> videos;
    public List<RichText> files;
    /**
     * Starts empty, but writeTypedList writes -1 for a null list and createTypedArrayList turns
     * that back into null, so a copy read from a Parcel can hold null here.
     */
    public List<Topic> topic_list = new ArrayList<>();
    public int create_by;
    public int update_by;
    public String del_flag;
    public long id;
    public boolean is_new_record;
    public String content;
    /**
     * Parcelled with writeSerializable and cast back on reading, so the object stored here must be
     * Serializable; null is written and read back as null.
     */
    public ContentProxy contentProxy;

    /**
     * One part of a question with its own score rule, its text and analysis, and its answer
     * options; it is parcelled inside Question's topic_list and also keeps the ContentProxy
     * objects beside its plain strings.
     */
    public static class Topic implements Parcelable{
        /**
         * q_id : 300
         * seq : 1
         * qtype : 1
         * score_rule : 1
         * score : 0.0
         * content : 年轻恒牙深龋较大或不完全性牙髓炎，无自发痛，冷诊一过性痛，保存牙髓的方法是
         * answer_option :
         * analysis_text : 龋病是口腔临床的常见疾病。有些龋病深度较深，但是根据患者牙髓的感觉、状态以及XR、ECT等检查，认为牙髓病理变化尚属可逆。这时应及时地实施牙髓治疗和充填，避免形成慢性牙髓炎，从而保存活髓。年轻人的牙髓组织龋坏后具有良好的修复功能，经过治疗后牙髓可逐渐恢复正常。本题患者为年轻人，深龋但冷诊一过性痛基本正常。可确定为正常牙髓或可复性牙髓炎。此时应首选保存牙髓的方法进行治疗。避免采取不必要的根管治疗。
         * option_list : [{"t_id":265,"seq":"A","content":"安抚治疗","score_prop":0,"id":8990,"del_flag":"0","is_new_record":false},{"t_id":265,"seq":"B","content":"根管治疗","score_prop":0,"id":8991,"del_flag":"0","is_new_record":false},{"t_id":265,"seq":"C","content":"间接盖髓术","score_prop":0,"id":8992,"del_flag":"0","is_new_record":false},{"t_id":265,"seq":"D","content":"直接盖髓术","score_prop":0,"id":8993,"del_flag":"0","is_new_record":false},{"t_id":265,"seq":"E","content":"牙髓活断术","score_prop":0,"id":8994,"del_flag":"0","is_new_record":false}]
         * del_flag : 0
         * id : 265
         * is_new_record : false
         */

        public long q_id;
        public int seq;
        public int qtype;
        public int score_rule;
        public float score;
        public String content;
        public ContentProxy contentProxy;
        public String answer_option;
        public String analysis_text;
        /**
         * answerProxy and analysisTextProxy are not written by writeToParcel, so a Topic read back
         * from a Parcel has both null even when the sender's were set; only contentProxy travels.
         */
        public ContentProxy answerProxy;
        public ContentProxy analysisTextProxy;
        /**
         * Written with writeList, so each Option is stored with its class name and must stay
         * Parcelable for readList to rebuild it.
         */
        public List<Option> option_list = new ArrayList<>();
        public String del_flag;
        public long id;
        public boolean is_new_record;

        public Topic() {
        }

        /**
         * Reads the fields in the order writeToParcel wrote them; reading one out of order shifts
         * every later value.
         */
        protected Topic(Parcel in) {
            q_id = in.readLong();
            seq = in.readInt();
            qtype = in.readInt();
            score_rule = in.readInt();
            score = in.readFloat();
            content = in.readString();
            contentProxy = (ContentProxy) in.readSerializable();
            answer_option = in.readString();
            analysis_text = in.readString();
            // readList appends into the list it is given, so a fresh list is made first; a null
            // list, written as -1, comes back as this empty list rather than null.
            option_list = new ArrayList<>();
            // The Option class loader is needed to resolve the class name stored with each
            // element.
            in.readList(option_list,Option.class.getClassLoader());
            del_flag = in.readString();
            id = in.readLong();
            // Any nonzero byte reads as true; the writer only ever writes 1 or 0.
            is_new_record = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            // Zero means the flattened data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.q_id);
            dest.writeInt(this.seq);
            dest.writeInt(this.qtype);
            dest.writeInt(this.score_rule);
            dest.writeFloat(this.score);
            dest.writeString(this.content);
            dest.writeSerializable(this.contentProxy);
            dest.writeString(this.answer_option);
            dest.writeString(this.analysis_text);
            dest.writeList(option_list);
            dest.writeString(this.del_flag);
            dest.writeLong(this.id);
            dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
        }

        /**
         * Question reads its topics through this CREATOR, passed explicitly to
         * createTypedArrayList.
         */
        public static final Creator<Topic> CREATOR = new Creator<Topic>() {
            @Override
            public Topic createFromParcel(Parcel source) {
                return new Topic(source);
            }

            @Override
            public Topic[] newArray(int size) {
                // The array comes back with every slot null; the Parcel code fills it.
                return new Topic[size];
            }
        };
    }

    /**
     * One answer choice of a Topic: its letter in seq, its text, and score_prop.
     */
    public static class Option implements Parcelable{
        /**
         * t_id : 265
         * seq : A
         * content : 安抚治疗
         * score_prop : 0
         * id : 8990
         * del_flag : 0
         * is_new_record : false
         */

        public long t_id;
        public String seq;
        public String content;
        public ContentProxy contentProxy;
        public int score_prop;
        public String del_flag;
        public long id;
        public boolean is_new_record;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.t_id);
            dest.writeString(this.seq);
            dest.writeString(this.content);
            dest.writeSerializable(this.contentProxy);
            dest.writeInt(this.score_prop);
            dest.writeString(this.del_flag);
            dest.writeLong(this.id);
            dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
        }

        public Option() {
        }

        protected Option(Parcel in) {
            t_id = in.readLong();
            seq = in.readString();
            content = in.readString();
            contentProxy = (ContentProxy) in.readSerializable();
            score_prop = in.readInt();
            del_flag = in.readString();
            id = in.readLong();
            is_new_record = in.readByte() != 0;
        }

        /**
         * Topic's readList reaches this by reflection on the public static field named CREATOR, so
         * renaming it or making it non-public stops options from being read.
         */
        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel source) {
                return new Option(source);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.qtype);
        dest.writeInt(this.first_category);
        dest.writeInt(this.second_category);
        dest.writeString(this.category_id);
        dest.writeInt(this.qlevel);
        dest.writeFloat(this.score);
        dest.writeInt(this.is_multi);
        dest.writeLong(this.sch_id);
        dest.writeInt(this.state);
        dest.writeString(this.pic);
        dest.writeString(this.mp3);
        dest.writeString(this.video);
        dest.writeString(this.file);
        // A null list is written as -1, so if pics is null the reader gets an empty ArrayList
        // rather than null; the same holds for the three lists below.
        dest.writeList(this.pics);
        dest.writeList(this.mp3s);
        dest.writeList(this.videos);
        dest.writeList(this.files);
        // writeTypedList stores no class names, only each Topic's own fields, so it must be paired
        // with createTypedArrayList(Topic.CREATOR) on reading.
        dest.writeTypedList(this.topic_list);
        dest.writeInt(this.create_by);
        dest.writeInt(this.update_by);
        dest.writeString(this.del_flag);
        dest.writeLong(this.id);
        // A boolean has no field type of its own here, so it goes as one byte: true as 1, false as
        // 0.
        dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
        dest.writeSerializable(this.contentProxy);
    }

    /**
     * Leaves topic_list as an empty list and the other object fields null.
     */
    public Question() {
    }

    /**
     * Reads the fields in write order; the four RichText lists each get a fresh ArrayList because
     * readList fills the list it is given.
     */
    protected Question(Parcel in) {
        this.title = in.readString();
        this.qtype = in.readInt();
        this.first_category = in.readInt();
        this.second_category = in.readInt();
        this.category_id = in.readString();
        this.qlevel = in.readInt();
        this.score = in.readFloat();
        this.is_multi = in.readInt();
        this.sch_id = in.readLong();
        this.state = in.readInt();
        this.pic = in.readString();
        this.mp3 = in.readString();
        this.video = in.readString();
        this.file = in.readString();
        this.pics = new ArrayList<>();
        in.readList(this.pics,RichText.class.getClassLoader());
        this.mp3s = new ArrayList<>();
        in.readList(this.mp3s,RichText.class.getClassLoader());
        this.videos = new ArrayList<>();
        in.readList(this.videos,RichText.class.getClassLoader());
        this.files = new ArrayList<>();
        in.readList(this.files, RichText.class.getClassLoader());
        // Returns null when the writer had a null topic_list, replacing the empty default.
        this.topic_list = in.createTypedArrayList(Topic.CREATOR);
        this.create_by = in.readInt();
        this.update_by = in.readInt();
        this.del_flag = in.readString();
        this.id = in.readLong();
        this.is_new_record = in.readByte() != 0;
        this.content = in.readString();
        // Null when the writer's contentProxy was null.
        this.contentProxy = (ContentProxy) in.readSerializable();
    }

    /**
     * Android finds this field by the name CREATOR when a Question is read from a Parcel through
     * reflection.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
