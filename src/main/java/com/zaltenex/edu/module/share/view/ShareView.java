/*
 * Presents a share dialog with three buttons (moments, chat and key) and turns a tap into a share
 * action. Each button carries its ShareType as a view tag. The shared click listener asks the
 * presenter for ShareData on an IO thread. Back on the main thread it either copies the title to
 * the clipboard or builds a WxShareInfo and posts it as a WxShareEvent. Every dismiss posts a
 * close LiveReportEvent, and each share also posts its own button event. setPresenter must run
 * before destroy, which detaches the presenter and tears the dialog down.
 */
package com.zaltenex.edu.module.share.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltenex.edu.R;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.base.event.LiveReportEvent;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.FineDialog;
import com.zaltenex.edu.component.share.ShareData;
import com.zaltenex.edu.component.share.ShareType;
import com.zaltenex.edu.module.share.message.WxShareEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.thirdsdk.wechat.WxShareInfo;
import com.zaltenex.ghost.thirdsdk.wechat.WxShareMedia;
import com.zaltenex.ghost.thirdsdk.wechat.WxShareMediaImage;
import com.zaltenex.ghost.thirdsdk.wechat.WxShareMediaMiniProgram;
import com.zaltenex.ghost.thirdsdk.wechat.WxShareMediaWeb;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class  ShareView implements ShareContract.View {
    private static final String TAG = "ShareView";
    private Context context;
    private GroupManager groupManager;
    private ShareDialog dialog;

    private ShareContract.Presenter presenter;


    public ShareView(Context context, GroupManager groupManager) {
        this.context = context;
        this.groupManager = groupManager;
        // The dialog is built eagerly, so its layout and listeners exist before show2 is first
        // called.
        this.dialog = new ShareDialog(context, groupManager);
    }



    @Override
    public void destroy() {
        // presenter is dereferenced without a check, so setPresenter must have been called before
        // destroy.
        this.presenter.detachView();
        if (this.dialog != null) {
            this.dialog.dismiss();
            // dismiss runs before destroy, so teardown also posts the close report. Nulling the
            // field afterwards makes a second destroy skip the dialog.
            this.dialog.destroy();
            this.dialog = null;
        }
    }

    @Override
    public void setPresenter(ShareContract.Presenter presenter) {
        this.presenter = presenter;
        // Registers this view with the presenter, so ShowShareEvent posts can reach show2 from
        // then on.
        presenter.attachView(this);
    }



    @Override
    public void show2() {
        dialog.show();
    }

    private class ShareDialog extends FineDialog {
        private View closeButton;
        private View rootView;
        /**
         * Emits once, in destroy. Each share request is chained with takeUntil on this subject, so
         * a request still running at destroy delivers nothing afterwards.
         */
        private PublishSubject<String> destroySubject = PublishSubject.create();

        public ShareDialog(Context context, GroupManager groupManager) {
            super(context);
            initWindowStyle();
            initWindowFlags();
            initWindowBackground();
            setDismissOnTouchOutside(true);
            setGroupManager(groupManager);
            setPriority(450);

            setContentView(R.layout.lc_dlg_share);

            View.OnClickListener shareClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {


                    // The tag is set in the button loop below, so each of the three wired buttons
                    // yields its own ShareType here.
                    ShareType shareType = (ShareType)v.getTag();
                    Observable<ShareData> shareDataObservable = ShareView.this.presenter.getShareData(shareType);
                    // Loads the share data on an IO thread and switches back to the main thread
                    // before touching the clipboard, toasts or dialog.
                    shareDataObservable.subscribeOn(Schedulers.io())
                            .takeUntil(destroySubject)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ShareData>() {
                        @Override
                        public void onNext(ShareData shareData) {
                            // Key shares copy only the title to the clipboard, labelled with the
                            // package name, and skip the chat branch.
                            if (shareData.getType() == ShareType.Key) {
                                ClipboardManager manager = (ClipboardManager) ShareDialog.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                manager.setPrimaryClip(ClipData.newPlainText(ShareDialog.this.getContext().getPackageName(), shareData.getTitle()));

                                Toast.makeText(ShareDialog.this.getContext(), "复制成功", Toast.LENGTH_SHORT).show();

                                if (context != null) {
                                    reportEvent(context.getResources().getString(R.string.event_button_share_kl));
                                }

                            } else {
                                // Any non-Key type starts as a chat share; only Moment is
                                // redirected to the timeline target.
                                WxShareInfo.Target target = WxShareInfo.Target.WxSession;
                                if (shareData.getType() == ShareType.Moment) {
                                    target = WxShareInfo.Target.WxTimeline;
                                }

                                String title = shareData.getTitle();
                                String description = shareData.getDescription();
                                WxShareMedia shareMedia = null;

                                // Media is picked by precedence. A non-empty mini-program user
                                // name wins and also replaces the title and description. Otherwise
                                // a non-empty image URL selects the image from getImage. Otherwise
                                // the web URL is used.
                                if (!TextUtils.isEmpty(shareData.getMiniProgramUserName())) {
                                    title = shareData.getMiniProgramTitle();
                                    description = shareData.getMiniProgramDescription();
                                    shareMedia = new WxShareMediaMiniProgram(shareData.getMiniProgramUserName(), shareData.getMiniProgramPath(), shareData.getMiniProgramWebUrl());
                                } else if (!TextUtils.isEmpty(shareData.getImageUrl())) {
                                    shareMedia = new WxShareMediaImage(shareData.getImage());
                                } else {
                                    shareMedia = new WxShareMediaWeb(shareData.getWebUrl());
                                }


                                WxShareInfo wxShareInfo = new WxShareInfo(target, title, description, null, shareMedia);
                                // The share itself is not performed here; it is posted on the
                                // event bus for the subscriber of WxShareEvent.
                                EventBus.getDefault().post(new WxShareEvent(wxShareInfo));



                                if (context != null) {
                                    // Wechat reports the chat event. Any other type reaching this
                                    // branch reports the moments event; with the three wired
                                    // buttons, that means Moment.
                                    if (shareData.getType() == ShareType.Wechat) {
                                        reportEvent(context.getResources().getString(R.string.event_button_share_wx));
                                    } else {
                                        reportEvent(context.getResources().getString(R.string.event_button_share_pyq));
                                    }
                                }

                            }

                            // Reached for every type, so a successful share closes the dialog and,
                            // through the dismiss override, also posts the close report.
                            ShareDialog.this.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error shows its message as a short toast and leaves the dialog
                            // open.
                            Toast.makeText(ShareDialog.this.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            // The two arrays are index-aligned: idRes[i] gets shareTypes[i]. For example, index 0
            // ties the moments button to ShareType.Moment.
            int[] idRes = new int[]{R.id.lc_dlg_share_moments, R.id.lc_dlg_share_wechat, R.id.lc_dlg_share_key};
            ShareType[] shareTypes = new ShareType[]{ShareType.Moment, ShareType.Wechat, ShareType.Key};
            for (int i = 0; i < idRes.length; i++) {
                View button = findViewById(idRes[i]);
                button.setClickable(true);
                button.setTag(shareTypes[i]);
                button.setOnClickListener(shareClickListener);
            }



            rootView = findViewById(R.id.lc_share_dialog_root);
            closeButton = findViewById(R.id.lc_dlg_share_close);
            closeButton.setClickable(true);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ShareDialog.this.dismiss();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            this.setOnOrientationListener(new FineDialog.OnOrientationListener() {
                @Override
                public void onOrientationChanged(FineDialog dialog, ScreenOrientation orientation) {
                    // The dialog is dismissed first, so after a rotation it stays hidden until
                    // shown again. The new size and gravity are set while it is hidden.
                    dialog.dismiss();
                    // Portrait uses the portrait screen width with wrapped height and shows the
                    // close button. The root view matches the width and wraps its height.
                    if (orientation == ScreenOrientation.Portrait) {
                        dialog.setGravity(80);
                        if (closeButton != null) {
                            closeButton.setVisibility(View.VISIBLE);
                        }
                        dialog.setSize(ViewLayout.portraitScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                        if (rootView != null) {
                            rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                            rootView.setLayoutParams(rootView.getLayoutParams());
                        }
                    } else {
                        // Landscape anchors a 375 dp wide panel, at the landscape screen height,
                        // to the bottom-right and hides the close button. The root view is
                        // stretched to fill that height.
                        dialog.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        if (closeButton != null) {
                            closeButton.setVisibility(View.GONE);
                        }
                        dialog.setSize(DisplayUtils.dpToPx(context, 375.0F), ViewLayout.landscapeScreenHeight);

                        if (rootView != null) {
                            rootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            rootView.getLayoutParams().width = DisplayUtils.dpToPx(context, 375.0F);
                            rootView.setLayoutParams(rootView.getLayoutParams());
                        }
                    }
                }
            });

        }

        @Override
        public void destroy() {
            super.destroy();

            // Fires after the base teardown, cutting off any pending share request through
            // takeUntil. Completing the subject means it emits nothing more.
            destroySubject.onNext("destroy");
            destroySubject.onCompleted();
        }

        @Override
        public void dismiss() {
            super.dismiss();


            // Every dismiss reports the close event, whether it comes from the close button, a
            // finished share, a rotation or destroy.
            if (ShareView.this.context != null) {
                reportEvent(ShareView.this.context.getResources().getString(R.string.event_button_close));
            }

        }

        @Override
        public void show() {
            super.show();
        }


        private void reportEvent(String eventName) {
            // context is used here without a null check, so callers guard it. Each report is
            // tagged LiveRoomClick, with the share-seat string as its second field.
            EventBus.getDefault().post(new LiveReportEvent("LiveRoomClick", ShareView.this.context.getResources().getString(R.string.event_belong_seat_share), eventName, null));
        }
    }
}
