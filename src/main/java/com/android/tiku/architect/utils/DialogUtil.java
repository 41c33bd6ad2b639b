/*
 * Builds simple alert dialogs from one inflated layout that holds a title, a message, an optional
 * extra view and up to two buttons. A button is shown only when it has a label or a callback. A
 * dialog is either an ordinary Dialog, remembered in a static field as the most recent one, or,
 * through showSystemDialog, a bare view added to the WindowManager as a system alert window. A
 * click first runs the nested creator's own logic, which reads the stay flag and the remembered
 * dialog, and then the wrapping Runnable, which closes the window and calls the caller's action.
 */
package com.android.tiku.architect.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;

import java.lang.reflect.Field;

public class DialogUtil {

    private static Dialog mDialog;

    /**
     * Read only by the positive button's click logic; it is set from outside through
     * setStayDialogFlag and cleared in the dismiss listener.
     */
    private static boolean mStayDialog;

    /**
     * 获取最近显示的dialog
     */
    public static Dialog getRecentDialog() {
        // Null until the first dialog is built. After that it holds the last dialog made by any
        // show method except showSystemDialog, even if that dialog has since been closed.
        return mDialog;
    }

    /**
     * 显示一个新的dialog
     */
    public static Dialog showAlertDialog(Context context, String title, String msg, String positiveText, String negativeText, View content, Runnable doPositive, Runnable doNegative, String dismissTag) {
        // The overloads below pass null for content and/or dismissTag and otherwise behave the
        // same. Each one shows the dialog before returning it.
        Dialog dialog = createDialogWithView(context, title, msg, positiveText, negativeText, content, doPositive, doNegative, dismissTag);
        dialog.show();
        return dialog;
    }

    public static Dialog showAlertDialog(Context context, String title, String msg, String positiveText, String negativeText, View content, Runnable doPositive, Runnable doNegative) {
        Dialog dialog = createDialogWithView(context, title, msg, positiveText, negativeText, content, doPositive, doNegative, null);
        dialog.show();
        return dialog;
    }

    public static Dialog showAlertDialog(Context context, String title, String msg, String positiveText, String negativeText, Runnable doPositive, Runnable doNegative) {
        Dialog dialog = createDialogWithView(context, title, msg, positiveText, negativeText, null, doPositive, doNegative, null);
        dialog.show();
        return dialog;
    }

    public static Dialog show(Context context, String title, String msg, String positiveText, String negativeText, Runnable doPositive, Runnable doNegative) {
        // Plain alias of the seven-argument showAlertDialog, with no extra view.
        return showAlertDialog(context, title, msg, positiveText, negativeText, doPositive, doNegative);
    }

    public static Dialog showConfirmDialog(Context context, String title, String msg, String positiveText, String negativeText, Runnable doPositive, Runnable doNegative) {
        // Another plain alias of the seven-argument showAlertDialog.
        return showAlertDialog(context, title, msg, positiveText, negativeText, doPositive, doNegative);
    }

    /**
     * 显示系统级别的Dialog
     */
    public static void showSystemDialog(Context context, String title, String msg, String positiveText, String negativeText, final Runnable doPositive, final Runnable doNegative) {
        // Swaps in the application context, which is then used both to inflate the layout and to
        // reach the WindowManager, so the window keeps no reference to the passed-in Activity.
        context = context.getApplicationContext();

        DialogViewCreator contentView = new DialogViewCreator(context);
        final WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final View view = contentView.get();

        contentView.setTitle(title);
        contentView.setMessage(msg);

        // A button appears when either its label or its action is given. Its click removes the
        // view from the window manager first and then runs the action, if there is one.
        if (positiveText != null || doPositive != null) {
            contentView.setPositiveButton(positiveText, new Runnable() {
                @Override
                public void run() {
                    wManager.removeView(view);
                    if (doPositive != null) {
                        doPositive.run();
                    }
                }
            });
        }

        if (negativeText != null || doNegative != null) {
            contentView.setNegativeButton(negativeText, new Runnable() {
                @Override
                public void run() {
                    wManager.removeView(view);
                    if (doNegative != null) {
                        doNegative.run();
                    }
                }
            });
        }

        LayoutParams p = new LayoutParams();
        p.format = PixelFormat.TRANSLUCENT;
        // Dims whatever lies behind by dimAmount 0.4. With NOT_FOCUSABLE and NOT_TOUCH_MODAL, the
        // window takes no key focus, and touches outside its bounds go to the windows underneath.
        p.flags = LayoutParams.FLAG_DIM_BEHIND
                | LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // A TYPE_SYSTEM_ALERT window needs the app to be allowed to draw over other apps; without
        // that, addView throws.
        p.type = LayoutParams.TYPE_SYSTEM_ALERT;
        p.dimAmount = 0.4f;

        // Sets wrap-content size and center gravity, the same as for ordinary dialogs.
        computePosition(context, p);
        // No Dialog object exists here, so mDialog is not updated. The view is not returned, so
        // only the two button handlers above can remove it.
        wManager.addView(view, p);
    }

    private static Dialog createDialogWithView(Context context, String title, String msg, String positiveText, String negativeText, View content, Runnable doPositive, Runnable doNegative, String dismissTag) {
        // Theme_Wei_C_Dialog_Alert is the dialog theme resource used for every dialog built here.
        final Dialog dialog = new Dialog(context, R.style.Theme_Wei_C_Dialog_Alert);
        // Stored before the dialog is shown, so from now on getRecentDialog, dismiss() and the
        // button click logic all act on this newest dialog.
        mDialog = dialog;
        DialogViewCreator contentView = new DialogViewCreator(context);

        contentView.setTitle(title);
        contentView.setMessage(msg);
        // A caller's own content view goes below the message, above the buttons.
        if (content != null) {
            ((LinearLayout) contentView.get().findViewById(R.id.ll_container)).addView(content, 2);
        }

        // Each button closes the dialog with cancel() before the caller's action runs. The
        // creator's click logic runs before this Runnable.
        if (positiveText != null || doPositive != null) {
            contentView.setPositiveButton(positiveText, new Runnable() {
                @Override
                public void run() {
                    dialog.cancel();
                    if (doPositive != null) {
                        doPositive.run();
                    }
                }
            });
        }

        if (negativeText != null || doNegative != null) {
            contentView.setNegativeButton(negativeText, new Runnable() {
                @Override
                public void run() {
                    dialog.cancel();
                    if (doNegative != null) {
                        doNegative.run();
                    }
                }
            });
        }

        // The content is attached before the window attributes are read. The adjusted attributes
        // are then written back so the wrap-content size and centering take effect.
        dialog.setContentView(contentView.get());

        LayoutParams p = dialog.getWindow().getAttributes();
        computePosition(context, p);
        dialog.getWindow().setAttributes(p);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the flag here means setStayDialogFlag(true) lasts only until the
                // current dialog is dismissed.
                mStayDialog = false;
            }
        });

        return dialog;
    }

    /**
     * 计算屏幕显示位置
     */
    private static void computePosition(Context context, LayoutParams p) {
        // Both kinds of window use this: they wrap their content and sit at the screen center.
        p.width = LayoutParams.WRAP_CONTENT;
        p.height = LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
    }

    // 通过反射修改mShowing,使dismiss()不真正关闭dialog
    private static void setDialogStay(Dialog dialog, boolean stay) {
        try {
            // getDeclaredField searches only the exact runtime class, which is plain Dialog for
            // dialogs built here. Any failure, including a null dialog, is swallowed by the catch
            // below.
            Field field = dialog.getClass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // stay=true stores false in mShowing and stay=false stores true; dismiss() is then
            // called on the same dialog.
            field.set(dialog, !stay);
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    public static void setStayDialogFlag(boolean flag) {
        // Set this to true before a positive click so that the click goes through
        // setDialogStay(mDialog, true).
        mStayDialog = flag;
    }

    public static void dismiss() {
        // Restores mShowing to true and dismisses, then dismisses again. The second call is
        // outside the try, so calling this before any dialog exists throws NullPointerException.
        setDialogStay(mDialog, false);
        mDialog.dismiss();
    }

    private static class DialogViewCreator {
        View mView;
        TextView mTitle;
        TextView mMsg;
        TextView mPositive;
        TextView mNegative;

        public DialogViewCreator(Context context) {
            LayoutInflater factory = LayoutInflater.from(context);
            // A throwaway LinearLayout parent with attachToRoot false lets the root's XML layout
            // params be resolved as LinearLayout params without attaching the view anywhere.
            mView = factory.inflate(R.layout.view_back_tip_popwindow, new LinearLayout(context), false);
            init(context);
        }

        private void init(Context context) {
            mTitle = (TextView) mView.findViewById(R.id.tv_warn);
            mMsg = (TextView) mView.findViewById(R.id.tv_message);
            mPositive = (TextView) mView.findViewById(R.id.btn_save);
            mNegative = (TextView) mView.findViewById(R.id.btn_cancel);

            // Both buttons start hidden. A button becomes visible only when setPositiveButton or
            // setNegativeButton is given a label or an action.
            mPositive.setVisibility(View.GONE);
            mNegative.setVisibility(View.GONE);

        }

        public void setTitle(CharSequence title) {
            if ((mTitle != null)) {
                mTitle.setText(title);
            }
        }

        public void setMessage(CharSequence text) {
            if (mMsg != null) {
                mMsg.setText(text);
            }
        }

        public void setPositiveButton(CharSequence text, final Runnable run) {
            // Hidden when both text and action are null. A null text with an action shows the
            // button with an empty label.
            if (text == null && run == null) {
                mPositive.setVisibility(View.GONE);
            } else {
                mPositive.setVisibility(View.VISIBLE);
                mPositive.setText(text);
                mPositive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stay step acts on mDialog, the most recently created dialog, which
                        // is not necessarily the one that owns this button. It happens before the
                        // action runs.
                        if (mStayDialog) {
                            setDialogStay(mDialog, true);
                        }
                        if (run != null) {
                            run.run();
                        }
                    }
                });
            }
        }

        public void setNegativeButton(CharSequence text, final Runnable run) {
            if (text == null && run == null) {
                mNegative.setVisibility(View.GONE);
            } else {
                mNegative.setVisibility(View.VISIBLE);
                mNegative.setText(text);
                mNegative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The negative click always restores mShowing on mDialog before its
                        // action, whatever the stay flag says.
                        setDialogStay(mDialog, false);
                        if (run != null) {
                            run.run();
                        }
                    }
                });
            }
        }

        public View get() {
            return mView;
        }

    }
}
