/*
 * Event asking for the text input dialog to open for a page with some initial text; the presenter
 * receives it and decides whether to show the dialog.
 */
package com.zaltenex.edu.module.textinput.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;

public class OpenPortraitTextInputEvent extends BaseEvent {

    private PortraitPage page;
    private String text;

    /**
     * False with the two-argument constructor; the view passes it to setKeyboardShown, so true
     * raises the keyboard when the dialog opens.
     */
    private boolean confirmRequired;

    public OpenPortraitTextInputEvent(PortraitPage page, String text) {
        this.page = page;
        this.text = text;
    }

    public OpenPortraitTextInputEvent(PortraitPage page, String text, boolean confirmRequired) {
        this.page = page;
        this.text = text;
        this.confirmRequired = confirmRequired;
    }

    public PortraitPage getPage() {
        return page;
    }

    public String getText() {
        return text;
    }

    public boolean isConfirmRequired() {
        return confirmRequired;
    }
}
