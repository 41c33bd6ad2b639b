/*
 * Bridges event-bus messages and the text input view. An open request is checked against the room
 * chat setting and then forwarded to showTextInput. Sticker clicks become a confirmed close event
 * straight away, while emoji and delete clicks are relayed to the view. The page from the last
 * open request is kept so that sticker results are tagged with it. Each view call is skipped while
 * no view is attached, so attachView must run before events can reach the screen.
 */
package com.zaltenex.edu.module.textinput.view;

import com.zaltenex.edu.component.chat.RoomChatComponent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.textinput.expression.message.EmojiClickEvent;
import com.zaltenex.edu.module.textinput.expression.message.ExpressionDeleteClickEvent;
import com.zaltenex.edu.module.textinput.expression.message.StickerClickEvent;
import com.zaltenex.edu.module.textinput.expression.sticker.Sticker;
import com.zaltenex.edu.module.textinput.expression.sticker.StickersUtils;
import com.zaltenex.edu.module.textinput.message.OnTextInputCloseEvent;
import com.zaltenex.edu.module.textinput.message.OpenPortraitTextInputEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.im.MessageService;
import com.zaltenex.im.RoomChatSetting;

import de.greenrobot.event.EventBus;

public class TextInputPresenter extends EventPresenter implements TextInputContract.Presenter {
    private TextInputContract.View view;

    private MessageService messageService;
    private RoomChatComponent roomChatComponent;

    // 当前是作答中投屏区域的跳转的聊天弹窗，还是普通的聊天弹窗
    private PortraitPage page;
    private ScreenOrientation orientation;

    public TextInputPresenter(MessageService messageService, RoomChatComponent roomChatComponent) {
        this.messageService = messageService;
        this.roomChatComponent = roomChatComponent;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public long getChatTextLimit() {
        // -1 means no limit is known; the dialog only applies a limit when it is above 0.
        return roomChatComponent != null ? roomChatComponent.getChatTextLimit() : -1;
    }

    @Override
    public void destroy() {
        super.destroy();
        messageService = null;
    }

    /**
     * The onEventMainThread name follows the greenrobot EventBus convention, so these handlers run
     * on the main thread.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(OpenPortraitTextInputEvent event) {
        RoomChatSetting chatSetting = messageService.getRoomChatSetting();
        // The page is stored before the check below, so it changes even when the dialog is then
        // not shown.
        page = event.getPage();

        // Blocks the dialog only when chat is forbidden and the request comes from one of the two
        // discussion pages. A missing setting or any other page still opens it; for example,
        // AnswerCard with chat forbidden shows the input.
        if (chatSetting == null || !chatSetting.isChatForbidden() || (event.getPage() != PortraitPage.Discuss
                && event.getPage() != PortraitPage.LandscapeDiscuss)) {
            showTextInput(event.getPage(), event.getText(), event.isConfirmRequired());
        }

    }

    @Override
    public void attachView(TextInputContract.View view) {
        this.view = view;
    }

    @Override
    public void showTextInput(PortraitPage page, String text, boolean confirmRequired) {
        if (view != null) {
            view.showDialog(page, text, confirmRequired);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(StickerClickEvent event) {
        Sticker sticker = event.getSticker();
        // The sticker is sent as confirmed text built from its key, with the sticker flag set so
        // receivers can tell it from typed text. dismissDialog then calls dismiss directly, not
        // closeDialog, so the dialog posts no second close event.
        EventBus.getDefault().post(
                new OnTextInputCloseEvent(page, OnTextInputCloseEvent.Reason.Confirm, StickersUtils.getInstance()
                        .buildStickerText(
                                sticker.getKey()), true));
        if (view != null) {
            view.dismissDialog();
            view.hideFunctionBar();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EmojiClickEvent event) {
        if (view != null) {
            // The view ignores a null icon.
            view.insertEmoji(event.getEmojiIcon());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ExpressionDeleteClickEvent event) {
        if (view != null) {
            view.deleteLastChar();
        }
    }
}
