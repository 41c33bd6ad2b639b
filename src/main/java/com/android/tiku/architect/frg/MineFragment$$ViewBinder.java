/*
 * Wires MineFragment's annotated view fields to the views of its inflated layout using
 * ButterKnife, and clears them again. The bind method runs once per view creation: for each field
 * it looks up the view by resource id in the source, then casts it to the field's declared type.
 * The unbind method nulls the same fields in the same order, so the fragment holds no view
 * references once its view is destroyed.
 */
package com.android.tiku.architect.frg;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CircleImageView;
import com.android.tiku.pharmacist.R;

/**
 * The type bound lets one binder serve MineFragment and any subclass, since it only touches fields
 * declared on MineFragment.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each find-then-cast pair must use the same id, or a
    // field would receive the wrong view.
    View view;
    // A required lookup fails immediately if the id is absent from the layout; the quoted field
    // name goes into that failure message.
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'mCivAvatar'");
    // castView converts the found view to the target field's type, so a layout view of the wrong
    // class fails here rather than later.
    target.mCivAvatar = finder.castView(view, R.id.civ_avatar, "field 'mCivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_desc, "field 'mTvUserDesc'");
    target.mTvUserDesc = finder.castView(view, R.id.tv_user_desc, "field 'mTvUserDesc'");
    view = finder.findRequiredView(source, R.id.rlyt_click_to_login, "field 'mRlytLogin'");
    target.mRlytLogin = finder.castView(view, R.id.rlyt_click_to_login, "field 'mRlytLogin'");
    view = finder.findRequiredView(source, R.id.rlyt_my_orders, "field 'mRlytMyOrders'");
    target.mRlytMyOrders = finder.castView(view, R.id.rlyt_my_orders, "field 'mRlytMyOrders'");
    view = finder.findRequiredView(source, R.id.rlyt_my_switch, "field 'mRlytMySwitch'");
    target.mRlytMySwitch = finder.castView(view, R.id.rlyt_my_switch, "field 'mRlytMySwitch'");
    view = finder.findRequiredView(source, R.id.tv_switch_desc, "field 'mTvSwitchDesc'");
    target.mTvSwitchDesc = finder.castView(view, R.id.tv_switch_desc, "field 'mTvSwitchDesc'");
    view = finder.findRequiredView(source, R.id.rlyt_my_feedback, "field 'mRlytMyFeedback'");
    target.mRlytMyFeedback = finder.castView(view, R.id.rlyt_my_feedback, "field 'mRlytMyFeedback'");
    view = finder.findRequiredView(source, R.id.rlyt_my_msg, "field 'mRlytMyMsg'");
    target.mRlytMyMsg = finder.castView(view, R.id.rlyt_my_msg, "field 'mRlytMyMsg'");
    view = finder.findRequiredView(source, R.id.rlyt_my_setting, "field 'mRlytMySetting'");
    target.mRlytMySetting = finder.castView(view, R.id.rlyt_my_setting, "field 'mRlytMySetting'");
    view = finder.findRequiredView(source, R.id.tv_problem, "field 'mTvProblem'");
    target.mTvProblem = finder.castView(view, R.id.tv_problem, "field 'mTvProblem'");
    view = finder.findRequiredView(source, R.id.tv_favorite, "field 'mTvFavorite'");
    target.mTvFavorite = finder.castView(view, R.id.tv_favorite, "field 'mTvFavorite'");
    view = finder.findRequiredView(source, R.id.tv_record, "field 'mTvRecord'");
    target.mTvRecord = finder.castView(view, R.id.tv_record, "field 'mTvRecord'");
    view = finder.findRequiredView(source, R.id.tv_scan, "field 'mTvScan'");
    target.mTvScan = finder.castView(view, R.id.tv_scan, "field 'mTvScan'");
    view = finder.findRequiredView(source, R.id.tv_papers, "field 'mTvPapers'");
    target.mTvPapers = finder.castView(view, R.id.tv_papers, "field 'mTvPapers'");
    view = finder.findRequiredView(source, R.id.iv_active_sign, "field 'mIvActiveSign'");
    target.mIvActiveSign = finder.castView(view, R.id.iv_active_sign, "field 'mIvActiveSign'");
  }

  /**
   * Called from ButterKnife.unbind in MineFragment.onDestroyView; any field added to bind must
   * also be cleared here.
   */
  @Override
  public void unbind(T target) {
    // After these assignments, code in MineFragment that touches views must tolerate nulls, which
    // is why it checks its destroyed flag and a null label.
    target.mCivAvatar = null;
    target.mTvUserName = null;
    target.mTvUserDesc = null;
    target.mRlytLogin = null;
    target.mRlytMyOrders = null;
    target.mRlytMySwitch = null;
    target.mTvSwitchDesc = null;
    target.mRlytMyFeedback = null;
    target.mRlytMyMsg = null;
    target.mRlytMySetting = null;
    target.mTvProblem = null;
    target.mTvFavorite = null;
    target.mTvRecord = null;
    target.mTvScan = null;
    target.mTvPapers = null;
    target.mIvActiveSign = null;
  }
}
