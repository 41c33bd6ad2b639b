/*
 * Lets the user pick how many questions to answer per round from seven buttons, save that count,
 * and toggle a tip flag, all backed by EduPrefStore. On construction the layout is inflated and
 * bound, each count button gets its number as a tag and a shared listener, and the button matching
 * the stored count is highlighted. A tap on a count only moves the highlight and updates
 * tempCurrentCheckedQuestionNum; the preference is written when save is tapped. The tip button
 * flips its own preference and icon at once.
 */
package com.android.tiku.pharmacist.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用 ：选择每次答题数量的弹窗
 */
public class QuestionNumSecletPopupWindow extends RelativeLayout implements IThemable, View.OnClickListener {
    @Bind(R.id.request_num_5)
    TextView request_num_5;
    @Bind(R.id.request_num_10)
    TextView request_num_10;
    @Bind(R.id.request_num_15)
    TextView request_num_15;
    @Bind(R.id.request_num_20)
    TextView request_num_20;
    @Bind(R.id.request_num_25)
    TextView request_num_25;
    @Bind(R.id.request_num_30)
    TextView request_num_30;
    @Bind(R.id.request_num_35)
    TextView request_num_35;
    @Bind(R.id.request_num_tip)
    TextView request_num_tip;
    @Bind(R.id.request_num_save)
    TextView request_num_save;
    @Bind(R.id.ll_container)
    LinearLayout ll_container;
    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * Holds the seven count buttons in ascending order, so highlight updates can loop over them
     * instead of naming each field.
     */
    private List<TextView> reuqestNumListView = new ArrayList<>();

    private QuestionNumSelectClickListener questionNumSelectClickListener;

    /**
     * Holds the pending selection. It starts as the stored count and changes with each count tap,
     * but it reaches EduPrefStore only through the save button.
     */
    private int tempCurrentCheckedQuestionNum;

    private Context context;

    public QuestionNumSecletPopupWindow(Context context) {
        super(context);
        // Kept because the preference calls in applyTheme and onClick need a Context. It is
        // assigned before init, which already reads it.
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_question_num_select, this,
                true);
        ButterKnife.bind(v);
        initView();
        applyTheme();
    }

    private void initView() {
        request_num_5.setOnClickListener(requestNumLis);
        request_num_10.setOnClickListener(requestNumLis);
        request_num_15.setOnClickListener(requestNumLis);
        request_num_20.setOnClickListener(requestNumLis);
        request_num_25.setOnClickListener(requestNumLis);
        request_num_30.setOnClickListener(requestNumLis);
        request_num_35.setOnClickListener(requestNumLis);
        request_num_save.setOnClickListener(this);

        // The tags carry the count each button stands for. Both highlight loops and the saved
        // value read them back as Integer.
        request_num_5.setTag(5);
        request_num_10.setTag(10);
        request_num_15.setTag(15);
        request_num_20.setTag(20);
        request_num_25.setTag(25);
        request_num_30.setTag(30);
        request_num_35.setTag(35);

        reuqestNumListView.add(request_num_5);
        reuqestNumListView.add(request_num_10);
        reuqestNumListView.add(request_num_15);
        reuqestNumListView.add(request_num_20);
        reuqestNumListView.add(request_num_25);
        reuqestNumListView.add(request_num_30);
        reuqestNumListView.add(request_num_35);

        // Example: a stored count of 15 makes the request_num_15 button white on the checked shape
        // and leaves the other six grey on the unchecked shape. A stored value that matches no
        // tag, such as 12, leaves all seven unchecked.
        tempCurrentCheckedQuestionNum = EduPrefStore.getInstance().getCurrentSelectQuestionNum(context);
        for (TextView v : reuqestNumListView) {
            if (tempCurrentCheckedQuestionNum == (Integer)v.getTag()) {
                v.setTextColor(getResources().getColor(R.color.common_white_ffffff));
                getThemePlugin().applyBackgroundDrawable(v, R.drawable.shape_request_bum_button);
            }else {
                v.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                v.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
            }
        }

        request_num_tip.setOnClickListener(this);
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundColor(ll_container, R.drawable.shape_popup_window);
        getThemePlugin().applyTextColor(request_num_save, R.color.select_tip_save_btn_color);
        getThemePlugin().applyTextColor(request_num_tip, R.color.select_tip_text_color);
        getThemePlugin().applyBackgroundDrawable(request_num_save,
                R.drawable.selector_save_text_view);

        // When the tip preference is set, the unmarked icon is shown; when it is unset, the other
        // icon is shown. onClick keeps the same mapping when it flips the flag.
        if (EduPrefStore.getInstance().isSelectQuestionNumTipShow(context)) {
            getThemePlugin().applyTextLeftDrawable(request_num_tip, R.mipmap.request_num_tip_unmarked);
        }else{
            getThemePlugin().applyTextLeftDrawable(request_num_tip, R.mipmap.request_num_tip);
        }

    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.request_num_tip:
                TextView view = (TextView) v;
                // Reads the current flag, writes its opposite and swaps the icon to match, so each
                // tap alternates between the two states.
                if (EduPrefStore.getInstance().isSelectQuestionNumTipShow(context)) {
                    EduPrefStore.getInstance().setSelectQuestionNumTipShow(context,false);
                    getThemePlugin().applyTextLeftDrawable(view,R.mipmap.request_num_tip);
                }else {
                    EduPrefStore.getInstance().setSelectQuestionNumTipShow(context,true);
                    getThemePlugin().applyTextLeftDrawable(view,R.mipmap.request_num_tip_unmarked);
                }
                break;
            case R.id.request_num_save:
                // The write of the pending count and the listener call both happen only when a
                // listener is registered.
                if (questionNumSelectClickListener != null) {
                    EduPrefStore.getInstance().setCurrentSelectQuestionNum(context,tempCurrentCheckedQuestionNum);
                    questionNumSelectClickListener.onSaveClickListener();
                }

                break;
        }
    }

    /**
     * 加载请求答题数的各种状态
     */
    private View.OnClickListener requestNumLis = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks the tapped button as checked and every other one as unchecked by comparing
            // tags, then records the tapped button's count as pending. Nothing is saved here.
            for (TextView view : reuqestNumListView) {
                if (v.getTag() == view.getTag()) {
                    view.setTextColor(getResources().getColor(R.color.common_white_ffffff));
                    getThemePlugin().applyBackgroundDrawable(v, R.drawable.shape_request_bum_button);
                }else {
                    view.setTextColor(getResources().getColor(R
                            .color.common_text_color_444444));
                    view.setBackgroundResource(R.drawable.shape_request_bum_button_unchecked);
                }
            }
            tempCurrentCheckedQuestionNum = (Integer)v.getTag();
        }
    };

    public void setOnQuestionNumSelectClickListener(
            QuestionNumSelectClickListener questionNumSelectClickListener) {
        this.questionNumSelectClickListener = questionNumSelectClickListener;
    }

    /**
     * Its single callback fires after the pending count has been written to EduPrefStore.
     */
    public interface QuestionNumSelectClickListener {
        void onSaveClickListener();
    }
}
