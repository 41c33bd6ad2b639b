/*
 * Shows the analysis part of one solution: reference text, an image grid, a video entry, an audio
 * player and the knowledge points. init inflates view_analysis into this layout, binds the fields
 * and registers with the default EventBus; onDetachedFromWindow unregisters. setModel stores the
 * topic and wrapper and then runs one show step per section; each step hides its section when its
 * list is null or empty. When the wrapper has no knowledge points, this layout hands itself to a
 * KnowledgesProxy, and the public showKnowledges renders a list it is given. Tapping a knowledge
 * point opens a full-screen popup whose opening and closing are announced as CommonMessage events.
 * Incoming events can close that popup or stop the audio.
 */
package com.android.tiku.pharmacist.common.ui.question;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.message.CommonMessage;
import com.android.tiku.pharmacist.common.ui.SuperGridView;
import com.android.tiku.pharmacist.common.ui.floating.FloatingKnowledgePointDialogView;
import com.android.tiku.pharmacist.common.ui.floating.FloatingView;
import com.android.tiku.pharmacist.common.ui.flowlayout.FlowLayout;
import com.android.tiku.pharmacist.common.ui.flowlayout.KnowledgeFlowLayout;
import com.android.tiku.pharmacist.dataconverter.SolutionDataConverter;
import com.android.tiku.pharmacist.model.ContentProxy;
import com.android.tiku.pharmacist.model.KnowledgePoint;
import com.android.tiku.pharmacist.model.KnowledgesProxy;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.RichText;
import com.android.tiku.pharmacist.model.wrapper.SolutionWrapper;
import com.android.tiku.pharmacist.storage.PermissionStorage;
import com.android.tiku.pharmacist.storage.bean.Permission;
import com.android.tiku.pharmacist.storage.bean.PermissionTwo;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.ui.PlayViewLayout;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.StringUtils;
import com.android.tiku.pharmacist.utils.ToastUtils;
import com.android.tiku.pharmacist.utils.UserHepler;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SolutionAnalysisLayout extends LinearLayout {

    /**
     * ButterKnife.bind in init fills these fields through the generated binder. The ids must match
     * view_analysis.
     */
    @Bind(R.id.llyt_analysis)
    SolutionShortAnswerTextView     llytAnalysis;
    @Bind(R.id.gv_img_analysis)
    SuperGridView                   gvImgAnalysis;
    @Bind(R.id.rlyt_video_analysis)
    RelativeLayout                  rlytVideoAnalysis;
    @Bind(R.id.llyt_knowledges_title)
    SolutionChoiceTextView          llytKnowledgesTitle;
    @Bind(R.id.kflyt_knowledges)
    KnowledgeFlowLayout             kflytKnowledges;
    @Bind(R.id.pvlyt_audio_analysis)
    PlayViewLayout playViewLayout;

    /**
     * Holds the most recent knowledge-point popup so dismissKpWindow can close it. Each
     * showKpWindow call replaces the reference.
     */
    private PopupWindow             mPopupWindow;
    /**
     * GvAdapter uses this context to inflate grid items and to load images with Picasso.
     */
    private Context                 mContext;

    /**
     * setModel sets both fields and leaves them null until then. The event handler checks them for
     * null before comparing ids, but the show methods and listeners assume they are set.
     */
    private SolutionWrapper         solutionWrapper;
    private Question.Topic          topic;

    public SolutionAnalysisLayout(Context context) {
        super(context);
        init(context);
    }

    public SolutionAnalysisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionAnalysisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here. The layout has to be inflated before ButterKnife.bind, or the
     * required ids would not be found. Registering with EventBus is what makes onEventMainThread
     * receive CommonMessage events.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_analysis, this, true);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

    }

    public void setModel(Question.Topic topic, SolutionWrapper solutionWrapper) {
        // If either argument is null, the method returns before touching any state, so the
        // previous model and views stay as they were.
        if (solutionWrapper == null || topic == null) {
            return;
        }
        this.solutionWrapper = solutionWrapper;
        this.topic = topic;

        // Each step reads this.topic or this.solutionWrapper, so the two assignments above must
        // come first.
        showTextAnalysis();
        showImageAnalysis();
        showVideoAnalysis();
        showAudioAnalysis();

        showKnowledgesInner();
    }

    private void showTextAnalysis() {
        // The ContentProxy is cached on the topic, so later binds of the same topic reuse it.
        // Empty analysis text is replaced by the analysis_is_null string before it is wrapped.
        if (topic.analysisTextProxy == null) {
            String s = StringUtils.isEmpty(topic.analysis_text) ? getResources().getString(R.string.analysis_is_null) : topic.analysis_text;
            topic.analysisTextProxy = new ContentProxy(s);
        }
        llytAnalysis.setTitle(getResources().getString(R.string.reference_analysis));
        llytAnalysis.setText(topic.analysisTextProxy);
    }

    private void showImageAnalysis() {
        // A null or empty list hides the grid; a non-empty list shows it again.
        List<RichText> images = solutionWrapper.pic;

        if (images == null || images.size() == 0) {
            gvImgAnalysis.setVisibility(View.GONE);
        } else {
            gvImgAnalysis.setVisibility(View.VISIBLE);
            // Each bind creates a new adapter for the current image list, so the grid never keeps
            // items from an earlier model.
            GvAdapter gvAdapter = new GvAdapter(images);
            gvImgAnalysis.setAdapter(gvAdapter);
            gvImgAnalysis.setOnItemClickListener(gvItemClickListener);
        }
    }


    private void showVideoAnalysis() {
        List<RichText> videos = solutionWrapper.video;
        // The video area is only shown when there is at least one video. Only then does it get the
        // click listener.
        if (videos == null || videos.size() == 0) {
            rlytVideoAnalysis.setVisibility(View.GONE);
        } else {
            rlytVideoAnalysis.setVisibility(View.VISIBLE);
            rlytVideoAnalysis.setOnClickListener(onVideoClickListener);
        }
    }

    /**
     * Only the first video in the wrapper is played. Whether it opens depends on the stored
     * Permission for a uid built from the user id and the current box id.
     */
    private View.OnClickListener onVideoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final RichText video = solutionWrapper.video.get(0);

            String boxId = EduPrefStore.getInstance().getCurrentBoxId(getContext());
            String uid = StringUtils.intToString(UserHepler.getUserId(getContext()).intValue(), Long.valueOf(boxId));
            Permission permission = PermissionStorage.getInstance().loadByUid(uid);
            boolean havePermission = false;
            // When no Permission is stored, or its top-level flag is true, the video is allowed.
            if (permission == null || (permission.getPermisson() != null && permission.getPermisson())) {
                havePermission = true;
            }else{
                List<PermissionTwo> permissionTwos = permission.getPermissionTwos();
                // A single sub-permission with lock_type 0 allows the video. Otherwise the first
                // entry with lock_type 1 decides, and if no such entry exists the result stays
                // false. For example, [lock_type 0, lock_type 1 with permission false] gives
                // false, and [lock_type 2] also gives false.
                if (permissionTwos.size() == 1 && permissionTwos.get(0).getLock_type() == 0){
                    havePermission = true;
                }else {
                    for (int i = 0; i <permissionTwos.size() ; i++) {
                        PermissionTwo permissionTwo = permissionTwos.get(i);
                        if (permissionTwo.getLock_type()==1){
                            havePermission = permissionTwo.getPermission();
                            break;
                        }
                    }
                }
            }
            // An allowed video opens the player with its name and url. Otherwise a
            // SOLUTION_TIP_ACTIVATION_AIDEO message is posted for whoever handles the activation
            // prompt.
            if (havePermission){
                ActUtils.toVideoPlayerAct((Activity) SolutionAnalysisLayout.this.getContext(),
                        false, "", video.name, 1, video.url);
            }else {
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TIP_ACTIVATION_AIDEO));
            }

        }
    };

    private void showAudioAnalysis() {
        List<RichText> audios = solutionWrapper.mp3;
        // Only the first audio is used. If its url is empty, the player stays visible with no url
        // set, and a toast reports the error.
        if (audios == null || audios.size() == 0) {
            playViewLayout.setVisibility(View.GONE);
        } else {
            playViewLayout.setVisibility(View.VISIBLE);
            RichText audio = audios.get(0);
            if (StringUtils.isEmpty(audio.url)) {
                ToastUtils.show(getContext(), getResources().getString(R.string.play_audio_error), 0);
            } else {
                playViewLayout.setPlayUrl(audio.url);
            }
        }
    }

    private void showKnowledgesInner() {
        // The wrapper's own list wins. When that list is null or empty, the proxy path is taken
        // instead of hiding the section here.
        List<KnowledgePoint> knowledges = solutionWrapper.knowledges;

        if (knowledges == null || knowledges.size() == 0) {
            // The proxy is created once per wrapper from its qId and then stored on the wrapper,
            // so repeated binds of the same wrapper share one proxy. addView gives the proxy this
            // layout.
            if (solutionWrapper.knowledgesProxy == null) {
                solutionWrapper.knowledgesProxy = new KnowledgesProxy(solutionWrapper.qId);
            }
            solutionWrapper.knowledgesProxy.addView(this);
        } else {
            showKnowledges(knowledges);
        }
    }

    /**
     * Writes the list back into the wrapper, so a later setModel with the same wrapper renders it
     * directly instead of going through the proxy. solutionWrapper must already be set by
     * setModel, since it is dereferenced unconditionally.
     */
    public void showKnowledges(List<KnowledgePoint> knowledges) {
        solutionWrapper.knowledges = knowledges;

        if (knowledges == null || knowledges.size() == 0) {
            llytKnowledgesTitle.setVisibility(View.GONE);
            kflytKnowledges.setVisibility(View.GONE);
        } else {
            llytKnowledgesTitle.setVisibility(View.VISIBLE);
            kflytKnowledges.setVisibility(View.VISIBLE);
            // Clears any earlier text so this row shows only the knowledge_points title above the
            // flow layout.
            llytKnowledgesTitle.setText("");
            llytKnowledgesTitle.setTitle(getResources().getString(R.string.knowledge_points));

            kflytKnowledges.render(solutionWrapper.knowledges);
            kflytKnowledges.setOnItemClickListener(knowledgesClickListener);
        }
    }

    private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };


    /**
     * Each grid cell is one image from the list. The adapter holds the list it was given and
     * indexes it directly.
     */
    private class GvAdapter extends BaseAdapter {

        private List<RichText> data;

        public GvAdapter(List<RichText> data) {
            this.data = data;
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
            if (convertView == null) {
                // A convertView passed back for reuse skips inflation. The cast below requires the
                // root of item_analysis_gv to be an ImageView.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_analysis_gv, parent, false);
            }
            // Picasso loads the image url into the cell and shows the launcher icon as a
            // placeholder until it arrives.
            Picasso.with(mContext)
                    .load(data.get(position).url)
                    .placeholder(mContext.getResources().getDrawable(R.mipmap.ic_launcher))
                    .into((ImageView) convertView);
            return convertView;
        }
    }

    /**
     * The flow layout was rendered from a List<KnowledgePoint>, which is why each clicked item can
     * be cast to KnowledgePoint.
     */
    private FlowLayout.OnItemClickListener knowledgesClickListener = new FlowLayout.OnItemClickListener() {
        @Override
        public void onItemClick(Object item) {
            showKpWindow((KnowledgePoint) item);
        }
    };

    /**
     * Builds a floating view with every exam point of the knowledge point and hides its rating. It
     * is shown in a full-screen PopupWindow centred over llytAnalysis. SHOW is posted after the
     * popup appears; when the floating view reports that it has hidden, GONE is posted and the
     * popup is dismissed.
     */
    private void showKpWindow(KnowledgePoint kp) {
        FloatingKnowledgePointDialogView floatingKnowledgePointDialogView = new FloatingKnowledgePointDialogView(getContext());
        floatingKnowledgePointDialogView.setDetail(0, SolutionDataConverter.getAllExamPointsByKnowledgePoint(kp)).appear();
        floatingKnowledgePointDialogView.showRating(false);
        mPopupWindow = new PopupWindow();
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        floatingKnowledgePointDialogView.setOnFloatingChangedLister(new FloatingView.OnFloatingChangedLister() {
            @Override
            public void onChange(boolean show) {
                if (!show) {
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE));
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow.setContentView(floatingKnowledgePointDialogView);
        mPopupWindow.showAtLocation(llytAnalysis, Gravity.CENTER, 0, 0);

        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW));
    }

    /**
     * Does nothing when no popup has been created or the current one is already closed.
     */
    private void dismissKpWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This matches the registration in init. Without it the default EventBus would keep
        // delivering events to this detached view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers CommonMessage events to this method on the main thread because of its
     * onEventMainThread name.
     */
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE:
                dismissKpWindow();
                break;
            case TO_LAYOUT_STOP_AUDIO:
                // "id" names a question. Audio keeps playing only if this layout shows that
                // question; for example, an id of 5 while the wrapper's qId is 7 stops the player.
                // The cast requires the sender to put a Long.
                Object id = message.get("id");
                if (id != null) {
                    long qId = (Long) id;
                    if (solutionWrapper == null || solutionWrapper.qId != qId) {
                        if (playViewLayout!= null) {
                            playViewLayout.stop();
                        }
                    }
                }
                // "tid" is checked against the topic id the same way, independently of "id".
                // Either check alone can stop the audio.
                Object tid = message.get("tid");
                if (tid != null) {
                    long queryTid = (Long) message.get("tid");
                    if (topic == null || topic.id != queryTid) {
                        if (playViewLayout!= null) {
                            playViewLayout.stop();
                        }
                    }
                }
                // A message that carries neither key stops the audio in every instance that
                // receives it.
                if (tid == null && id == null) {
                    if (playViewLayout!= null) {
                        playViewLayout.stop();
                    }
                }
                break;
            default:
                break;
        }
    }
}
