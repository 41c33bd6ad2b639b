/*
 * Renders one question. The question wrapper comes from the fragment arguments and is handed,
 * together with this fragment and the host activity's ViewPager, to a QuestionLayout that draws
 * it. The panel background follows the theme and is refreshed when a theme-change message arrives.
 */
package com.android.tiku.pharmacist.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.activity.BaseQuestionActivity;
import com.android.tiku.pharmacist.common.base.BaseFragment;
import com.android.tiku.pharmacist.common.message.ThemeMessage;
import com.android.tiku.pharmacist.common.ui.QuestionLayout;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;

/**
 * 习题Fragment
 */
public class QuestionFragment extends BaseFragment {

    private QuestionLayout rlytQuestionLayout;//布局文件用来显示所有的试题信息
    private QuestionWrapper mQuestionWrapper;//传入的习题对象
    /**
     * Taken from getActivity() in onCreateView, so the fragment only works inside a
     * BaseQuestionActivity; any other host makes the cast fail.
     */
    private BaseQuestionActivity mBaseQuestionActivity;//习题父类

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_question, container, false);
        rlytQuestionLayout = (QuestionLayout) v.findViewById(R.id.rlyt_question_layout);

        Bundle bundle = getArguments();
        mBaseQuestionActivity = (BaseQuestionActivity) getActivity();
        // Read under the key "questionWrapper". The arguments must be set, since bundle is used
        // without a null check.
        QuestionWrapper questionWrapper = bundle.getParcelable("questionWrapper");
        setModel(questionWrapper);
        tryToApplyTheme(true);
        return v;
    }

    /**
     * Can also be called later to re-render with a new wrapper, but only after onCreateView, since
     * it uses rlytQuestionLayout and mBaseQuestionActivity.
     */
    public void setModel(QuestionWrapper questionWrapper) {
        mQuestionWrapper = questionWrapper;
        rlytQuestionLayout.setModel(this, mQuestionWrapper,
                mBaseQuestionActivity.getViewPager());//接收到习题后开始渲染

    }

    public QuestionWrapper getModel() {
        return mQuestionWrapper;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundColor(rlytQuestionLayout, R.color.bg_question_panel);//刷新UI
    }

    @Override
    public void onEventMainThread(ThemeMessage message) {//接收主题切换消息并刷新UI
        // Only CHANGETHEME triggers a recolour; other theme messages are ignored.
        switch (message.type) {
            case CHANGETHEME://白天夜间模式切换时刷新
                applyTheme();
                break;
            default:
                break;
        }
    }


}
