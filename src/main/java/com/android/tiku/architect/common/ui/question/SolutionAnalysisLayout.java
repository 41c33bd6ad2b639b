/*
 * Shows the reference analysis for one question topic: its text, a grid of images, a video entry,
 * an audio player and its knowledge points. setModel takes either a SolutionWrapper or a
 * QuestionWrapper, copies the media lists and question id into fields, and then runs the show
 * steps in turn, each hiding its section when its list is empty. Knowledge points come from the
 * wrapper when it has them; otherwise this layout is handed to the wrapper's KnowledgesProxy. From
 * construction until detach the layout listens on the default EventBus, closing the
 * knowledge-point popup and resetting audio on messages, and it posts messages when that popup
 * shows or hides.
 */
package com.android.tiku.architect.common.ui.question;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.ui.SuperGridView;
import com.android.tiku.architect.common.ui.floating.FloatingKnowledgePointDialogView;
import com.android.tiku.architect.common.ui.floating.FloatingView;
import com.android.tiku.architect.common.ui.flowlayout.FlowLayout;
import com.android.tiku.architect.common.ui.flowlayout.KnowledgeFlowLayout;
import com.android.tiku.architect.dataconverter.SolutionDataConverter;
import com.android.tiku.architect.model.ContentProxy;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.KnowledgesProxy;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.RichText;
import com.android.tiku.architect.model.wrapper.BaseWrapper;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.ui.PlayViewLayout;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SolutionAnalysisLayout extends LinearLayout {

    private static final String TAG = "SolutionAnalysisLayout";

    /**
     * Media lists taken from the current wrapper by setModel; a null or empty list hides its
     * section.
     */
    private List<RichText> mImages;
    private List<RichText> mAudios;
    private List<RichText> mVideos;
    private Context mContext;
    /**
     * Wrapper of the current model; showKnowledges writes the points into it, so it must be set
     * before that call.
     */
    private BaseWrapper mWrapper;
    private Question.Topic topic;
    /**
     * Question id from the wrapper, used to create the knowledge proxy and compared with the id
     * carried by TO_LAYOUT_STOP_AUDIO messages.
     */
    private long mQId;

    @Bind(R.id.llyt_analysis)
    SolutionShortAnswerTextView llytAnalysis;
    @Bind(R.id.gv_img_analysis)
    SuperGridView gvImgAnalysis;
    @Bind(R.id.rlyt_video_analysis)
    RelativeLayout rlytVideoAnalysis;
    @Bind(R.id.llyt_knowledges_title)
    SolutionChoiceTextView llytKnowledgesTitle;
    @Bind(R.id.kflyt_knowledges)
    KnowledgeFlowLayout kflytKnowledges;
    @Bind(R.id.pvlyt_audio_analysis)
    PlayViewLayout playViewLayout;

    /**
     * Box id given to setModel; the video click parses it with Long.valueOf, so it must be a
     * decimal number string when a video is tapped.
     */
    String mBoxId;

    public SolutionAnalysisLayout(Context context) {
        this(context, null);
    }

    public SolutionAnalysisLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SolutionAnalysisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The inflate must come before ButterKnife.bind, which finds the annotated views among the
     * children it adds; the EventBus registration lasts until onDetachedFromWindow.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_analysis, this, true);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing when either argument is null, leaving the previous model and views as they
     * were. Fields are assigned first because the show steps read topic, the media lists and mQId.
     */
    public void setModel(Question.Topic topic, SolutionWrapper wrapper, String mBoxId) {
        if (wrapper == null || topic == null)
            return;

        mWrapper = wrapper;
        this.topic = topic;
        this.mBoxId = mBoxId;
        mImages = wrapper.pic;
        mAudios = wrapper.mp3;
        mVideos = wrapper.video;
        mQId = wrapper.qId;

        showTextAnalysis();
        showImageAnalysis();
        showVideoAnalysis();
        showAudioAnalysis();
        showKnowledgesInner(wrapper);
    }

    /**
     * Same flow as the SolutionWrapper overload, but media and id come from wrapper.question,
     * which must be non-null.
     */
    public void setModel(Question.Topic topic, QuestionWrapper wrapper, String mBoxId) {
        if (wrapper == null || topic == null)
            return;

        mWrapper = wrapper;
        this.topic = topic;
        this.mBoxId = mBoxId;
        mImages = wrapper.question.pics;
        mAudios = wrapper.question.mp3s;
        mVideos = wrapper.question.videos;
        mQId = wrapper.questionId;

        showTextAnalysis();
        showImageAnalysis();
        showVideoAnalysis();
        showAudioAnalysis();
        showKnowledgesInner(wrapper);
    }

    private void showTextAnalysis() {
        // Falls back to the analysis_is_null string when the topic has no analysis text.
        String analysis = StringUtils.isNullOrEmpty(topic.analysis_text)? getResources().getString(R.string.analysis_is_null) :
                topic.analysis_text;
        llytAnalysis.setTitle(getResources().getString(R.string.reference_analysis));
        llytAnalysis.setText(new ContentProxy(analysis));
    }

    private void showImageAnalysis() {
        if (mImages == null || mImages.size() == 0) {
            gvImgAnalysis.setVisibility(GONE);
            return;
        }
        gvImgAnalysis.setVisibility(VISIBLE);
        GvAdapter adapter = new GvAdapter(mImages);
        gvImgAnalysis.setAdapter(adapter);
        gvImgAnalysis.setOnItemClickListener(gvItemClickListener);
    }

    private void showVideoAnalysis() {
        if (mVideos == null || mVideos.size() == 0) {
            rlytVideoAnalysis.setVisibility(GONE);
            return;
        }
        rlytVideoAnalysis.setVisibility(VISIBLE);
        rlytVideoAnalysis.setOnClickListener(onVideoClickListener);
    }

    private void showAudioAnalysis() {
        if (mAudios == null || mAudios.size() == 0) {
            // hide it
            playViewLayout.setVisibility(GONE);
            return;
        }
        playViewLayout.setVisibility(VISIBLE);
        // Only the first audio entry is used; an empty URL keeps the player visible but shows an
        // error toast instead of setting a URL.
        RichText audio = mAudios.get(0);
        if (StringUtils.isNullOrEmpty(audio.url)) {
            ToastUtils.showWithDuration(getContext(), getResources().getString(R.string.play_audio_error), Toast.LENGTH_SHORT);
        } else {
            playViewLayout.setPlayUrl(audio.url);
        }
    }

    /**
     * Shows the wrapper's stored points when there are any; otherwise attaches this layout to the
     * wrapper's KnowledgesProxy, creating one for mQId only when the wrapper has none, so binding
     * the same wrapper again reuses its proxy.
     */
    private void showKnowledgesInner(BaseWrapper wrapper) {
        List<KnowledgePoint> mKnoList = wrapper.knowledges;
        if (mKnoList == null || mKnoList.size() == 0) {
            // to load
            if (wrapper.knowledgesProxy == null)
                wrapper.knowledgesProxy = new KnowledgesProxy(mQId);
            wrapper.knowledgesProxy.addView(this);
        } else {
            // just show
            showKnowledges(mKnoList);
        }
    }

    /**
     * Public so points can be supplied from outside as well. The list is stored in mWrapper first,
     * so mWrapper must already be set; a null or empty list hides both the title and the flow
     * layout.
     */
    public void showKnowledges(List<KnowledgePoint> knowledges) {
        mWrapper.knowledges = knowledges;
        if (knowledges == null || knowledges.size() == 0) {
            llytKnowledgesTitle.setVisibility(GONE);
            kflytKnowledges.setVisibility(GONE);
        } else {
            llytKnowledgesTitle.setVisibility(VISIBLE);
            kflytKnowledges.setVisibility(VISIBLE);
            llytKnowledgesTitle.setText("");
            llytKnowledgesTitle.setTitle(getResources().getString(R.string.knowledge_points));
            kflytKnowledges.render(mWrapper.knowledges);
            kflytKnowledges.setOnItemClickListener(knowledgesClickListener);
        }
    }

    private FlowLayout.OnItemClickListener knowledgesClickListener = new FlowLayout.OnItemClickListener() {
        @Override
        public void onItemClick(Object o) {
            showKpWindow((KnowledgePoint) o);
        }
    };

    PopupWindow mPopupWindow;

    /**
     * Opens a full-screen popup centred in the window of llytAnalysis, holding a floating view
     * with the point's chapter path and no rating. SHOW is posted once the popup is up; when the
     * floating view reports it has gone, GONE is posted and the popup dismissed.
     */
    final void showKpWindow(KnowledgePoint o) {
        FloatingKnowledgePointDialogView view = new FloatingKnowledgePointDialogView(getContext());
        String chapterPath = SolutionDataConverter.buildChapterPath(o);
        view.setDetail(0f, chapterPath).appear();
        view.showRating(false);
        // A new popup replaces the field on each call, so dismissKpWindow only reaches the most
        // recent one.
        mPopupWindow = new PopupWindow();
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnFloatingChangedLister(new FloatingView.OnFloatingChangedLister() {
            @Override
            public void onChange(boolean appear) {
                if (!appear) {
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE));
                    mPopupWindow.dismiss();
                }
            }
        });

        mPopupWindow.setContentView(view);
        mPopupWindow.showAtLocation(llytAnalysis, Gravity.CENTER, 0, 0);
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW));
    }

    private void dismissKpWindow() {
        // Does nothing when no popup was opened or it is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    private View.OnClickListener onVideoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RichText video = getVideo();
            // With no video entry a not-found toast is shown and nothing opens.
            if (video == null) {
                ToastUtils.show2(getContext(), "未找到视频资源。。。");
            } else {
                boolean permission = false;

                Integer mUid = UserHelper.getUserId(getContext());
                long mBoxIdL = Long.valueOf(mBoxId);
                String key = StringUtils.concatLongs(mUid.intValue(), mBoxIdL);
                // Permission is looked up by a key built from the user id and box id. Access is
                // granted when there is no record or its flag is true; otherwise when there is
                // exactly one entry with lock type 0; otherwise the first entry with lock type 1
                // decides, and without one access stays denied. Example: entries of lock types 0
                // and 1, the type-1 entry false, give denied.
                Permission permissionClass = PermissionStorage.getInstance().findByKey(key);
                if(permissionClass == null || (permissionClass.getPermisson()!=null&&permissionClass.getPermisson())){
                    permission = true;
                }else{
                    List<PermissionTwo> permissionTwos = permissionClass.getPermissionTwos();
                    if(permissionTwos.size()==1 && permissionTwos.get(0).getLock_type() ==0){
                        permission = true;
                    }else{
                        for(int i=0;i<permissionTwos.size();i++){
                            PermissionTwo permissionTwo = permissionTwos.get(i);
                            if(permissionTwo.getLock_type() == 1){
                                permission = permissionTwo.getPermission();
                                break;
                            }
                        }
                    }
                }

                // Granted opens the video player with the video's name and URL; denied posts a
                // message asking the activity to prompt activation.
                if(permission == true){
                    ActUtils.openVideoPlayer((Activity) getContext(), false, "", video.name,
                            1, video.url);
                }else {
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TIP_ACTIVATION_AIDEO));
                }
            }
        }
    };

    private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // clicking an image does nothing
        }
    };

    /**
     * Returns null for an empty list, otherwise the first entry of type m3u8, otherwise the first
     * entry; e.g. types mp4 then m3u8 give the second. mVideos must be non-null, which holds when
     * the click listener was attached by showVideoAnalysis.
     */
    final RichText getVideo() {
        if (mVideos.size() != 0) {
            for (RichText aVideo : mVideos) {
                if ("m3u8".equals(aVideo.type))
                    return aVideo;
            }
        } else
            return null;
        return mVideos.get(0);
    }

    /**
     * Grid adapter over the image list; each item id is its position.
     */
    private class GvAdapter extends BaseAdapter {

        private List<RichText> data;

        public GvAdapter(List<RichText> images) {
            data = images;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public RichText getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses convertView when given; the item layout's root must be an ImageView, since
            // Picasso loads the image URL into it, showing the launcher icon until the image
            // arrives.
            if (convertView == null)
                view = LayoutInflater.from(mContext).inflate(R.layout.item_analysis_gv, parent, false);
            else
                view = convertView;
            Picasso.with(mContext)
                    .load(data.get(position).url)
                    .placeholder(mContext.getResources().getDrawable(R.mipmap.ic_launcher))
                    .into((ImageView) view);
            return view;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the EventBus registration made in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each CommonMessage. GONE closes the popup; STOP_AUDIO resets
     * the player unless it belongs to the question and topic named in the message.
     */
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE:
                dismissKpWindow();
                break;
            case TO_LAYOUT_STOP_AUDIO:
                Long qId = (Long) message.getValue("id");
                if (qId != null) {
                    // Resets when an id is given and no model is set or the id differs from mQId;
                    // e.g. id 5 against mQId 7 resets, 7 against 7 keeps playing.
                    if ((mWrapper == null || mQId != qId) && playViewLayout != null)
                        playViewLayout.resetPlayback();
                }

                Long tId = (Long) message.getValue("tid");
                if (tId != null) {
                    // Same test for the topic id carried under tid.
                    if ((topic == null || topic.id != tId) && playViewLayout != null)
                        playViewLayout.resetPlayback();
                }

                // A message with neither id resets every layout that receives it.
                if (tId == null && qId == null && playViewLayout != null)
                    playViewLayout.resetPlayback();
                break;
            default:
                break;
        }
    }
}
