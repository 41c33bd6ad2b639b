/*
 * Fragment for the landscape side panel, which holds a video area, the discussion list with its
 * input bar, and buttons for the teacher-only filter and video visibility. The panel is shown or
 * hidden by translating the whole root view by the side width, and each move posts
 * OnSlideVisibilityChangedEvent. The toggles call the presenter directly, while opening the text
 * input or asking for re-login is posted on EventBus, depending on the last service state.
 * setPresenter must run before onCreateView, because onCreateView attaches the presenter once
 * every child view is bound; most setters assume onCreateView has already run.
 */
package com.zaltenex.edu.module.slide.view;

import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.zaltenex.edu.R;
import com.zaltenex.edu.component.message.message.ReLoginIMEvent;
import com.zaltenex.edu.component.message.widget.MessageListView;
import com.zaltenex.edu.component.message.widget.UrlClickableTextView;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.slide.message.OnSlideVisibilityChangedEvent;
import com.zaltenex.edu.module.textinput.message.OpenPortraitTextInputEvent;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.zaltenex.ghost.utils.ListUtils;
import com.zaltenex.im.ServiceState;
import com.zaltenex.im.message.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SlideView extends Fragment implements SlideContract.View {
    private static final String TAG = "LC:SlideView";

    private View rootView;
    private View videoLayout;
    private View discussMsgLayout;
    private TextView inputHint;
    private ImageView discussMsgIcon;
    private TextView loadingView;
    private View smilingFaceView;
    private MessageListView messageList;
    private NestedScrollView topMsgView;
    private UrlClickableTextView topMsgText;
    private TextView newMessageText;
    private View newMessageStroke;
    private View newMessageShadow;

    /**
     * Video area heights in pixels: the minor height for full screen or two positions or fewer,
     * video3Height when more than two positions are counted.
     */
    private int minorVideoHeight;
    private int video3Height;

    private ImageView videoButton;
    private ImageView teacherButton;
    private SlideContract.Presenter presenter;

    /**
     * Side panel width in pixels. It is both the translation used when hidden and the threshold
     * that isShowing compares against.
     */
    private float sideWidth;

    /**
     * Draft supplied by the presenter and sent back when the text input opens, so typing resumes
     * where it stopped.
     */
    private String inputMessage = "";
    /**
     * Null until the presenter pushes a state; while it is null, taps on the input bar and the
     * smiling face do nothing.
     */
    private ServiceState serviceState;
    /**
     * Local copy of the teacher-only filter, flipped on each teacher button tap.
     */
    private boolean teacherOnly = false;

    @Override
    public void setVideoButtonVisible(boolean visible) {
        if (this.videoButton != null) {
            this.videoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void destroy() {
        // Detaching and clearing the click listeners stops taps from reaching a presenter that no
        // longer holds this view.
        if (presenter != null) {
            presenter.detachView();
        }
        if (teacherButton != null) {
            teacherButton.setOnClickListener(null);
        }
        if (discussMsgLayout != null) {
            discussMsgLayout.setOnClickListener(null);
        }
    }

    @Override
    public boolean isShowing() {
        if (rootView == null) {
            return false;
        }
        // Hidden means translated by a full side width. With sideWidth 300, for example, a hidden
        // panel at 300 is not showing and a shown panel at 0 is.
        return rootView.getTranslationX() < sideWidth;
    }

    @Override
    public void refreshMessages() {
        if (messageList != null) {
            messageList.clearMessages();
        }
    }

    @Override
    public void setVideoLayoutVisible(boolean visible) {
        if (this.videoLayout != null) {
            this.videoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            // The video button's selection follows the layout so that its look matches the state
            // the presenter set.
            videoButton.setSelected(visible);
        }
    }

    @Override
    public void hideNewMessageHint() {
        // Scrolling to the bottom before hiding the hint means the next setMessages finds the list
        // at the bottom and keeps the hint hidden.
        this.messageList.scrollToBottom();
        setNewMessageVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lc_fragment_side, container, false);
        rootView = view;
        // Read from resources on each view creation, before any show or hide translation needs it.
        sideWidth = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.lc_landscape_side_width);
        minorVideoHeight = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.lc_landscape_video_minor_height);
        video3Height = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.lc_landscape_video_3_height);

        videoLayout = view.findViewById(R.id.lc_l_video_layout);
        int padding = DisplayUtils.dp2px(view.getContext(), 8);
        // Init discuss layout
        View bottomDiscuss = view.findViewById(R.id.lc_p_discuss_input);
        // This bar's click listener only reports the click to the tracking helper.
        bottomDiscuss.setPadding(padding, 0, padding, 0);
        bottomDiscuss.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        discussMsgLayout = view.findViewById(R.id.lc_p_discuss_msg_layout);
        int pv = DisplayUtils.dp2px(view.getContext(), 6);
        int pLeft = DisplayUtils.dp2px(view.getContext(), 8);
        discussMsgLayout.setPadding(pLeft, pv, 0, pv);
        discussMsgLayout.setClickable(true);
        discussMsgLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The action depends on the last service state. When connected, it opens the
                // landscape discuss input with the saved draft. When failed, it asks for an IM
                // re-login and shows a connecting hint. Any other state, including unset, ignores
                // the tap.
                if (serviceState == ServiceState.SUCCESS) {
                    EventBus.getDefault().post(new OpenPortraitTextInputEvent(PortraitPage.LandscapeDiscuss, inputMessage));
                } else if (serviceState == ServiceState.FAIL) {
                    EventBus.getDefault().post(new ReLoginIMEvent());
                    inputHint.setText("连接中...");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        inputHint = (TextView) view.findViewById(R.id.lc_p_discuss_input_msg);
        inputHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        discussMsgIcon = (ImageView) view.findViewById(R.id.lc_p_discuss_msg_icon);

        loadingView = (TextView) view.findViewById(R.id.lc_p_loading_view);
        teacherButton = (ImageView) view.findViewById(R.id.lc_p_btn_teacher);
        videoButton = (ImageView) view.findViewById(R.id.lc_p_btn_video);
        smilingFaceView = view.findViewById(R.id.lc_p_discuss_smiling_face);
        smilingFaceView.setClickable(true);
        smilingFaceView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (serviceState == ServiceState.SUCCESS) {
                    // Same state check, but the third argument opens the input in emoji mode for
                    // the Discuss page.
                    EventBus.getDefault().post(new OpenPortraitTextInputEvent(PortraitPage.Discuss, SlideView.this.inputMessage, true));
                } else if (serviceState == ServiceState.FAIL) {
                    EventBus.getDefault().post(new ReLoginIMEvent());
                    inputHint.setText("连接中...");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Init button state
        teacherButton.setVisibility(View.VISIBLE);
        videoButton.setVisibility(View.VISIBLE);
        videoButton.setSelected(true);
        // Init button listener
        videoButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // The selection is flipped first and then handed to the presenter, so the
                    // button already shows the new state when the presenter posts the video
                    // visibility event.
                    videoButton.setSelected(!videoButton.isSelected());
                    presenter.setVideoVisible(videoButton.isSelected());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        teacherButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // The presenter receives the new value first. setTeacherOnly then flips the
                    // local flag, so the toast below reads the new state; going from off to on,
                    // for example, shows the enabled message.
                    presenter.setDiscussEnabled(!teacherOnly);
                    setTeacherOnly(!teacherOnly);
                    String toast = "已关闭只看老师";
                    if (teacherOnly) {
                        toast = "已开启只看老师";
                    }
                    Toast t = Toast.makeText(v.getContext(), toast, Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The list must be bound and initialised before attachView below, since the presenter
        // fills it with user info and messages.
        messageList = (MessageListView) view.findViewById(R.id.lc_p_discuss_recyclerview);
        messageList.init(false, false, true);
        messageList.landscape = true;
        messageList.setPadding(0, DisplayUtils.dp2px(view.getContext(), 8), 0, 0);
        topMsgView = (NestedScrollView) view.findViewById(R.id.lc_top_msg_view);
        topMsgText = (UrlClickableTextView) view.findViewById(R.id.lc_top_msg_tv);
        newMessageText = (TextView) view.findViewById(R.id.lc_p_new_message_tv);
        newMessageText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                hideNewMessageHint();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        newMessageShadow = (View) view.findViewById(R.id.lc_p_new_message_shadow);
        newMessageStroke = view.findViewById(R.id.lc_p_new_message_stroke_view);

        newMessageStroke.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                hideNewMessageHint();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The new-message hint starts hidden; setMessages turns it on only when messages arrive
        // while the list is scrolled up.
        setNewMessageVisibility(View.GONE);

        // Attaching last lets the presenter call any setter on fully bound views.
        this.presenter.attachView(this);
        return view;
    }

    @Override
    public void hideSlide(boolean ensure) {
        if (rootView == null) {
            return;
        }
        // Posts the hidden state, then moves the root right by a full side width, which isShowing
        // reads as hidden. It does nothing before the view exists.
        EventBus.getDefault().post(new OnSlideVisibilityChangedEvent(false, false));
        rootView.setTranslationX(sideWidth);
    }

    @Override
    public void setInputMessage(String content) {
        this.inputMessage = content;
    }

    @Override
    public void setVideoLayoutHeight(boolean hasStudent) {
        if (videoLayout != null) {
            // The params are cast to LinearLayout.LayoutParams, so the video layout's parent must
            // be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
            if (hasStudent) {
                params.height = video3Height;
            } else {
                params.height = minorVideoHeight;
            }
            videoLayout.setLayoutParams(params);
        }
    }

    /**
     * Text, stroke and shadow change together so that the hint appears and disappears as one unit.
     */
    private void setNewMessageVisibility(int visibility) {
        newMessageText.setVisibility(visibility);
        newMessageStroke.setVisibility(visibility);
        newMessageShadow.setVisibility(visibility);
    }

    @Override
    public void setPresenter(SlideContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void addMessage(Message msg) {
        messageList.addMessage(msg);
    }

    @Override
    public void showSlide(boolean ensure) {
        if (rootView == null) {
            return;
        }
        EventBus.getDefault().post(new OnSlideVisibilityChangedEvent(true, false));
        // Zero translation puts the panel fully on screen.
        rootView.setTranslationX(0);
    }

    @Override
    public void setTeacherOnly(boolean on) {
        teacherOnly = on;
        teacherButton.setSelected(on);
    }

    @Override
    public void setServiceState(ServiceState state) {
        this.serviceState = state;
        // Every call first shows the loading text, then each known state adjusts it. LOADING keeps
        // it with a connecting hint, FAIL swaps in a connection-failed text with a tap-to-retry
        // hint, and SUCCESS restores the chat hint and hides the loading view.
        loadingView.setText("内容加载中...");
        loadingView.setVisibility(View.VISIBLE);

        if (this.serviceState == ServiceState.LOADING) {
            inputHint.setText("连接中...");
        } else if (this.serviceState == ServiceState.FAIL) {
            inputHint.setText("点击重试");
            loadingView.setText("连接失败");
        } else if (this.serviceState == ServiceState.SUCCESS) {
            inputHint.setText(getString(R.string.discuss_chat_box_tips));
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDiscussOpen(boolean open) {
        if (inputHint != null) {
            // A closed discussion shows a teacher-closed-discussion hint along with the icon; an
            // open one restores the chat hint and hides the icon.
            if (open) {
                this.inputHint.setText(getString(R.string.discuss_chat_box_tips));
                discussMsgIcon.setVisibility(View.GONE);
            } else {
                this.inputHint.setText("老师关闭了讨论");
                discussMsgIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUserInfo(long appUid, String faceUrl, String username) {
        if (messageList != null) {
            messageList.setUserInfo(appUid, faceUrl, username);
        }
    }

    @Override
    public void setMessages(List<Message> msgs, boolean keepVisible) {
        // The hint shows only for an update without keepVisible that carries messages while the
        // list is away from the bottom. The bottom check runs before the list is replaced; a
        // teacher-only refresh, for example, passes keepVisible true and always hides the hint.
        if (!keepVisible && !ListUtils.isEmpty(msgs) && !messageList.isAtBottom()) {
            setNewMessageVisibility(View.VISIBLE);
        } else {
            setNewMessageVisibility(View.GONE);
        }
        messageList.setMessages(msgs);
    }

    @Override
    public void insertMessage(Message msg) {
        messageList.insertMessage(msg);
    }

    @Override
    public void setTopMessage(String nickname, String content) {
    }

    @Override
    public void setLogoEnabled(boolean enabled) {

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override calls super first and then reports the change to the tracking
        // helper.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
