/*
 * Translucent dialog with a PageSeekBar for jumping to another question page, set up from
 * arguments built by newBundle. onCreateDialog builds the view in innerCreateDialog, clears the
 * window background and applies the theme. Moving the bar reports the chosen page to the
 * PageSeekListener given through setPageSeekListener, and tapping the root view or outside the
 * dialog cancels it.
 */
package com.android.tiku.pharmacist.frg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.question.DialogTopLine;
import com.android.tiku.pharmacist.common.ui.question.PageSeekBar;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.theme.ThemeUtils;

@SuppressLint("InflateParams") public class PageSeekDialogFragment extends DialogFragment implements IThemable {

  private int totalPage;
  private int currentPage;
  private PageSeekBar pageSeekBar;
  private DialogTopLine dialogTopLine;
  private View backgroundView;

  /**
   * The keys written here must match those read in innerCreateDialog: page count, current index
   * and the horizontal position of the marker on the top line.
   */
  public static Bundle newBundle(int questionCount, int arrayIndex, int position_x) {
    Bundle localBundle = new Bundle();
    localBundle.putInt("questionCount", questionCount);
    localBundle.putInt("arrayIndex", arrayIndex);
    localBundle.putInt("position_x", position_x);
    return localBundle;
  }

  @Override public void applyTheme() {
    getThemePlugin().applyBackgroundColor(backgroundView, R.color.bg_bar);
  }

  @Override public ThemePlugin getThemePlugin() {
    return ThemePlugin.getInstance();
  }

  @Override public boolean isThemeEnable() {
    return true;
  }

  @Override @NonNull public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = innerCreateDialog(savedInstanceState);
    // A ColorDrawable of 0 is fully transparent, so only the layout's own views draw anything.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // Passing true skips the recursive theming of the dialog's views and only colors the
    // background view.
    tryToApplyTheme(true);
    return dialog;
  }

  /**
   * apply something specific to fragment
   */
  private void applyFragmentTheme(boolean bIsThemedNeedToChange) {
    // The whole dialog tree is themed only when this is called with false.
    if (!bIsThemedNeedToChange) {
      ThemeUtils.applyThemeRecursively(getActivity(), getDialog());
    }
    applyTheme();
  }

  private void tryToApplyTheme(boolean bIsThemedEnabled) {
    if (isThemeEnable()) {
      applyFragmentTheme(bIsThemedEnabled);
    }
  }

  protected int getDialogStyle() {
    return android.R.style.Theme_Translucent_NoTitleBar;
  }

  protected Dialog innerCreateDialog(Bundle bundle) {
    final Dialog dialog = new Dialog(getActivity(), getDialogStyle());
    dialog.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_page_seek, null));
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.findViewById(R.id.container_root).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.cancel();
      }
    });

    /** 其它UI组件 */
    backgroundView = dialog.findViewById(R.id.view_bg);
    pageSeekBar = (PageSeekBar) dialog.findViewById(R.id.page_seek_bar);
    pageSeekBar.setOnPageChangeListener(new PageSeekBar.OnPageChangeListener() {
      @Override public void onPageChange(int pageIndex) {
        // setPageSeekListener must be called before the user moves the bar, since the page index
        // is handed straight to the delegate.
        delegate.onSeekTo(pageIndex);
      }
    });

    dialogTopLine = (DialogTopLine) dialog.findViewById(R.id.dialog_top_line);

    // Missing arguments fall back to a single page with the first one current.
    totalPage = getArguments().getInt("questionCount", 1);
    currentPage = getArguments().getInt("arrayIndex", 0);
    int positionX = getArguments().getInt("position_x", 0);
    dialogTopLine.renderCenter(positionX);

    // Rendering is queued on the bar's message queue instead of running during dialog creation, so
    // it happens once the view is attached.
    pageSeekBar.post(new Runnable() {
      @Override public void run() {
        pageSeekBar.render(currentPage, totalPage);
      }
    });

    return dialog;
  }

  @Override public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    // The background color is applied again once the activity exists.
    applyTheme();
  }

  public void setPageSeekListener(PageSeekListener delegate) {
    this.delegate = delegate;
  }

  public interface PageSeekListener {
    void onSeekTo(int pageNumber);
  }

  /**
   * Receives page jumps from the seek bar; set through setPageSeekListener.
   */
  private PageSeekListener delegate;

}
