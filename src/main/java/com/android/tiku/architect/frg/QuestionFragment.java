/*
 * Shows a single question. newInstance stores it in the arguments, and onCreateView inflates the
 * layout and hands the question to QuestionLayout together with the host activity's practice view
 * pager. The host must be a BaseQuestionActivity, because getActivity() is cast to it. setQuestion
 * can be called again later to show another question in the same layout, and a CHANGETHEME message
 * re-applies the background colour.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.architect.activity.BaseQuestionActivity;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.ThemeMessage;
import com.android.tiku.architect.common.ui.QuestionLayout;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.pharmacist.R;
import com.yy.android.educommon.log.YLog;

public class QuestionFragment extends BaseFragment {

    /**
     * The question is passed through the arguments under the key "questionWrapper", which
     * onCreateView reads back.
     */
    public static QuestionFragment newInstance(QuestionWrapper question) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("questionWrapper", question);
        QuestionFragment frg = new QuestionFragment();
        frg.setArguments(bundle);
        return frg;
    }

    private BaseQuestionActivity activity;
    private QuestionLayout questionLayout;
    private QuestionWrapper question;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frg_question, container, false);
        questionLayout = (QuestionLayout) root.findViewById(R.id.rlyt_question_layout);
        Bundle bundle = getArguments();
        activity = (BaseQuestionActivity) getActivity();
        // Any exception while reading the argument or binding the layout is caught, shown as a
        // toast and logged, and the inflated root is still returned.
        try {
            QuestionWrapper question = bundle.getParcelable("questionWrapper");
            setQuestion(question);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show2(getActivity(), "数据加载出错");
            YLog.error(this, e);
        }
        return root;
    }

    /**
     * 刷新数据
     */
    public void setQuestion(QuestionWrapper question) {
        // Needs questionLayout and activity, so it must run only after onCreateView has set them.
        this.question = question;
        questionLayout.setModel(this, this.question, activity.getPracticesViewPager());
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundColor(questionLayout, R.color.bg_question_panel);
    }

    @Override
    public void onEventMainThread(ThemeMessage event) {
        switch (event.type) {
            case CHANGETHEME:
                applyTheme();
                break;
            default:
                break;
        }
    }
}
