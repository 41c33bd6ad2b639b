/*
 * Turns a MsgInfo's option list into a dialog the user cannot cancel and reports the chosen
 * option's url to a listener. One or two options become CommonDialog buttons, and exactly three
 * become rows of a CommonListDialog. Four or more trigger onTooManyOptions without showing
 * anything, and an empty list does nothing at all. The listener is read at click time, so it may
 * be set after showMsgInfo as long as that happens before a click.
 */
package com.lorlanex.android.account.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.entity.MsgInfo;
import com.lorlanex.android.account.entity.MsgInfo.MsgOpt;
import com.lorlanex.android.account.util.UserInfoUtils;
import com.lorlanex.android.platform.model.ListItemBean;
import com.lorlanex.android.platform.widgets.CommonDialog;
import com.lorlanex.android.platform.widgets.CommonListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗包装
 */
public class MsgInfoDialogWrapper {

    /**
     * Values equal the option counts that the switch in showMsgInfo matches.
     */
    private static final int ONE_OPTION = 1;
    private static final int TWO_OPTIONS = 2;
    private static final int THREE_OPTIONS = 3;

    private Context context;
    /**
     * May stay null; every callback checks it before use.
     */
    private DialogWrapperClickListener clickListener;

    /**
     * onOptionClick receives the url of the tapped option; onTooManyOptions is called only when
     * there are more than three options.
     */
    public interface DialogWrapperClickListener {

        void onTooManyOptions();

        void onOptionClick(String url);
    }

    public MsgInfoDialogWrapper(Context context) {
        this.context = context;
    }

    public void setClickListener(DialogWrapperClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * msgInfo and its msgopt list must be non-null, since the size is read directly.
     */
    public void showMsgInfo(final MsgInfo msgInfo) {
        List<MsgOpt> msgopt = msgInfo.msgopt;
        int optionCount = msgopt.size();
        if (optionCount > 0) {
            // Wrapped once in msgopt order and shared by every click handler, so an index here
            // equals an index into msgopt.
            final List<MsgOptListItemBean> items = new ArrayList<>(optionCount);
            for (MsgOpt opt : msgopt) {
                items.add(new MsgOptListItemBean(opt));
            }

            SpannableStringBuilder message = UserInfoUtils.buildMsgContent(context, msgInfo);

            switch (optionCount) {
                case ONE_OPTION:
                    new CommonDialog.Builder(context)
                            .setTitle(R.string.account_tips)
                            .setMessage(message)
                            .setRightButton(items.get(0).getOptText(), new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonDialog dialog, int which) {
                                    if (clickListener != null) {
                                        clickListener.onOptionClick(items.get(0).getUrl());
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                    break;

                case TWO_OPTIONS:
                    new CommonDialog.Builder(context)
                            .setTitle(R.string.account_tips)
                            .setMessage(message)
                            .setLeftButton(items.get(0).getOptText(), new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonDialog dialog, int which) {
                                    if (clickListener != null) {
                                        clickListener.onOptionClick(items.get(0).getUrl());
                                    }
                                }
                            })
                            .setRightButton(items.get(1).getOptText(), new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonDialog dialog, int which) {
                                    if (clickListener != null) {
                                        clickListener.onOptionClick(items.get(1).getUrl());
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                    break;

                case THREE_OPTIONS:
                    CommonListDialog dialog = new CommonListDialog<MsgOptListItemBean>(context);
                    dialog.setTitle(R.string.account_tips);
                    dialog.setMessage(message);
                    // The same items list is shown here that the click handler indexes into below.
                    dialog.setData(items);
                    dialog.setOnItemClickListener(new CommonListDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(ListItemBean item, int position) {
                            if (clickListener != null) {
                                // The row position indexes straight back into items, e.g. tapping
                                // the third row passes items.get(2)'s url.
                                clickListener.onOptionClick(items.get(position).getUrl());
                            }
                        }
                    });
                    // Not cancelable, so the dialog can only close through one of the options.
                    dialog.setCancelable(false);
                    dialog.show();
                    break;

                // 异常情况，太多的选项
                default:
                    // Only counts above three get here, because zero was filtered out before the
                    // switch.
                    if (clickListener != null) {
                        clickListener.onTooManyOptions();
                    }
            }

        }
    }

    /**
     * 扩展 ListItemBean 以包含 MsgOpt，方便取值
     */
    public static class MsgOptListItemBean extends ListItemBean {

        /**
         * Keeps the raw option so its text and url can be read back after a list click.
         */
        private final MsgOpt option;

        public MsgOptListItemBean(MsgOpt option) {
            this.option = option;
        }

        public String getOptText() {
            return option.opt;
        }

        public String getUrl() {
            return option.url;
        }
    }

}
