/*
 * Implements the text input view as a full-screen dialog that is created on the first showDialog
 * and reused afterwards. showDialog sizes the edit box for the orientation, shows the dialog, and
 * then sets the keyboard state, page, text and a limit callback that asks the presenter. Tapping
 * the area above the box, or pressing back in it, closes with Cancel; the send button closes with
 * Confirm when text is present. Both paths post OnTextInputCloseEvent with the current text.
 * destroy detaches from the presenter and dismisses and drops the dialog.
 */
package com.zaltenex.edu.module.textinput.view;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zaltenex.edu.EduActivity;
import com.zaltenex.edu.OrientationSetting;
import com.zaltenex.edu.R;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.textinput.expression.emoji.EmojiIcon;
import com.zaltenex.edu.module.textinput.expression.emoji.EmojiIconHandler;
import com.zaltenex.edu.module.textinput.expression.view.ExpressionPresenter;
import com.zaltenex.edu.module.textinput.expression.view.ExpressionView;
import com.zaltenex.edu.module.textinput.message.OnTextInputCloseEvent;
import com.zaltenex.edu.module.textinput.utils.KeyboardOperator;
import com.zaltenex.ghost.app.App;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.utils.StringUtils;
import com.zaltenex.ghost.utils.ToastUtil;
import com.zaltenex.ghost.widget.BackKeyEditText;
import com.zaltenex.whiteboard.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class TextInputView implements TextInputContract.View {
    private Context context;
    private TextInputContract.Presenter presenter;

    private TextInputDialog dialog;

    public TextInputView(Context context) {
        this.context = context;
    }

    @Override
    public void hideFunctionBar() {
        if (dialog != null) {
            dialog.hideFunctionView();
        }
    }

    @Override
    public void deleteLastChar() {
        if (dialog != null) {
            dialog.deleteLastChar();
        }
    }

    @Override
    public void destroy() {
        // Requires setPresenter to have run first, since presenter is used here without a null
        // check.
        presenter.detachView();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.removeLayoutListener();
            dialog = null;
        }
        context = null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setPresenter(TextInputContract.Presenter presenter) {
        this.presenter = presenter;
        // Attaching here lets the presenter forward events to this view as soon as it is set.
        presenter.attachView(this);
    }

    @Override
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void insertEmoji(EmojiIcon icon) {
        if (dialog != null && icon != null) {
            dialog.insertEmoji(icon);
        }
    }

    @Override
    public void showDialog(PortraitPage page, String text, boolean confirmRequired) {
        // The dialog is built once and reused, so the calls below reset text, page and keyboard
        // state on every open.
        if (dialog == null) {
            dialog = new TextInputDialog(context);
        }
        dialog.applyOrientation(OrientationSetting.getOrientation(App.getContext()));
        dialog.show();
        // Must follow show, because show builds the keyboardOperator; on a fresh dialog an earlier
        // call would find it null and do nothing.
        dialog.setKeyboardShown(confirmRequired);
        dialog.setPage(page);
        dialog.setInputText(text);
        // A new listener is set on each open. It queries the presenter at call time, so the limit
        // follows the room setting while the user types, and it is -1 when no presenter is set.
        dialog.setTextLimitListener(new TextInputDialog.ITextLimitListener() {
            @Override
            public long getLimit() {
                return presenter != null ? presenter.getChatTextLimit() : -1;
            }
        });
    }

    @Override
    public void setOrientation(ScreenOrientation orientation) {

    }

    /**
     * Dialog holding the edit box, send button, top tap area and expression function bar; it keeps
     * the page it was opened for, which the close events and the limit check use.
     */
    private static class TextInputDialog extends Dialog implements
            View.OnClickListener, View.OnLayoutChangeListener {
        private Context context;
        private LinearLayout rootLayout;
        private BackKeyEditText editText;
        private TextView sendButton;
        private TextView toolbarInput;
        private View functionView;
        private View topView;

        private PortraitPage page;
        private ITextLimitListener textLimitListener;

        private ExpressionPresenter expressionPresenter;

        KeyboardOperator keyboardOperator;
        InputMethodManager inputMethodManager;

        public TextInputDialog(Context context) {
            super(context, R.style.lc_portrait_text_input_dialog);

            this.context = context;

            setContentView(R.layout.lc_p_fragment_text_input);
            // Fills the whole screen so the top view covers everything above the input and can
            // catch taps that close the dialog.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The window resizes when the soft keyboard appears, and the keyboard starts hidden.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            topView = findViewById(R.id.lc_p_text_input_top);
            topView.setClickable(true);
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    closeDialog(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            sendButton = (TextView) findViewById(R.id.lc_p_text_input_send);
            sendButton.setClickable(true);
            sendButton.setOnClickListener(this);
            editText = (BackKeyEditText) findViewById(R.id.lc_p_text_input_edit);
            editText.setClickable(true);
            editText.setCallback(new BackKeyEditText.Callback() {
                @Override
                public void onBackPressed() {
                    closeDialog(true);
                }
            });
            // Stops the keyboard from opening a full-screen extract editor in landscape.
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            rootLayout = (LinearLayout) findViewById(R.id.lc_p_text_input_root);
            // Forces the root layout to full height regardless of the layout file.
            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.setLayoutParams(params);

            functionView = findViewById(R.id.lc_p_bottom_function_content_view);
            toolbarInput = (TextView) findViewById(R.id.lc_p_iv_toolbar_input);

            expressionPresenter = new ExpressionPresenter();
            // 监听文字框变化 => 控制「发送」按钮变化
            editText.addTextChangedListener(textWatcher);
            // 监听文字框变化 => 控制不能超过最大文本
            editText.addTextChangedListener(new MaxCountLimitTextWatcher(editText,
                    new MaxCountLimitTextWatcher.OnOverMaxCountListener() {
                        @Override
                        public void onOverMaxCount(int maxCount) {
                            ToastUtil.showToast(context, "老师限制每次发言最多 [" + maxCount + "] 字", Toast.LENGTH_SHORT);
                        }
                    },
                    new MaxCountLimitTextWatcher.IGetMaxCountListener() {
                        @Override
                        public int getMaxCount() {
                            // The long limit is narrowed to int here; before setTextLimitListener
                            // runs, this is -1.
                            return (int) getTextLimit();
                        }
                    }) {
                @Override
                protected void onTextCountChanged(@NonNull Editable editable, int overMaxCount) {
                }
            });

            // The input method service and the expression panel are set up only when the context
            // is an EduActivity; otherwise inputMethodManager stays null.
            if (context instanceof EduActivity) {
                EduActivity eduActivity = (EduActivity) context;
                inputMethodManager = (InputMethodManager) eduActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // A finishing activity skips the expression panel hookup, but inputMethodManager
                // has already been set.
                if (eduActivity.isFinishing()) {
                    return;
                }
                final Fragment expressionFra = ((EduActivity) context)
                        .getFragmentManager()
                        .findFragmentById(
                                R.id.emotionFragment);
                // The expression presenter is attached only if the fragment is an ExpressionView
                // that has already been added to the activity.
                if ((expressionFra instanceof ExpressionView)
                        && expressionFra.isAdded()) {
                    expressionPresenter
                            .attachView(((ExpressionView) expressionFra));
                }
            }
        }

        private void showKeyboard() {
            if (inputMethodManager == null) {
                return;
            }
            editText.requestFocus();
            editText.post(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(editText, 0);
                }
            });
        }

        /**
         * 文字编辑框的文字改变的回调
         */
        private TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and switches the send button between its empty and
                // non-empty backgrounds.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    sendButton.setBackgroundResource(R.drawable.lc_bg_chat_send_empty);
                } else {
                    sendButton.setBackgroundResource(R.drawable.lc_bg_chat_send_not_empty);
                }
            }
        };

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Send with an empty box does nothing, so this button never posts a Confirm event with
            // empty text.
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                closeDialog(false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public void show() {
            super.show();
            // 监听键盘弹起
            if (context instanceof EduActivity) {
                // A new KeyboardOperator is built on each show, binding the function bar at a
                // 210dp height along with the top view, toolbar button and edit box; it stays null
                // when the context is not an EduActivity.
                keyboardOperator = KeyboardOperator.with((EduActivity) context, rootLayout)
                        .bindFunctionView(functionView, DisplayUtils.dip2px(context, 210.0F))
                        .bindTopView(topView)
                        .bindToolbarButton(toolbarInput)
                        .bindEditText(editText)
                        .build();
            }
        }

        private long getTextLimit() {
            // -1 when no listener has been set.
            return textLimitListener != null ? textLimitListener.getLimit() : -1;
        }

        /**
         * 是否包含emoji
         */
        boolean containsEmoji(String source) {
            return Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u32ff]|[0-\u007f][\u20d0-\u20ff]|[\u0080-\u00ff]")
                    .matcher(source).find();
        }

        /**
         * 隐藏 功能栏
         */
        public void hideFunctionView() {
            functionView.setVisibility(View.GONE);
        }

        /**
         * 设置 文字发送个数限制 监听器
         */
        public void setTextLimitListener(ITextLimitListener listener) {
            textLimitListener = listener;
        }

        /**
         * 设置编辑框的内容，同时将光标设置到最后
         *
         * @param text 要设置的内容
         */
        public void setInputText(String text) {
            // Emoji codes in the text are rendered by parseEmoji. The cursor moves to the end only
            // for non-empty text, so an empty value just clears the box.
            editText.setText(EmojiIconHandler.parseEmoji((CharSequence) text));
            if (!StringUtils.isEmpty(text)) {
                Editable editable = editText.getText();
                Selection.setSelection(editable, editable.length());
            }
        }

        /**
         * 校验文字是否有效
         *
         * @param text 待校验是文字
         * @return 无效返回 true，有效返回 false
         */
        public boolean hasInvalidChar(String text) {
            int length = text.length();
            for (int i = 0; i < length; i++) {
                char character = text.charAt(i);
                if (!isValidChar(character)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 文字是否有效
         *
         * @param character 待校验的文字
         * @return 有效返回 true，无效返回 false
         */
        private boolean isValidChar(char character) {
            // Surrogate halves in the range 0xD800 to 0xDFFF fall outside every range, so each
            // half of a supplementary character is reported as invalid, as are 0xFFFE and 0xFFFF.
            return character == 0x0
                    || character == 0x9
                    || character == 0xA
                    || character == 0xD
                    || (character >= 0x20 && character <= 0xD7FF)
                    || (character >= 0xE000 && character <= 0xFFFD)
                    || (character >= 0x10000 && character <= 0x10FFFF);
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
        }

        public void removeLayoutListener() {
            rootLayout.removeOnLayoutChangeListener(this);
        }

        /**
         * 设置 toolbar 输入的可见性
         *
         * @param visible 是否可见
         */
        public void setToolbarVisible(boolean visible) {
            if (toolbarInput != null) {
                toolbarInput.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * 文字是否超过最大限制
         *
         * @param length 长度
         * @return 是否超过最大限制
         */
        private boolean exceedsLimit(long length) {
            boolean exceeds = false;
            // A limit applies only on the two discussion pages and only when it is positive. For
            // example, with a limit of 100, a length of 101 exceeds it and 100 does not; a limit
            // of -1 never exceeds.
            if (this.page == PortraitPage.Discuss || this.page == PortraitPage.LandscapeDiscuss) {
                if (textLimitListener != null && textLimitListener.getLimit() > 0 &&
                        length > textLimitListener.getLimit()) {
                    exceeds = true;
                }
            }
            return exceeds;
        }

        /**
         * 关闭界面
         *
         * @param cancel true:  取消输入
         *               false: 确认输入
         */
        private void closeDialog(boolean cancel) {
            // Dismisses and hides the function bar before posting, so receivers see the dialog
            // already closed; the event carries the raw edit box text and the page from setPage.
            dismiss();
            functionView.setVisibility(View.GONE);
            if (cancel) {
                // 取消输入
                EventBus.getDefault()
                        .post(new OnTextInputCloseEvent(page, OnTextInputCloseEvent.Reason.Cancel,
                                editText.getText().toString()));
            } else {
                // 确认输入
                EventBus.getDefault()
                        .post(new OnTextInputCloseEvent(page, OnTextInputCloseEvent.Reason.Confirm,
                                editText.getText().toString()));
            }
        }

        public void insertEmoji(EmojiIcon emojiIcon) {
            // Inserts at the selection start, so the emoji lands at the cursor rather than at the
            // end.
            editText.getEditableText().insert(editText.getSelectionStart(),
                    EmojiIconHandler.parseEmoji((CharSequence) emojiIcon.getEmoji()));
        }

        public void deleteLastChar() {
            // Removes the character just before the cursor, which is the last one only when the
            // cursor is at the end.
            editText.getInputConnection().deleteSurroundingText(1, 0);
        }

        public void setPage(PortraitPage page) {
            // The page stored here is used by exceedsLimit and stamped on both close events.
            this.page = page;
            if (page == PortraitPage.AnswerCard) {
                //答题卡显示确定按钮
                sendButton.setText("确定");
            }
        }

        public void setKeyboardShown(boolean shown) {
            // Does nothing when keyboardOperator is null, that is before show or outside an
            // EduActivity.
            if (shown) {
                if (null != keyboardOperator) {
                    keyboardOperator.showKeyboard();
                }
            } else {
                if (null != keyboardOperator) {
                    keyboardOperator.hideKeyboard();
                }
            }
        }

        public void applyOrientation(ScreenOrientation orientation) {
            if (editText != null) {
                // 80dp in portrait and 40dp in any other orientation.
                if (orientation == ScreenOrientation.Portrait) {
                    editText.setMaxHeight(DisplayUtils.dip2px(context, 80.0F));
                } else {
                    editText.setMaxHeight(DisplayUtils.dip2px(context, 40.0F));
                }
            }
        }

        /**
         * Supplies the text limit on demand; -1 means none.
         */
        interface ITextLimitListener {
            long getLimit();
        }
    }
}
