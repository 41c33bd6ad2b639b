/*
 * Builds the input dialog in code on the first showWarning and reuses it for every later call. The
 * hint, field and button persist across openings, so text that was typed but not sent is still
 * there when the box is shown again.
 */
package com.zaltenex.liveclass.chat;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenex.liveclass.R;

/**
 * The chat input box: a dialog with the sending limits as a hint, a text field and a send button.
 * showWarning opens it with the hint, isInputValid tells whether it is open, clearInput closes it.
 * Sending hands the text to the presenter, which answers 0 when it went out; the box then empties
 * and closes, otherwise it stays open with the text.
 */
public class ChatInputView implements ChatInputContract.View {
    /**
     * Context for the dialog and for every view inside it.
     */
    private final Activity activity;
    private ChatInputContract.Presenter presenter;
    private Dialog dialog;
    private TextView hintText;
    private EditText editText;

    public ChatInputView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setPresenter(ChatInputContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showWarning(String tag, String message) {
        // dialog, hintText and editText exist only after create, so they are touched only past
        // this check.
        if (dialog == null) {
            create();
        }
        hintText.setText(message);
        // A null or empty message hides the hint row instead of leaving a blank gap above the
        // field.
        hintText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.show();
    }

    @Override
    public boolean isInputValid() {
        // Returns false before the first showWarning, because no dialog has been built until then.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void clearInput() {
        // Dismissing keeps the dialog and its views for the next showWarning; before the first
        // showWarning this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void create() {
        dialog = new Dialog(activity, R.style.lc_ChatInputDialog);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        hintText = new TextView(activity);
        root.addView(hintText);
        LinearLayout row = new LinearLayout(activity);
        editText = new EditText(activity);
        // Zero width with weight 1 lets the field take all of the row's width that the button
        // leaves.
        row.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(activity);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // Trimmed text is what the presenter receives, and blank input never reaches it.
                // Any result other than 0 leaves both the text and the dialog in place.
                if (!text.isEmpty() && presenter.getTextLength(text) == 0) {
                    editText.setText("");
                    clearInput();
                }
            }
        });
        row.addView(send);
        root.addView(row);
        dialog.setContentView(root);
    }
}
