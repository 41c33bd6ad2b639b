/*
 * Drives the landscape side panel that holds the video area and the discussion list. Room chat
 * callbacks feed a DiscussMessageList, and only the changes the list reports back reach the view;
 * top-message updates from the suite service are parsed and cached. EventBus handlers react to
 * slide-visibility requests, orientation, text-input close, teacher-only toggles, assistant state
 * and video position counts. The view can attach after these callbacks, so the presenter keeps the
 * latest state (slide and video visibility, input draft, top message, last position event) and
 * attachView replays all of it. destroy removes the two listeners registered in the constructor.
 */
package com.zaltenex.edu.module.slide.view;

import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.OrientationSetting;
import com.zaltenex.edu.app.common.message.OnAppPositionCountChangedEvent;
import com.zaltenex.edu.component.assistant.AssistantComponent;
import com.zaltenex.edu.component.assistant.message.OnAssistantStateChangeEvent;
import com.zaltenex.edu.component.chat.RoomChatComponent;
import com.zaltenex.edu.component.chat.RoomChatListener;
import com.zaltenex.edu.component.chat.RoomChatListenerImpl;
import com.zaltenex.edu.component.viewstate.message.OnScreenOrientationChangedEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.assistant.model.AssistantState;
import com.zaltenex.edu.module.discuss.OnDiscussTeacherEvent;
import com.zaltenex.edu.module.discuss.model.DiscussMessageList;
import com.zaltenex.edu.module.slide.message.OnSlideVideoVisibilityChangedEvent;
import com.zaltenex.edu.module.slide.message.SetSlideVisibilityEvent;
import com.zaltenex.edu.module.textinput.message.OnTextInputCloseEvent;
import com.zaltenex.ghost.app.App;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.ghost.utils.StringUtils;
import com.zaltenex.im.RoomChatSetting;
import com.zaltenex.im.message.Message;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;
import com.zaltenex.liveclass.model.TopMsgBean;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SlidePresenter extends EventPresenter implements SlideContract.Presenter {
    private SlideContract.View view;
    private SuiteService suiteService;
    private SuiteListenerImpl suiteListener;
    private EduLauncher launcher;
    private AssistantComponent assistant;
    private RoomChatComponent roomChat;
    private DiscussMessageList discussList;
    /**
     * Draft text of the landscape discuss input. It survives between input sessions and is cleared
     * only after a successful text send.
     */
    private String inputMessage;
    private String topNickname = "";
    private String topContent = "";
    /**
     * Last position-count event, kept so attachView can size the video area for a view that
     * attaches after the event.
     */
    private OnAppPositionCountChangedEvent positionEvent;
    /**
     * Mirrors the stored slide preference after attachView and the latest SetSlideVisibilityEvent
     * after that.
     */
    private boolean slideVisible = true;
    /**
     * Null until the first orientation event. While it is null, visibility requests update
     * slideVisible without moving the panel.
     */
    private ScreenOrientation orientation;
    private boolean videoVisible = true;

    private RoomChatListener chatListener;

    public SlidePresenter(EduLauncher launcher, RoomChatComponent roomChat, SuiteService suite, AssistantComponent assistant) {
        this.launcher = launcher;
        this.roomChat = roomChat;
        this.suiteService = suite;
        this.assistant = assistant;
        this.chatListener = new RoomChatListenerImpl() {
            @Override
            public void onMessageAdded(Message msg) {
                // The view is told only when addMessage returns true, so the view follows what the
                // list accepted.
                if (discussList.addMessage(msg)) {
                    if (view != null) {
                        view.addMessage(msg);
                    }
                }
            }

            @Override
            public void onMessageInserted(Message msg) {
                if (discussList.insertMessage(msg)) {
                    if (view != null) {
                        view.insertMessage(msg);
                    }
                }
            }

            @Override
            public void onMessagesChanged(List<Message> messages) {
                // The list returned by updateMessages replaces the view's contents with
                // keepVisible false, so SlideView may show the new-message hint if the list is
                // scrolled up.
                List<Message> messageList = discussList.updateMessages(messages);
                if (view != null) {
                    view.setMessages(messageList, false);
                }
            }

            @Override
            public void onDiscussOpenChanged(boolean open) {
                if (view != null) {
                    view.setDiscussOpen(open);
                }
            }
        };
        roomChat.addListener(chatListener);
        // The message callbacks above read this field.
        discussList = new DiscussMessageList(launcher.getAppUid());

        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onTopMessageChanged(String message) {
                // A non-empty payload is parsed as JSON into a TopMsgBean, and an empty one clears
                // both fields. The values are cached so that attachView can hand them to a view
                // that attaches later.
                if (!StringUtils.isEmpty(message)) {
                    TopMsgBean topMsgBean = new Gson().fromJson(message, TopMsgBean.class);
                    topNickname = topMsgBean.getNickname();
                    topContent = topMsgBean.getContent();
                } else {
                    topNickname = "";
                    topContent = "";
                }
                if (view != null) {
                    view.setTopMessage(topNickname, topContent);
                }
            }
        };
        suiteService.addListener(suiteListener);
    }

    private void updateInputMessage() {
        // A null draft becomes an empty string before it reaches the view.
        if (inputMessage == null) {
            inputMessage = "";
        }
        if (view != null) {
            view.setInputMessage(inputMessage);
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void destroy() {
        super.destroy();

        // Unregisters the constructor's listeners so the chat and suite services stop calling into
        // this presenter; the fields are cleared afterwards.
        roomChat.removeListener(chatListener);

        suiteService.removeListener(suiteListener);
        suiteListener = null;
        chatListener = null;
    }

    @Override
    public void setVideoVisible(boolean visible) {
        this.videoVisible = visible;
        if (view != null) {
            view.setVideoLayoutVisible(videoVisible);
        }
        // Posted even when no view is attached, so other subscribers still learn of the change.
        EventBus.getDefault().post(new OnSlideVideoVisibilityChangedEvent(visible));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SetSlideVisibilityEvent event) {
        // The flag is stored in any orientation, but the panel only moves in landscape. A hide
        // request made in portrait, for example, takes effect when the next landscape orientation
        // event arrives.
        slideVisible = event.isVisible();
        if (view != null && orientation == ScreenOrientation.Landscape) {
            boolean ensure = event.isEnsure();
            if (event.isVisible()) {
                view.showSlide(ensure);
            } else {
                view.hideSlide(ensure);
            }
        }
    }

    @Override
    public void attachView(SlideContract.View view) {
        this.view = view;

        slideVisible = OrientationSetting.loadSlideVisible(App.getContext());
        // Unlike the orientation handler, this check ignores orientation: only the saved flag and
        // the global disable flag choose between showSlide and hideSlide.
        if (slideVisible&&!OrientationSetting.slideDisabled) {
            this.view.showSlide(false);
            if (positionEvent != null) {
                // hasStudent is true only when the view is not full screen and more than two
                // positions are counted. A count of 3 selects the taller three-video height, while
                // a count of 2 or full screen selects the minor height.
                boolean hasStudent = !positionEvent.fullScreen && positionEvent.getCount() > 2;
                this.view.setVideoLayoutHeight(hasStudent);
            }
        } else {
            this.view.hideSlide(false);
        }
        this.view.setVideoLayoutVisible(videoVisible);

        AssistantState state = assistant.getState();
        showAssistantState(state);

        updateInputMessage();

        RoomChatSetting setting = roomChat.getSetting();
        updateChatSetting(setting);

        this.view.setUserInfo(launcher.getAppUid(), launcher.getFaceUrl(), launcher.getAppUsername());
        // The view's list is cleared first so that setMessages refills it from discussList without
        // duplicates.
        this.view.refreshMessages();
        this.view.setMessages(discussList.getMessages(), false);
        this.view.setTeacherOnly(discussList.isOnlyTeacher());
        this.view.setTopMessage(topNickname, topContent);
        this.view.setLogoEnabled(launcher.getLogoEnable());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnScreenOrientationChangedEvent event) {
        this.orientation = event.getOrientation();
        if (view != null) {
            // Landscape shows the panel only if the user left it visible and slides are not
            // globally disabled; every other case hides it.
            if (orientation == ScreenOrientation.Landscape && slideVisible&&!OrientationSetting.slideDisabled) {
                view.showSlide(false);
            } else {
                view.hideSlide(false);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnTextInputCloseEvent event) {
        // Only input closed from the landscape discuss page is handled here.
        if (event.getPage() == PortraitPage.LandscapeDiscuss) {
            if (event.isEmoji()) {
                // Emoji sends pass true as the second argument and leave the text draft untouched.
                if (event.getReason() == OnTextInputCloseEvent.Reason.Confirm) {
                    boolean sent = roomChat.sendMessage(event.getText(), true);
                    if (sent) {
                        if (view != null) {
                            view.hideNewMessageHint();
                        }
                    }
                }
            } else {
                // The typed text is stored as the draft first, so cancelling keeps it. A confirmed
                // send that succeeds clears the draft, and a failed send keeps it for another try.
                inputMessage = event.getText();
                if (event.getReason() == OnTextInputCloseEvent.Reason.Confirm) {
                    boolean sent = roomChat.sendMessage(event.getText(), false);
                    if (sent) {
                        inputMessage = "";
                        if (view != null) {
                            view.hideNewMessageHint();
                        }
                    }
                }
                // Pushes the resulting draft to the view so the next opening of the input is
                // prefilled with it.
                updateInputMessage();
            }
        }
    }

    private void showAssistantState(AssistantState state) {
        if (view != null) {
            // A null service state is skipped, so the view keeps whatever state it last showed.
            if (state.getServiceState() != null) {
                view.setServiceState(state.getServiceState());
            }
        }
    }

    private void updateChatSetting(RoomChatSetting setting) {
        if (view != null) {
            if (setting != null) {
                // Only a closed discussion is pushed here, as setDiscussOpen(false). An open
                // setting leaves the view's hint as it already is.
                if (setting.isDiscussClosed()) {
                    view.setDiscussOpen(!setting.isDiscussClosed());
                }
            }
        }
    }

    @Override
    public void setDiscussEnabled(boolean enabled) {
        // The view is rebuilt only when setOnlyTeacher returns true. Passing keepVisible true
        // keeps the new-message hint hidden after the filtered list loads.
        if (discussList.setOnlyTeacher(enabled)) {
            if (view != null) {
                view.refreshMessages();
                List<Message> messages = discussList.getMessages();
                view.setMessages(messages, true);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnDiscussTeacherEvent event) {
        setDiscussEnabled(event.onlyTeacher);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnAssistantStateChangeEvent event) {
        AssistantState state = event.getState();
        showAssistantState(state);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnAppPositionCountChangedEvent event) {
        positionEvent = event;
        if (view != null) {
            boolean hasStudent = !event.fullScreen && event.getCount() > 2;
            view.setVideoLayoutHeight(hasStudent);
        }
    }
}
