/*
 * Full-screen text-entry dialog with cancel and send buttons and three font-size choices,
 * reporting to an optional listener. Each edit reports the current size and the full text through
 * onTextEdited. Send reports what is in the edit box. Cancel and back report the stored text
 * field, which is the string given to showWithText or empty after a plain show. Font-size buttons
 * carry their point size as a tag, and selectFontSize keeps the selected button and the fontSize
 * field in step.
 */
package com.zaltenex.liveclass.whiteboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own text watcher and as the click handler for the cancel, send and font-size
 * buttons.
 */
public class TextInputDialog extends Dialog implements
        TextWatcher,
        View.OnClickListener {

    public interface Listener {

        void onSent(int fontSize, String text);

        void onCancelled(int fontSize, String text);

        void onTextEdited(int fontSize, String text);
    }

    private Listener listener;
    private ImageButton cancelButton;
    private ImageButton sendButton;
    private EditText inputEditText;

    private List<View> fontSizeViews = new ArrayList<>();

    /**
     * Stays 0 until showWithText or a size button sets it; selectFontSize only ever stores 10, 14
     * or 18.
     */
    private int fontSize;
    /**
     * Text reported on cancel or back. Typing never changes it.
     */
    private String text;

    public TextInputDialog(Context context) {
        super(context, R.style.lc_ChatInputDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CLog.debug("LC:TID", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_dialog_text_input);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 关闭按钮
        cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        // 发送按钮
        sendButton = (ImageButton) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        // 输入框
        inputEditText = (EditText) findViewById(R.id.chat_edit_text);
        inputEditText.setHint("请输入");
        inputEditText.addTextChangedListener(this);

        // 字体大小按钮
        int[] ids = new int[] {
                R.id.lc_wbc_font_size_1,
                R.id.lc_wbc_font_size_2,
                R.id.lc_wbc_font_size_3
        };
        int[] sizes = new int[] {
                10,
                14,
                18
        };
        // ids and sizes match by index: the first button carries 10, the second 14 and the third
        // 18.
        for (int i = 0; i < ids.length; ++i) {
            View fontSizeView = findViewById(ids[i]);
            fontSizeView.setClickable(true);
            fontSizeView.setOnClickListener(this);
            fontSizeView.setTag(sizes[i]); // NOTE: 设置实际的值，不是序号
            fontSizeViews.add(fontSizeView);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Reset after super.show, so a plain show cancels with an empty string. showWithText
        // overwrites it afterwards.
        this.text = "";
    }

    public void showWithText(int fontSize, String text) {
        // show runs first, so on the first call onCreate has already filled fontSizeViews and
        // inputEditText before they are used below.
        show();

        this.fontSize = fontSize;
        // Normalises the size: 14 stays 14, but an unknown value such as 12 selects the first
        // button and stores 10.
        selectFontSize(fontSize);
        this.text = text;
        // setText fires afterTextChanged, so the listener's onTextEdited also receives the initial
        // text.
        this.inputEditText.setText(text);
    }

    @Override
    public void dismiss() {
        // Runs before super.dismiss, while the focused view in the dialog can still supply a
        // window token.
        hideKeyboard();

        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            onCancel();
        } else if (id == R.id.btn_send) {
            onSend();
        } else if (id == R.id.lc_wbc_font_size_1
                || id == R.id.lc_wbc_font_size_2
                || id == R.id.lc_wbc_font_size_3) {
            int fontSize = (int) v.getTag(); // NOTE：处理字号值，不是序号
            selectFontSize(fontSize);
        }
    }

    @Override
    public void onBackPressed() {
        // Back dismisses through the superclass, then reports the same values as the cancel
        // button.
        super.onBackPressed();
        if (listener != null) {
            listener.onCancelled(this.fontSize, this.text);
        }
    }

    private void onCancel() {
        dismiss();
        if (listener != null) {
            listener.onCancelled(this.fontSize, this.text);
        }
    }

    private void onSend() {
        dismiss();
        if (listener != null) {
            // Read from the edit box, so the sent text is what was typed, not the stored text
            // field.
            String text = inputEditText.getText().toString();
            listener.onSent(this.fontSize, text);
        }
    }

    private void selectFontSize(int fontSize) {
        boolean hasSelection = false;
        // A button is selected only if its tag equals the requested size. Every other button is
        // deselected.
        for (View v : fontSizeViews) {
            int vFontSize = (int) v.getTag();
            boolean selected = (vFontSize == fontSize);
            v.setSelected(selected);
            if (selected) {
                hasSelection = true;
            }
        }

        if (hasSelection) {
            this.fontSize = fontSize;
        }
        else {
            // Select first item
            View v = fontSizeViews.get(0);
            // All buttons were deselected above, so only the first one, tag 10, ends up selected.
            v.setSelected(true);

            int size = (int) v.getTag();
            this.fontSize = size;
        }
    }

    // --- TextWatcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.listener != null) {
            // Reports the font size current at this edit together with the full text so far.
            this.listener.onTextEdited(this.fontSize, s.toString());
        }
    }

    /** 隐藏键盘 */
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns quietly when there is no input service, no focused view, or no window token.
        if (manager == null) {
            return;
        }

        View view = getCurrentFocus();
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
