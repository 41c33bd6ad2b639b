/*
 * Connects ResetPasswordActivity's six view fields to widgets found by id in the source, casting
 * each one to its field type, and nulls them again in unbind. bind must run before the activity
 * uses any of these fields.
 */
package com.android.tiku.architect.activity;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTvArrowTitle = finder.castView(finder.findRequiredView(source, R.id.tv_arrow_title, "field " +
                "'mTvArrowTitle'"), R.id.tv_arrow_title, "field 'mTvArrowTitle'");
        target.mTvMiddleTitle = finder.castView(finder.findRequiredView(source, R.id.tv_middle_title, "field " +
                "'mTvMiddleTitle'"), R.id.tv_middle_title, "field 'mTvMiddleTitle'");
        // A missing id fails here with the quoted field name instead of leaving the field null.
        target.etOriginalPassword = finder.castView(finder.findRequiredView(source, R.id.et_original_password, "field 'etOriginalPassword'"), R.id.et_original_password,"field 'etOriginalPassword'");
        target.etResetPassword = finder.castView(finder.findRequiredView(source, R.id.et_reset_password, "field 'etResetPassword'"), R.id.et_reset_password,"field 'etResetPassword'");
        target.etConfirmPassword = finder.castView(finder.findRequiredView(source, R.id.et_confirm_password, "field 'etConfirmPassword'"), R.id.et_confirm_password,"field 'etConfirmPassword'");
        target.btnSave = finder.castView(finder.findRequiredView(source, R.id.btn_save, "field " +
                "'btnSave'"), R.id.btn_save, "field 'btnSave'");
    }

    /**
     * Clears exactly the fields bind set, so the target keeps no view references afterwards.
     */
    @Override
    public void unbind(T target) {
        target.mTvArrowTitle = null;
        target.mTvMiddleTitle = null;
        target.etOriginalPassword = null;
        target.etResetPassword = null;
        target.etConfirmPassword = null;
        target.btnSave = null;
    }
}
