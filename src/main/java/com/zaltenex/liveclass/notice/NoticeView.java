/*
 * Fragment that shows one notice line with a close button, driven by the notice presenter through
 * showNotice and hideNotice. setPresenter must run before onCreateView, which starts the
 * presenter; onDestroyView stops it. Each showNotice arms a ten-second main-looper timer that asks
 * the presenter for its next notice, so with several eligible notices the display rotates through
 * them. Tapping the text offers to open the notice link in a browser. Tapping close dismisses the
 * shown notice and shows the next one.
 */
package com.zaltenex.liveclass.notice;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltenex.edusdk.Notice;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.util.IntentUtils;
import com.zaltenex.liveclass.widget.CommonDialog;

import java.lang.ref.WeakReference;

public class NoticeView extends Fragment implements View.OnClickListener, NoticeContract.View {

    private NoticeContract.Presenter presenter;

    /**
     * Posts to the main looper and holds this fragment weakly, so a pending refresh does not keep
     * it alive.
     */
    private Handler handler = new MyHandler(this);

    private android.view.View rootView;
    private TextView noticeText;
    private ImageView closeButton;

    @Override
    public void setPresenter(NoticeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View rootView = inflater.inflate(R.layout.lc_fragment_notice, container, false);
        // The field points at the notice_root child, so show and hide toggle only that child; the
        // whole inflated view is returned.
        this.rootView = rootView.findViewById(R.id.notice_root);
        this.noticeText = (TextView) rootView.findViewById(R.id.notice_text);
        this.closeButton = (ImageView) rootView.findViewById(R.id.btn_close);

        this.noticeText.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);

        presenter.start();

        // The notice stays hidden until the presenter pushes one.
        hideNotice();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stop();
    }

    @Override
    public void onClick(android.view.View view) {
        int id = view.getId();
        if (id == R.id.notice_text) {
            onNoticeClicked();
        } else if (id == R.id.btn_close) {
            onCloseClicked();
        }
    }

    private void onNoticeClicked() {
        // getCurrentNotice also moves the presenter's selection, as it does in refreshNotice.
        final Notice currentNotice = presenter.getCurrentNotice();
        if (currentNotice != null && !TextUtils.isEmpty(currentNotice.link)) {
            new CommonDialog.Builder(getActivity())
                    .setMessage("使用浏览器打开网页")
                    .setLeftButton(R.string.lc_cancel, null)
                    .setRightButton(R.string.lc_common_ok, new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, int which) {
                            String url = currentNotice.link;
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + url;
                            }
                            if (!IntentUtils.openBrowser(getActivity(), url)) {
                                Toast.makeText(dialog.getContext(), "打开浏览器失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .show();
        }
    }

    private void onCloseClicked() {
        presenter.dismissCurrentNotice();
        // Once the id is in the closed set, the presenter's next pick skips it; a null result
        // hides the view.
        refreshNotice();
    }

    private void refreshNotice() {
        // The timer can fire after the fragment leaves its activity, so a detached fragment does
        // nothing.
        if (isDetached()) {
            return;
        }
        Notice notice = presenter.getCurrentNotice();
        if (notice != null) {
            showNotice(notice);
        } else {
            hideNotice();
        }
    }

    @Override
    public void showNotice(Notice notice) {
        rootView.setVisibility(android.view.View.VISIBLE);
        if (!TextUtils.isEmpty(notice.link)) {
            // A notice with a link is underlined through HTML to show that it can be tapped.
            noticeText.setText(Html.fromHtml("<u>" + notice.text + "</u>"));
        } else {
            noticeText.setText(notice.text);
        }
        // Removing message 100 first leaves only one pending refresh; each new notice restarts the
        // ten seconds.
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, 10 * 1000);
    }

    @Override
    public void hideNotice() {
        rootView.setVisibility(android.view.View.GONE);
    }

    private static class MyHandler extends Handler {

        private WeakReference<NoticeView> viewRef;

        public MyHandler(NoticeView view) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<NoticeView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 100 is handled here; all others go to the default handler.
            if (msg.what == 100) {
                NoticeView view = viewRef.get();
                if (view != null) {
                    view.refreshNotice();
                }
            } else {
                super.handleMessage(msg);
            }
        }

    }

}
