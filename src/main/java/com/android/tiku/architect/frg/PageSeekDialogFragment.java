/*
 * Shows a translucent, cancelable dialog with a page seek bar that lets the user jump to a
 * question index and reports the chosen index to a listener. The caller builds the argument bundle
 * with newInstance, sets it as the fragment's arguments, and registers a PageSeekListener.
 * createDialog reads those arguments, positions the top indicator line, and renders the bar once
 * it has been laid out. A theme background is applied both when the dialog is created and again
 * when the activity is created.
 */
package com.android.tiku.architect.frg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.android.tiku.architect.common.ui.question.DialogTopLine;
import com.android.tiku.architect.common.ui.question.PageSeekBar;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.theme.ThemeUtils;
import com.android.tiku.pharmacist.R;

@SuppressLint("InflateParams")
public class PageSeekDialogFragment extends DialogFragment implements IThemable {

	PageSeekBar seekBar;
	private DialogTopLine topLine;
	private View bgView;
	int questionCount;
	int arrayIndex;
	PageSeekListener pageSeekListener;

	public PageSeekDialogFragment() {
		super();
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		Dialog dialog = createDialog(bundle);		
		// A fully transparent window background lets the translucent theme and the layout's own
		// background show through.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Passing true skips applying the theme to the dialog window itself and only colours the
		// background view.
		applyThemeIfEnabled(true);
		return dialog;
	}

	private void applyThemeWithSystemBar(boolean isDarkmode) {
		if (!isDarkmode) {
			ThemeUtils.applyThemeToDialog(getActivity(), getDialog());
		}
		applyTheme();
	}
	
	private void applyThemeIfEnabled(boolean isDarkmode) {
		if (isThemeEnable()) {
			applyThemeWithSystemBar(isDarkmode);
		}
	}

	/**
	 * Returns the argument bundle, not a fragment; the keys must match those read in createDialog.
	 */
	public static Bundle newInstance(int size, int arrayIndex,int positionX) {    
	    Bundle args = new Bundle();    
	    args.putInt("questionCount", size);    
	    args.putInt("arrayIndex", arrayIndex);
	    args.putInt("position_x", positionX);
	    return args;
	}

	@Override
	public void applyTheme() {
		getThemePlugin().applyBackgroundColor(bgView, R.color.common_white_ffffff);
	}

	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return true;
	}

	/**
	 * No title bar, with a translucent window, so the layout can draw its own dimmed backdrop.
	 */
	protected int getDialogTheme() {
		return android.R.style.Theme_Translucent_NoTitleBar;
	}

	protected Dialog createDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity(), getDialogTheme());

		View root;
		root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_page_seek, null);
		dialog.setContentView(root);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// A tap on the root container, outside the content area, cancels the dialog.
		dialog.findViewById(R.id.container_root).setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						dialog.cancel();
					}
		});

		bgView = dialog.findViewById(R.id.view_bg);
		seekBar = (PageSeekBar) dialog.findViewById(R.id.page_seek_bar);
		seekBar.setOnPageChangeListener(new PageSeekBar.OnPageChangeListener() {
			@Override
			public void onPageChange(int index) {
				// The listener must be set before the user drags the bar; no null check is made
				// here.
				pageSeekListener.onPageSelected(index);
			}
		});
		topLine = (DialogTopLine) dialog.findViewById(R.id.dialog_top_line);
		
		// If an argument is missing, the defaults are one question, index 0 and horizontal
		// position 0.
		questionCount = getArguments().getInt("questionCount", 1);
		arrayIndex = getArguments().getInt("arrayIndex", 0);
		int posx = getArguments().getInt("position_x", 0);
		topLine.renderCenter(posx);
		// Rendering is posted so it runs after the bar has been laid out and has its size.
		seekBar.post(new Runnable() {
			@Override
			public void run() {
				seekBar.render(arrayIndex, questionCount);
			}
		});

		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Applied again here because the background view now belongs to a dialog that has finished
		// being created.
		applyTheme();
	}
	
	public void setPageSeekListener(PageSeekListener pageSeekListener) {
		this.pageSeekListener = pageSeekListener;
	}

	public interface PageSeekListener {
		// 页面指示器的位置
		public void onPageSelected(int index);
	}

}
