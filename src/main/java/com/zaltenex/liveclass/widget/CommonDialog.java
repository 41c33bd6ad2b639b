/*
 * A two-button dialog that keeps its title, message, optional custom view and button texts in
 * fields until onCreate, where setupViews applies them to the layout once. Builder collects
 * settings in CommonDialogParams, and create copies the non-null values into a new dialog through
 * its setters, then sets cancelability. Setters called after onCreate also update the live title,
 * message and button text, but only setupViews decides which panels are hidden, so visibility
 * follows the values present at first creation. A button click dismisses the dialog and then
 * reports to that button's listener with 1 for left and 2 for right.
 */
package com.zaltenex.liveclass.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenex.liveclass.R;

public class CommonDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private LinearLayout contentPanel;
    private FrameLayout customPanel;
    private FrameLayout customFrame;
    private View divider;
    protected Button leftButton;
    protected Button rightButton;

    private CharSequence title;
    private CharSequence message;
    private View customView;
    private CharSequence leftButtonText;
    private CharSequence rightButtonText;
    /**
     * The click handlers read these fields at click time, so a listener set after creation still
     * receives clicks, but only if that button had non-empty text when setupViews ran.
     */
    OnButtonClickListener leftListener;
    OnButtonClickListener rightListener;

    public CommonDialog(Context context) {
        // The lc_common_dialog style is passed to the Dialog constructor as this dialog's theme.
        super(context, R.style.lc_common_dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lc_common_dialog);

        // Runs after setContentView because every lookup in setupViews targets views of that
        // layout.
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs before onStart, so leftButton is assigned by now; focus can land on it
        // only when it was left visible.
        leftButton.requestFocus();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;

        // Before onCreate titleView is null, so the text is only stored here and setupViews
        // applies it later.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;

        if (messageView != null) {
            messageView.setText(this.message);
        }
    }

    /**
     * Has effect only before onCreate, since setupViews is the one place customView is attached.
     */
    public void setCustomView(View customView){
        this.customView = customView;
    }

    public void setLeftButtonText(CharSequence text) {
        this.leftButtonText = text;

        if (leftButton != null) {
            leftButton.setText(leftButtonText);
        }
    }

    public void setRightButtonText(CharSequence text) {
        this.rightButtonText = text;

        if (rightButton != null) {
            rightButton.setText(text);
        }
    }

    public void setLeftButtonListener(OnButtonClickListener leftButtonListener) {
        this.leftListener = leftButtonListener;
    }

    public void setRightButtonListener(OnButtonClickListener rightButtonListener) {
        this.rightListener = rightButtonListener;
    }

    private void setupViews() {
        titleView = (TextView) findViewById(R.id.lc_common_dialog_tv_title);
        // TextUtils.isEmpty treats null and an empty string alike, so either hides the title row.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        messageView = (TextView) findViewById(R.id.lc_common_dialog_tv_message);
        contentPanel = (LinearLayout)findViewById(R.id.lc_common_dialog_content_panel);
        if (TextUtils.isEmpty(message)) {
            // Hides the whole content panel rather than just the message text view.
            contentPanel.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }

        customPanel = (FrameLayout)findViewById(R.id.lc_common_dialog_custom_panel);
        customFrame = (FrameLayout)findViewById(R.id.lc_common_dialog_custom);
        if (customView == null) {
            customPanel.setVisibility(View.GONE);
        }
        else {
            // The custom view fills customFrame in both directions; addView throws
            // IllegalStateException if the view already has a parent.
            customFrame.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        divider = findViewById(R.id.lc_common_dialog_divider);
        leftButton = (Button) findViewById(R.id.lc_comment_dialog_left_button);
        rightButton = (Button) findViewById(R.id.lc_comment_dialog_right_button);

        // The divider starts hidden and each visible button turns it back on, so one button alone
        // is enough to show it.
        divider.setVisibility(View.GONE);
        if (TextUtils.isEmpty(leftButtonText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            leftButton.setText(leftButtonText);
            leftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener gets an
                    // already dismissing dialog and the value 1.
                    dismiss();

                    if (leftListener != null) {
                        leftListener.onButtonClick(CommonDialog.this, 1);
                    }
                }
            });
        }

        if (TextUtils.isEmpty(rightButtonText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            rightButton.setText(rightButtonText);
            rightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();

                    if (rightListener != null) {
                        rightListener.onButtonClick(CommonDialog.this, 2);
                    }
                }
            });
        }

        // With both texts empty the whole bottom panel goes, and the dialog can then close only by
        // cancel or code.
        if (TextUtils.isEmpty(leftButtonText) && TextUtils.isEmpty(rightButtonText)) {
            findViewById(R.id.lc_common_dialog_bottom_panel).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Each setter writes into params and returns the builder so calls can be chained; nothing
     * touches a dialog until create.
     */
    public static class Builder {
        private final CommonDialogParams params;

        public Builder(Context context) {
            params = new CommonDialogParams(context);
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setLeftButton(int textId, OnButtonClickListener listener) {
            // The resource id is resolved at once through the context, so the text is fixed when
            // this is called; an unknown id throws Resources.NotFoundException.
            params.leftButtonText = params.context.getText(textId);
            params.leftButtonListener = listener;
            return this;
        }

        public Builder setLeftButton(CharSequence text, OnButtonClickListener listener) {
            params.leftButtonText = text;
            params.leftButtonListener = listener;
            return this;
        }

        public Builder setRightButton(int textId, OnButtonClickListener listener) {
            params.rightButtonText = params.context.getText(textId);
            params.rightButtonListener = listener;
            return this;
        }

        public Builder setRightButton(CharSequence text, OnButtonClickListener listener) {
            params.rightButtonText = text;
            params.rightButtonListener = listener;
            return this;
        }

        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(params.context);

            params.apply(dialog);

            // cancelable defaults to false, so without setCancelable(true) back presses and
            // outside touches do not close the dialog; with true, outside touches cancel it as
            // well.
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }

            return dialog;
        }

        public CommonDialog show() {
            // Shows immediately and returns the dialog so the caller can dismiss it later.
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    public static class CommonDialogParams {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public View customView;
        public CharSequence leftButtonText;
        public CharSequence rightButtonText;
        public OnButtonClickListener leftButtonListener;
        public OnButtonClickListener rightButtonListener;
        public boolean cancelable;

        public CommonDialogParams(Context context) {
            this.context = context;
        }

        /**
         * Null fields are skipped, but an empty string still passes and is hidden later by
         * setupViews. A listener is copied only together with its button text, so a listener given
         * without text never reaches the dialog.
         */
        public void apply(CommonDialog dialog) {
            if (title != null) {
                dialog.setTitle(title);
            }

            if (message != null) {
                dialog.setMessage(message);
            }

            if (customView != null) {
                dialog.setCustomView(customView);
            }

            if (leftButtonText != null) {
                dialog.setLeftButtonText(leftButtonText);
                dialog.setLeftButtonListener(leftButtonListener);
            }

            if (rightButtonText != null) {
                dialog.setRightButtonText(rightButtonText);
                dialog.setRightButtonListener(rightButtonListener);
            }
        }
    }

    public interface OnButtonClickListener {
        /**
         * whichButton is 1 for the left button and 2 for the right one.
         */
        void onButtonClick(CommonDialog dialog, int whichButton);
    }
}
