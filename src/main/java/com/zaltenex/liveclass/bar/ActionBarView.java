/*
 * A Fragment that builds a live-class action bar and passes user actions to an
 * ActionBarContract.Presenter; the presenter in turn calls the View methods to update the UI. The
 * action bar has a mic indicator, small and large hand-up controls, chat and quick-reply buttons,
 * a balloon toggle and a whiteboard toolbar. setPresenter must be called before onCreateView,
 * because onCreateView calls presenter.start() and onDestroyView calls presenter.stop().
 * Visibility is shared state: while countdownView is visible, mic-state updates are skipped, and
 * while handupBigView is visible, the small hand-up button is left alone. Toolbar buttons are
 * shown or hidden by a permission mask, and camera or gallery results come back through
 * onActivityResult to presenter.updateTags.
 */
package com.zaltenex.liveclass.bar;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.util.TipUtils;
import com.zaltenex.liveclass.whiteboard.LoadingDialog;
import com.zaltenex.liveclass.whiteboard.TextInputDialog;
import com.zaltenex.liveclass.widget.HandupView;
import com.zaltenex.liveclass.widget.MicImageView;
import com.zaltenex.utils.photo.PhotoPicker;
import com.zaltenex.whiteboard.WhiteboardAuth;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActionBarView extends Fragment implements View.OnClickListener, ActionBarContract.View {
    /**
     * Bound to the main looper, so the delayed runnable posted by hideDialog runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Package-visible and unset until setPresenter runs; every click handler and lifecycle hook
     * below uses it without a null check.
     */
    ActionBarContract.Presenter presenter;

    private MicImageView speakModeView;
    private Button handupButton;
    private Button chatButton;
    private Button quickReplyButton;
    private Button balloonButton;
    /**
     * While this large view is visible, showDialog and dismissDialog do not touch handupButton.
     */
    HandupView handupBigView;
    HandUpAnimation handUpAnimation;
    /**
     * Inflated once from a ViewStub. While it is visible, hideLoading, hideCountdown, hideTitle
     * and the hideDialog runnable make no change.
     */
    View countdownView;
    private CountdownAnimation countdownAnimation;
    private View chatToolsPanel;

    private static final int REQUEST_TAKE_PHOTO = 100;
    /**
     * Evaluates to 2334, which differs from REQUEST_TAKE_PHOTO, so onActivityResult can tell a
     * camera result from a gallery result.
     */
    private static final int REQUEST_PICK_PHOTO = 100 * 23 + 34;
    /**
     * The camera writes to this file Uri rather than returning the image in the result Intent, so
     * the Uri is kept here between takePhoto and onPhotoTaken.
     */
    private Uri photoUri;
    /**
     * Set to a non-empty value by pickImageFromGallery; handlePickResult forwards paths only while
     * it is non-empty.
     */
    private String pickTag;

    private Button thumbButton;
    private Button addPageButton;
    /**
     * The toggle methods read element 0's visibility as the state of the whole group, so each of
     * these three lists must be non-empty.
     */
    private List<Button> addPageButtons;
    private ImageButton colorSelectButton;
    private List<ImageButton> colorButtons;
    private Button drawingButton;
    private List<Button> shapeButtons;
    private Button textButton;
    private Button eraseButton;
    private Button undoButton;
    private Button redoButton;

    /**
     * The text passed to the last showError call; onSent sends it back to the presenter together
     * with the text the user entered.
     */
    String dialogText;
    /**
     * Created lazily on the first showError call and reused after that.
     */
    private TextInputDialog textInputDialog;
    private LoadingDialog loadingDialog;

    @Override
    public void setPresenter(ActionBarContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.i("LC:ActionBarView", "onCreateView");

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.lc_fragment_action_bar, container, false);

        speakModeView = (MicImageView) root.findViewById(R.id.speak_mode_view);
        speakModeView.setOnClickListener(this);
        // The view is made square, with both sides equal to the picture width the mic view
        // reports.
        int width = speakModeView.getPictureWidth();
        setViewSize(speakModeView, width, width);

        handupButton = (Button) root.findViewById(R.id.btn_handup);
        handupButton.setOnClickListener(this);
        // Stays hidden until the presenter calls showDialog or dismissDialog.
        handupButton.setVisibility(View.GONE);

        chatButton = (Button) root.findViewById(R.id.show_chat_view);
        chatButton.setOnClickListener(this);

        quickReplyButton = (Button) root.findViewById(R.id.btn_quick_reply);
        quickReplyButton.setOnClickListener(this);

        balloonButton = (Button) root.findViewById(R.id.btn_balloon);
        balloonButton.setOnClickListener(this);

        handupBigView = (HandupView) root.findViewById(R.id.lc_actionbar_handup_big);
        handUpAnimation = new HandUpAnimation(handupBigView);
        handupBigView.setVisibility(View.GONE);
        handupBigView.setClickable(true);
        handupBigView.setOnClickListener(this);

        ViewStub stub = (ViewStub) root.findViewById(R.id.miccountdown);
        // A ViewStub can be inflated only once. The result starts GONE so that it does not block
        // the mic-state methods.
        countdownView = stub.inflate();
        countdownAnimation = new CountdownAnimation(countdownView);
        countdownView.setVisibility(View.GONE);

        chatToolsPanel = root.findViewById(R.id.chat_tools_panel);

        // The toolbar is built before presenter.start(), so every toolbar field is already set if
        // the presenter calls into this view from start().
        initToolbar(root);

        presenter.start();

        // These calls run after presenter.start(), so chat and quick-reply start disabled and the
        // balloon starts in its closed drawable, with no toast, whatever start did.
        setHandEnabled(false);
        setButtons(false, false);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // showEmpty stops the countdown animation if it is running, so neither animation keeps
        // running after the fragment leaves its activity.
        stopHandupAnimation();
        showEmpty();
    }

    @Override
    public void onDestroyView() {
        CLog.i("LC:ActionBarView", "onDestroyView");
        super.onDestroyView();
        // The mic view stops animating before its bitmaps are recycled. presenter.stop() is called
        // last.
        speakModeView.stopAnimating();
        speakModeView.recycleBitmaps();
        presenter.stop();
    }

    @Override
    public void setVisible(boolean show) {
        // INVISIBLE, unlike GONE, keeps the panel's space in the layout.
        chatToolsPanel.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        speakModeView.setVisibility(View.GONE);
        speakModeView.stopAnimating();
    }

    @Override
    public void hideLoading() {
        // Skipped while the countdown is visible, so the countdown keeps the slot; otherwise the
        // mic view is shown in its teacher-mic-off state.
        if (countdownView.getVisibility() != View.VISIBLE) {
            speakModeView.setVisibility(View.VISIBLE);
            speakModeView.showTeacherMicOff();
        }
    }

    @Override
    public void hideCountdown() {
        // Uses the same countdown guard but shows the mic-on state. hideRecording's countdown
        // calls this when it finishes.
        if (countdownView.getVisibility() != View.VISIBLE) {
            speakModeView.setVisibility(View.VISIBLE);
            speakModeView.showMicOn();
        }
    }

    @Override
    public void hideTitle() {
        // Uses the same countdown guard but shows the mic-off state.
        if (countdownView.getVisibility() != View.VISIBLE) {
            speakModeView.setVisibility(View.VISIBLE);
            speakModeView.showMicOff();
        }
    }

    @Override
    public void showBadge(int volume) {
        speakModeView.setVolume(volume);
    }

    @Override
    public void hideBadge() {
        // Re-enabled before being hidden, so the button is clickable the next time showDialog or
        // dismissDialog shows it.
        handupButton.setEnabled(true);
        handupButton.setVisibility(View.GONE);
    }

    @Override
    public void dismissDialog() {
        // Shows the small button with the has-hand-up background. The hand-up animation also calls
        // this when it finishes.
        if (handupBigView.getVisibility() != View.VISIBLE) {
            handupButton.setEnabled(true);
            handupButton.setVisibility(View.VISIBLE);
            handupButton.setBackgroundResource(R.drawable.lc_btn_has_hand_up);
        }
    }

    @Override
    public void showDialog() {
        // Same as dismissDialog, except that it uses the plain hand-up background.
        if (handupBigView.getVisibility() != View.VISIBLE) {
            handupButton.setEnabled(true);
            handupButton.setVisibility(View.VISIBLE);
            handupButton.setBackgroundResource(R.drawable.lc_btn_hand_up);
        }
    }

    @Override
    public void setChatEnabled(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        chatButton.setVisibility(visibility);
        quickReplyButton.setVisibility(visibility);
    }

    @Override
    public void setHandEnabled(boolean enabled) {
        // The background drawable and the enabled state of both buttons are changed together so
        // they always match.
        if (enabled) {
            chatButton.setBackgroundResource(R.drawable.lc_btn_chat);
            quickReplyButton.setBackgroundResource(R.drawable.lc_btn_chat_quick_reply);
        } else {
            chatButton.setBackgroundResource(R.drawable.lc_btn_chat_disable);
            quickReplyButton.setBackgroundResource(R.drawable.lc_btn_chat_quick_reply_disable);
        }
        chatButton.setEnabled(enabled);
        quickReplyButton.setEnabled(enabled);
    }

    @Override
    public void setButtons(boolean enable, boolean showToast) {
        // The open or closed string and drawable are chosen from the same flag; the toast appears
        // only when showToast is true.
        int textId = enable ? R.string.lc_chat_balloon_open : R.string.lc_chat_balloon_close;
        int drawableId = enable ? R.drawable.lc_btn_balloon_bg : R.drawable.lc_btn_balloon_disable;
        if (showToast) {
            String tips = getString(textId);
            TipUtils.show(getActivity(), tips);
        }
        balloonButton.setBackgroundResource(drawableId);
    }

    @Override
    public void hideDialog() {
        // After 300 ms, and only if the countdown is not visible at that moment, this resets the
        // animation, shows the large hand-up view and hides the small button through hideBadge.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownView.getVisibility() != View.VISIBLE) {
                    handUpAnimation.resetView();
                    handupBigView.setVisibility(View.VISIBLE);
                    hideBadge();
                }
            }
        }, 300);
    }

    @Override
    public void showRecording() {
        // Hides the large hand-up view and stops any hand-up animation that is running.
        handupBigView.setVisibility(View.GONE);
        stopHandupAnimation();
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id; an id that matches none of these is ignored.
        int id = view.getId();
        if (id == R.id.speak_mode_view) {
            onSpeakModeClick();
        } else if (id == R.id.btn_handup) {
            onHandupClick();
        } else if (id == R.id.show_chat_view) {
            onChatClick();
        } else if (id == R.id.btn_quick_reply) {
            onQuickReplyClick();
        } else if (id == R.id.btn_balloon) {
            onBalloonClick();
        } else if (id == R.id.lc_actionbar_handup_big) {
            onHandupBigClick();
        }
    }

    private void onSpeakModeClick() {
        presenter.openChat();
    }

    private void onHandupClick() {
        presenter.enableShare();
        // Disabled so that repeated taps do nothing until hideBadge, showDialog or dismissDialog
        // enables it again.
        handupButton.setEnabled(false);
    }

    private void onChatClick() {
        ((LiveClassActivity) getActivity()).showChatInput();
    }

    private void onQuickReplyClick() {
        CLog.d("LC:ActionBarView", "onQuickChatClick");
        ((LiveClassActivity) getActivity()).showQuickChatView();
    }

    private void onBalloonClick() {
        presenter.getState();
    }

    private void onHandupBigClick() {
        // The presenter is told first, then the fly-in animation starts.
        presenter.disableShare();
        startHandupAnimation();
    }

    private void setViewSize(View v, int width, int height) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // A view with no layout params, meaning it is not yet in a layout, is left at its current
        // size.
        if (params != null) {
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    private void startHandupAnimation() {
        // The background is set even when an animation is already running; only the animation
        // start is skipped.
        handupButton.setBackgroundResource(R.drawable.lc_btn_hand_up);
        if (!handUpAnimation.isRunning()) {
            View toolsPanelView = getView().findViewById(R.id.chat_tools_panel);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chatButton.getLayoutParams();
            // The point is half a chat button's width plus its left margin to the left of the chat
            // button, measured from the tools panel. For example, panel left 0, chat left 200,
            // width 80 and margin 10 give x = 0 + 200 - 40 - 10 = 150. Panel top 20, chat top 10
            // and height 80 give y = 20 + 10 + 40 = 70. The cast requires chatButton's parent to
            // be a LinearLayout.
            float x = toolsPanelView.getLeft() + chatButton.getLeft() - chatButton.getWidth() / 2 - lp.leftMargin;
            float y = toolsPanelView.getTop() + chatButton.getTop() + chatButton.getHeight() / 2;
            float size = chatButton.getWidth();
            handUpAnimation.start(x, y, size, new HandUpAnimation.Listener() {
                @Override
                public void onFinish() {
                    // Once the animation ends, the small button reappears with the has-hand-up
                    // background, unless the large view is visible.
                    dismissDialog();
                }
            });
        }
    }

    private void stopHandupAnimation() {
        if (handUpAnimation.isRunning()) {
            handUpAnimation.stop();
        }
    }

    @Override
    public void hideRecording() {
        // Does nothing while the countdown is already running, so it cannot restart midway. It
        // uses the same anchor as startHandupAnimation but passes no size.
        if (!countdownAnimation.isRunning()) {
            View toolsPanelView = getView().findViewById(R.id.chat_tools_panel);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chatButton.getLayoutParams();
            float x = toolsPanelView.getLeft() + chatButton.getLeft() - chatButton.getWidth() / 2 - lp.leftMargin;
            float y = toolsPanelView.getTop() + chatButton.getTop() + chatButton.getHeight() / 2;
            countdownAnimation.start(x, y, new CountdownAnimation.Listener() {
                @Override
                public void onFinish() {
                    // The presenter is told first. hideCountdown then restores mic-on only if the
                    // countdown view is no longer visible.
                    presenter.closeChat();
                    hideCountdown();
                }
            });
        }
    }

    @Override
    public void showEmpty() {
        if (countdownAnimation.isRunning()) {
            countdownAnimation.stop();
        }
    }

    /**
     * Add-page, color and drawing each close the other two option groups before toggling their
     * own, so these buttons never leave two groups open. Every other toolbar button closes all
     * three groups first.
     */
    private final View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.lc_wbc_btn_add_page) {
                setColorOptionsVisible(false);
                setShapeOptionsVisible(false);
                toggleAddPageOptions();

            } else if (id == R.id.lc_btn_color_select) {
                setAddPageOptionsVisible(false);
                setShapeOptionsVisible(false);
                toggleColorOptions();

            } else if (id == R.id.lc_wbc_btn_drawing) {
                setAddPageOptionsVisible(false);
                setColorOptionsVisible(false);
                toggleDrawingOptions();

            } else {
                setToolOptionsVisible(false);

                if (id == R.id.lc_wbc_btn_thumb) {
                    openThumbnails();

                } else if (id == R.id.lc_wbc_btn_text) {
                    toggleTextTool();

                } else if (id == R.id.lc_wbc_btn_erase) {
                    toggleEraseTool();

                } else if (id == R.id.lc_wbc_btn_undo) {
                    // The undo button calls presenter.requestHandUp and the redo button calls
                    // presenter.cancelHandUp.
                    presenter.requestHandUp();

                } else if (id == R.id.lc_wbc_btn_redo) {
                    presenter.cancelHandUp();

                }
            }
        }
    };

    final void openThumbnails() {
        ((LiveClassActivity) getActivity()).prepareThumbView();
    }

    final void toggleAddPageOptions() {
        // The first option button's visibility stands for the whole group: if it is hidden the
        // group opens, otherwise it closes.
        boolean open = addPageButtons.get(0).getVisibility() != View.VISIBLE;
        setAddPageOptionsVisible(open);
    }

    final void toggleColorOptions() {
        boolean open = colorButtons.get(0).getVisibility() != View.VISIBLE;
        setColorOptionsVisible(open);
    }

    final void toggleDrawingOptions() {
        // Tapping a selected drawing button deselects it and sends tab 3 without opening the
        // shapes. Tapping an unselected one only toggles the shape group; selection happens in
        // onShapeSelected.
        if (drawingButton.isSelected()) {
            drawingButton.setSelected(false);
            presenter.setTab(3);
        } else {
            boolean open = shapeButtons.get(0).getVisibility() != View.VISIBLE;
            setShapeOptionsVisible(open);
        }
    }

    final void toggleTextTool() {
        // Tapping the selected text tool deselects it and sends tab 3. Otherwise text becomes the
        // only selected tool among drawing, text and erase, and tab 4 is sent.
        if (textButton.isSelected()) {
            textButton.setSelected(false);
            presenter.setTab(3);
        } else {
            drawingButton.setSelected(false);
            textButton.setSelected(true);
            eraseButton.setSelected(false);
            presenter.setTab(4);
        }
    }

    final void toggleEraseTool() {
        // Works like toggleTextTool for the erase tool, but selecting it sends tab 2.
        if (eraseButton.isSelected()) {
            eraseButton.setSelected(false);
            presenter.setTab(3);
        } else {
            drawingButton.setSelected(false);
            textButton.setSelected(false);
            eraseButton.setSelected(true);
            presenter.setTab(2);
        }
    }

    private void initToolbar(View root) {
        thumbButton = (Button) root.findViewById(R.id.lc_wbc_btn_thumb);
        thumbButton.setOnClickListener(toolbarClickListener);

        addPageButton = (Button) root.findViewById(R.id.lc_wbc_btn_add_page);
        addPageButton.setOnClickListener(toolbarClickListener);
        // addPageClickListener dispatches by id, so this order matters only because element 0, the
        // blank-page button, drives toggleAddPageOptions.
        int addPageIds[] = {
                R.id.lc_wbc_btn_add_page_blank,
                R.id.lc_wbc_btn_add_page_gallery,
                R.id.lc_wbc_btn_add_page_camera
        };
        addPageButtons = new ArrayList<>();
        for (int addPageId : addPageIds) {
            Button button = (Button) root.findViewById(addPageId);
            button.setOnClickListener(addPageClickListener);
            addPageButtons.add(button);
        }

        int ids[] = {
                R.id.lc_btn_color_1,
                R.id.lc_btn_color_2,
                R.id.lc_btn_color_3,
                R.id.lc_btn_color_4
        };
        // Parallel to ids by index. Each color is stored as its button's Integer tag, which
        // colorClickListener reads back, so this array must be at least as long as ids.
        int colors[] = {
                Color.RED,
                Color.BLACK,
                0xFFC0E23C,
                0xFF0090F4
        };
        colorButtons = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            ImageButton button = (ImageButton) root.findViewById(ids[i]);
            button.setTag(colors[i]);
            button.setOnClickListener(colorClickListener);
            tintView(button, colors[i]);
            colorButtons.add(button);
        }
        colorSelectButton = (ImageButton) root.findViewById(R.id.lc_btn_color_select);
        colorSelectButton.setOnClickListener(toolbarClickListener);
        // The select button starts tinted with the first color, Color.RED.
        tintView(colorSelectButton, colors[0]);

        drawingButton = (Button) root.findViewById(R.id.lc_wbc_btn_drawing);
        drawingButton.setOnClickListener(toolbarClickListener);

        int shapeIds[] = {
                R.id.lc_wbc_btn_ellipse,
                R.id.lc_wbc_btn_rectangle,
                R.id.lc_wbc_btn_brush
        };
        // Parallel to shapeIds. onShapeSelected maps 2, 1 and 0 to the ellipse, rectangle and
        // brush drawables respectively.
        int shapeTypes[] = {
                2,
                1,
                0,
        };
        shapeButtons = new ArrayList<>();
        for (int i = 0; i < shapeIds.length; i++) {
            Button button = (Button) root.findViewById(shapeIds[i]);
            button.setTag(shapeTypes[i]);
            button.setOnClickListener(shapeClickListener);
            shapeButtons.add(button);
        }

        textButton = (Button) root.findViewById(R.id.lc_wbc_btn_text);
        textButton.setOnClickListener(toolbarClickListener);

        eraseButton = (Button) root.findViewById(R.id.lc_wbc_btn_erase);
        eraseButton.setOnClickListener(toolbarClickListener);

        undoButton = (Button) root.findViewById(R.id.lc_wbc_btn_undo);
        undoButton.setOnClickListener(toolbarClickListener);
        redoButton = (Button) root.findViewById(R.id.lc_wbc_btn_redo);
        redoButton.setOnClickListener(toolbarClickListener);

        // Applies the default permission mask, so toolbar visibility is set as soon as the toolbar
        // is built.
        showCountdown(WhiteboardAuth.getDefault());
    }

    final void setToolOptionsVisible(boolean visible) {
        setAddPageOptionsVisible(visible);
        setColorOptionsVisible(visible);
        setShapeOptionsVisible(visible);
    }

    final void setAddPageOptionsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (Button button : addPageButtons) {
            button.setVisibility(visibility);
        }
    }

    final void setColorOptionsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (ImageButton button : colorButtons) {
            button.setVisibility(visibility);
        }
    }

    final void setShapeOptionsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (Button button : shapeButtons) {
            button.setVisibility(visibility);
        }
    }

    private final View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setColorOptionsVisible(false);
            // The tag was set in initToolbar as an autoboxed int, so this cast unboxes it.
            int color = (Integer) view.getTag();
            applyColor(color);
        }
    };

    private void applyColor(int color) {
        tintView(colorSelectButton, color);
        presenter.setState(color);
    }

    private void tintView(ImageView iv, int color) {
        // Only ShapeDrawable, GradientDrawable and ColorDrawable are recolored; any other drawable
        // type is left as it is. The drawable is changed in place.
        Drawable d = iv.getDrawable();
        if (d instanceof ShapeDrawable) {
            Paint paint = ((ShapeDrawable) d).getPaint();
            paint.setColor(color);
        } else if (d instanceof GradientDrawable) {
            ((GradientDrawable) d).setColor(color);
        } else if (d instanceof ColorDrawable) {
            ((ColorDrawable) d).setColor(color);
        }
    }

    private final View.OnClickListener shapeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setShapeOptionsVisible(false);
            int shape = (Integer) view.getTag();
            onShapeSelected(shape);
        }
    };

    private final View.OnClickListener addPageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The options close before the chosen action runs, whichever button was tapped.
            setAddPageOptionsVisible(false);

            int id = view.getId();
            if (id == R.id.lc_wbc_btn_add_page_blank) {
                presenter.refreshLesson();
            } else if (id == R.id.lc_wbc_btn_add_page_gallery) {
                pickImageFromGallery();
            } else if (id == R.id.lc_wbc_btn_add_page_camera) {
                takePhoto();
            }
        }
    };

    private void onShapeSelected(int shapeType) {
        // Drawing becomes the only selected tool, and its background shows the chosen shape. An
        // unrecognized type keeps the current background but is still sent to the presenter, after
        // tab 1.
        drawingButton.setSelected(true);
        textButton.setSelected(false);
        eraseButton.setSelected(false);

        if (shapeType == 2) {
            drawingButton.setBackgroundResource(R.drawable.lc_wbc_btn_ellipse);
        } else if (shapeType == 1) {
            drawingButton.setBackgroundResource(R.drawable.lc_wbc_btn_rectangle);
        } else if (shapeType == 0) {
            drawingButton.setBackgroundResource(R.drawable.lc_wbc_btn_brush);
        }

        presenter.setTab(1);
        presenter.setMode(shapeType);
    }

    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 1 is the only value for which createPhotoFile names a file. Any other value returns
        // null, and no camera is started.
        photoUri = createPhotoUri(1);
        // If no file can be made, nothing is launched and the user gets no feedback.
        if (photoUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    private Uri createPhotoUri(int what) {
        File file = createPhotoFile(what);
        if (file == null) {
            return null;
        }
        return Uri.fromFile(file);
    }

    private File createPhotoFile(int what) {
        File file = null;
        Context context = getActivity();

        // Photos go in a whiteboard/photo folder under the app's external cache directory. The
        // folder is created if missing; if creation fails, this logs and returns null.
        File photoDir = new File(context.getExternalCacheDir().getAbsolutePath(), "whiteboard/photo");
        if (!photoDir.exists()) {
            if (!photoDir.mkdirs()) {
                CLog.e("LC:ActionBarView", "failed to create directory");
                return null;
            }
        }

        // The timestamp is to the second and uses the default locale, giving names of the form
        // IMG_yyyyMMdd_HHmmss.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (what == 1) {
            String imageFileName = "IMG_" + timeStamp + ".jpg";
            file = new File(photoDir.getPath() + File.separator + imageFileName);
        }
        return file;
    }

    private void onPhotoTaken() {
        CLog.i("LC:ActionBarView", "handleTakePhoto " + photoUri);

        if (photoUri != null) {
            // The file path is wrapped in a one-element list so the camera result reaches
            // updateTags in the same form as gallery paths.
            String filePath = photoUri.getPath();
            List<String> paths = new ArrayList<>();
            paths.add(filePath);
            presenter.updateTags(paths);
        }
    }

    final void pickImageFromGallery() {
        // Only whether this value is empty is ever checked.
        pickTag = "hack";
        PhotoPicker.builder().start(getActivity(), this, REQUEST_PICK_PHOTO);
    }

    private void handlePickResult(Intent data) {
        CLog.i("LC:ActionBarView", "handlePickImage " + pickTag);
        if (!TextUtils.isEmpty(pickTag)) {
            ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            presenter.updateTags(paths);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLog.i("LC:ActionBarView", "onActivityResult " + requestCode + ", " + resultCode);

        // The two checks are independent. A result other than RESULT_OK is ignored, and a gallery
        // result also needs non-null data.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            onPhotoTaken();
        }

        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            handlePickResult(data);
        }
    }

    @Override
    public void showCountdown(long value) {
        int visibility;
        boolean enabled;

        // Each mask bit shows or hides one control: 0x80 thumbnails, 0x20 add-page, 0x1 color, 0x2
        // drawing, 0x4 text, 0x8 erase, and 0x10 both undo and redo. Hiding a tool also closes its
        // option group or clears its selection, so a hidden tool is not left open or active.
        enabled = WhiteboardAuth.check(value, 0x80L);
        visibility = enabled ? View.VISIBLE : View.GONE;
        thumbButton.setVisibility(visibility);

        enabled = WhiteboardAuth.check(value, 0x20L);
        visibility = enabled ? View.VISIBLE : View.GONE;
        addPageButton.setVisibility(visibility);
        if (!enabled) {
            setAddPageOptionsVisible(false);
        }

        enabled = WhiteboardAuth.check(value, 0x1L);
        visibility = enabled ? View.VISIBLE : View.GONE;
        colorSelectButton.setVisibility(visibility);
        if (!enabled) {
            setColorOptionsVisible(false);
        }

        enabled = WhiteboardAuth.check(value, 0x2L);
        visibility = enabled ? View.VISIBLE : View.GONE;
        drawingButton.setVisibility(visibility);
        if (!enabled) {
            drawingButton.setSelected(false);
            setShapeOptionsVisible(false);
        }

        enabled = WhiteboardAuth.check(value, 0x4L);
        visibility = enabled ? View.VISIBLE : View.GONE;
        textButton.setVisibility(visibility);
        if (!enabled) {
            textButton.setSelected(false);
        }

        enabled = WhiteboardAuth.check(value, 0x8L);
        visibility = enabled ? View.VISIBLE : View.GONE;
        eraseButton.setVisibility(visibility);
        if (!enabled) {
            eraseButton.setSelected(false);
        }

        enabled = WhiteboardAuth.check(value, 0x10L);
        visibility = enabled ? View.VISIBLE : View.GONE;
        undoButton.setVisibility(visibility);
        redoButton.setVisibility(visibility);
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        // Only the enabled state changes; the visibility of undo and redo is set by showCountdown.
        undoButton.setEnabled(enabled);
    }

    @Override
    public void setRecordEnabled(boolean enabled) {
        redoButton.setEnabled(enabled);
    }

    @Override
    public void showTitle(String text) {
        // Shows a long toast centered on the screen.
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Only onSent acts; edits and cancellations are ignored.
     */
    private final TextInputDialog.Listener textInputListener = new TextInputDialog.Listener() {
        @Override
        public void onTextEdited(int fontSize, String curText) {
        }

        @Override
        public void onSent(int fontSize, String text) {
            presenter.sendMessage(dialogText, text, fontSize);
        }

        @Override
        public void onCancelled(int fontSize, String defText) {
        }
    };

    @Override
    public void showError(String text, int fontSize, String errorText) {
        // dialogText is stored before the dialog opens so that onSent pairs the entered text with
        // it. errorText becomes the dialog's starting text.
        dialogText = text;
        if (textInputDialog == null) {
            textInputDialog = new TextInputDialog(getActivity());
            textInputDialog.setListener(textInputListener);
        }
        textInputDialog.showWithText(fontSize, errorText);
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
        // The loading dialog is created once and shown only if it is not already showing, so
        // repeated calls with the same flag do nothing extra.
        if (enabled) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
