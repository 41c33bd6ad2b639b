/*
 * Popup asking the user for praise, with two ways to listen. A PraiseListener receives taps on the
 * standard yes, no and close buttons through onClick. A PopupListener instead switches the layout
 * to its alternative buttons, sends all of their taps to onConfirm, and sends the popup's
 * dismissal to onDismiss. The views are bound from the content view in the constructor, so either
 * setter can be called right after construction.
 */
package com.android.tiku.architect.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class PraiseTipPopupWindow extends PopupWindow implements View.OnClickListener{
    private Context context;
    public PraiseTipPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        context = contentView.getContext();
        // This must come before the listener setup below, since the fields are null until bound.
        ButterKnife.bind(this, contentView);
        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    public static View inflateView(Context context, int layoutId){
        LayoutInflater inflater = LayoutInflater.from(context);
        // With no parent, the root's layout_ attributes are dropped; the popup's size comes from
        // the constructor arguments instead.
        return inflater.inflate(layoutId, null);
    }

    public static interface PraiseListener{
        public void onYesClick(View v);
        public void onNoClick(View v);
        public void onCloseClick(View v);
    }

    public void setListener(PraiseListener listener) {
        this.listener = listener;
    }

    /**
     * The union home's form of the popup: its buttons (good, commentary, no praise) show in place of
     * the close, no and yes buttons, report through onConfirm, and closing it through onDismiss.
     */
    public interface PopupListener {
        void onDismiss();
        void onConfirm(View view);
    }

    public static View createContentView(Context context, int layoutId) {
        return inflateView(context, layoutId);
    }

    public void setListener(final PopupListener popupListener) {
        View.OnClickListener confirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupListener.onConfirm(v);
            }
        };
        // The standard buttons are hidden, so the PraiseListener path receives no taps in this
        // mode.
        mBtnYes.setVisibility(View.GONE);
        mBtnNo.setVisibility(View.GONE);
        mIvClose.setVisibility(View.GONE);
        // Ids absent from the content view are skipped, so a layout may carry any subset of these
        // buttons.
        for (int id : new int[]{R.id.good, R.id.commentary, R.id.btn_no_praise}) {
            View button = getContentView().findViewById(id);
            if (button != null) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(confirm);
            }
        }
        // Replaces any dismiss listener set earlier on this popup.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                popupListener.onDismiss();
            }
        });
    }

    private PraiseListener listener;
    @Bind(R.id.btn_praise_tip_yes)
    View mBtnYes;
    @Bind(R.id.btn_praise_tip_no)
    View mBtnNo;
    @Bind(R.id.iv_praise_tip_close)
    View mIvClose;

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set, and unknown ids fall to the default case.
        switch (v.getId()){
            case R.id.btn_praise_tip_yes:
                if(listener != null){
                    listener.onYesClick(v);
                }
                break;
            case R.id.btn_praise_tip_no:
                if(listener != null){
                    listener.onNoClick(v);
                }
                break;
            case R.id.iv_praise_tip_close:
                if(listener!=null){
                    listener.onCloseClick(v);
                }
                break;
            default:
                break;
        }
    }
}
