/*
 * Draws the title bar in a fragment: an exit button, the class name with the online count, a chat
 * checkbox and a setting button that opens SettingPopup. onCreateView binds the widgets, starts
 * the presenter and then pulls the initial title and setting state; onDestroyView stops the
 * presenter. The presenter pushes changes back through updateTitle, updateSettingVisibility and
 * dismissSettingPopup. Everything shown is read from the presenter on each update rather than kept
 * here. Chat checkbox changes are reported, forwarded to the presenter and confirmed with a tip.
 */
package com.zaltenex.liveclass.title;

import android.app.Fragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.StateReporter;
import com.zaltenex.liveclass.util.TipUtils;

public class TitleView extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TitleContract.View {

    TitleContract.Presenter presenter;
    private ImageView exitButton;
    private TextView classNameText;
    private CheckBox chatSwitch;
    private ImageView settingButton;
    /**
     * Non-null only between creating the popup and its dismissal; the dismiss listener resets it,
     * so each open after a dismissal builds a new popup with the current camera state.
     */
    SettingPopup settingPopup;

    @Override
    public void setPresenter(TitleContract.Presenter presenter) {
        CLog.info("LC:TitleView", "setPresenter");
        this.presenter = presenter;
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.info("LC:TitleView", "onCreateView");
        View view = inflater.inflate(R.layout.lc_fragment_title, container, false);
        exitButton = (ImageView) view.findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);
        classNameText = (TextView) view.findViewById(R.id.class_name);
        chatSwitch = (CheckBox) view.findViewById(R.id.chat_switch);
        // The default is set before the listener is attached so it does not fire; the later
        // setChecked in updateTitle runs with the listener attached.
        chatSwitch.setChecked(true);
        chatSwitch.setOnCheckedChangeListener(this);
        settingButton = (ImageView) view.findViewById(R.id.class_setting);
        settingButton.setOnClickListener(this);
        // The presenter must be set before this point; it is started before the first updateTitle
        // and updateSettingVisibility read from it.
        presenter.start();
        updateTitle();
        updateSettingVisibility();
        return view;
    }

    @Override
    public void onDestroyView() {
        CLog.info("LC:TitleView", "onDestroyView");
        super.onDestroyView();
        presenter.stop();
    }

    @Override
    public void updateTitle() {
        String className = presenter.getClassName();
        // For example, class "Math" with 12 online gives the title "Math (12人) ".
        String extra = " (" + presenter.getOnlineCount() + "人) ";
        String title = className + extra;
        CLog.debug("LC:TitleView", "updateTitle " + title);

        // the online count part is drawn smaller than the class name
        SpannableString span = new SpannableString(title);
        // Shrinks everything from the last "(" to the end, e.g. from index 5 in "Math (12人) ", so
        // a "(" inside the class name is not affected.
        span.setSpan(new RelativeSizeSpan(0.75f),
                title.lastIndexOf("("), title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        classNameText.setText(span);
        // The checkbox follows the audio flag; with its listener attached, a changed value also
        // runs onCheckedChanged.
        chatSwitch.setChecked(presenter.isChatEnabled());
    }

    @Override
    public void updateSettingVisibility() {
        // A failure is only logged, and the button keeps its previous visibility; INVISIBLE keeps
        // its layout space.
        try {
            boolean settingAvailable = presenter.isSettingAvailable();
            CLog.info("LC:TitleView", "updateSetting" + settingAvailable);
            settingButton.setVisibility(settingAvailable ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            CLog.error("LC:TitleView", "updateSetting fail: " + e.getMessage());
        }
    }

    @Override
    public void dismissSettingPopup() {
        if (settingPopup != null) {
            settingPopup.dismiss();
        }
    }

    private void onExitClick() {
        CLog.info("LC:TitleView", "onExitClick");
        StateReporter.reportQuitLesson();
        ((LiveClassActivity) getActivity()).showExitDialog();
    }

    private void onSettingClick() {
        CLog.info("LC:TitleView", "onSettingClick");
        if (settingPopup == null) {
            // The popup starts from the presenter's current camera state.
            settingPopup = new SettingPopup(getActivity(), presenter.isCameraOn());
            settingPopup.setListener(new SettingPopup.SettingListener() {
                @Override
                public void onCameraToggled(boolean on) {
                    presenter.setCameraOn(on);
                }
            });
            settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Drops the listener and this callback and clears the field, so the next click
                    // builds a fresh popup.
                    settingPopup.setListener(null);
                    settingPopup.setOnDismissListener(null);
                    settingPopup = null;
                }
            });
        }
        // Shown at the top-left of the activity's root view, where the MATCH_PARENT popup covers
        // the screen.
        View rootView = getActivity().findViewById(R.id.lc_liveclass_root);
        settingPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == R.id.btn_exit) {
            onExitClick();
        } else if (id == R.id.class_setting) {
            onSettingClick();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CLog.info("LC:TitleView", "onCheckedChanged " + isChecked);
        if (isChecked) {
            StateReporter.reportChatOn();
        } else {
            StateReporter.reportChatOff();
        }
        // The state is reported before being forwarded, and the tip confirms the new state to the
        // user.
        presenter.setChatEnabled(isChecked);
        TipUtils.show(getActivity(), isChecked ? R.string.lc_open_discuss : R.string.lc_close_discuss);
    }
}
