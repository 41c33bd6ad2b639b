/*
 * Event carrying the result of closing the text input: the page it was opened for, whether the
 * user confirmed or cancelled, the entered text, and whether that text is a sticker.
 */
package com.zaltenex.edu.module.textinput.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;

public class OnTextInputCloseEvent extends BaseEvent {

    private PortraitPage page;
    private Reason reason;
    private String text;

    /**
     * Stays false when built with the three-argument constructor, as the dialog close path does;
     * the presenter's sticker click handler passes true.
     */
    private boolean sticker;

    public OnTextInputCloseEvent(PortraitPage page, Reason reason, String text) {
        this.page = page;
        this.reason = reason;
        this.text = text;
    }

    public OnTextInputCloseEvent(PortraitPage page, Reason reason, String text, boolean sticker) {
        this.page = page;
        this.reason = reason;
        this.text = text;
        this.sticker = sticker;
    }

    public Reason getReason() {
        return reason;
    }

    public String getText() {
        return text;
    }

    public PortraitPage getPage() {
        return page;
    }

    public boolean isSticker() {
        return sticker;
    }

    public enum Reason {
        Confirm,
        Cancel,
        ;
    }
}
