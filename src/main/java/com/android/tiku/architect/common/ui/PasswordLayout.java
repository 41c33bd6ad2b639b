/*
 * A LinearLayout that inflates a password field with an eye-shaped checkbox, switches the field
 * between masked and plain text as the box is toggled, and swaps its own background as the field
 * gains or loses focus. Every constructor runs initView, so the child views and both listeners
 * exist before any public method is called. Callers read the text and attach watchers through this
 * layout instead of reaching the inner field.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.tiku.pharmacist.R;

/**
 * 选择显示还是隐藏密码控件
 */
public class PasswordLayout extends LinearLayout {
    /**
     * Toggle whose checked state decides whether the password is shown as plain text.
     */
    private CheckBox checkBox;
    /**
     * Inner input that holds the password; both public methods delegate to it.
     */
    private EditText editText;

    public PasswordLayout(Context context) {
        super(context);
        initView(context);
    }

    public PasswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PasswordLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared setup that each constructor calls once, after the superclass constructor has run.
     */
    private void initView(Context context) {
        // Inflating with this as the root attaches the children to this layout, so the lookups
        // below can find them; they must come after this call.
        inflate(context, R.layout.edittext_password_layout, this);
        checkBox = (CheckBox) findViewById(R.id.cb_eye);
        editText = (EditText) findViewById(R.id.et_pwd);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The whole layout changes its background to show focus on the inner field.
                if (hasFocus) {// 获取焦点
                    setBackgroundResource(R.drawable.bg_login_edit_focus);
                } else {
                    setBackgroundResource(R.drawable.bg_login_edit_normal);
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again. Changing the
                // transformation can reset the cursor, so it is moved back to the end of the text.
                if (isChecked) {
                    editText.setTransformationMethod(// 前者为显示密码，后者为隐藏密码
                            HideReturnsTransformationMethod.getInstance());
                    // The String length equals the character count, so for "abc" the cursor lands
                    // at position 3.
                    editText.setSelection(getEditText().length());
                } else {
                    editText.setTransformationMethod(// 前者为显示密码，后者为隐藏密码
                            PasswordTransformationMethod.getInstance());
                    editText.setSelection(getEditText().length());
                }

            }
        });
    }

    /**
     * 获取到输入框内容
     */
    public String getEditText() {
        // Returns a copy of the current text as a String, e.g. an empty field gives "".
        return editText.getText().toString();
    }

    /**
     * 增加输入框监听事件
     */
    public void addTextChangedListener(TextWatcher watcher) {
        // The watcher is registered on the inner field, so it is called on each edit of the
        // password.
        editText.addTextChangedListener(watcher);
    }
}
