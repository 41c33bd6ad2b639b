/*
 * Declares a chat input presenter that reports length and time limits and measures text, and a
 * view that shows warnings, validates its input and clears it.
 */
package com.zaltenex.liveclass.chat;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

public class ChatInputContract {
  interface Presenter extends BasePresenter {
    int getMaxLength();

    int getTextLength(String content);

    int getMaxTime();
  }

  public interface View extends BaseView<Presenter> {
    void showWarning(String tag, String message);

    boolean isInputValid();

    void clearInput();
  }
}
