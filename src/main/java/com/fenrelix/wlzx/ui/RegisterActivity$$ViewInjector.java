/*
 * Binds eleven view fields of RegisterActivity to views in its layout, then clears them again.
 * ButterKnife.inject(this) in RegisterActivity.setContentView runs inject after the layout is set,
 * and ButterKnife.reset(this) in onDestroy runs reset. Both methods touch the same eleven fields,
 * so a field added to the activity needs a line in each.
 */
package com.fenrelix.wlzx.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

/**
 * RegisterActivity的依赖注入类
 */
public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
    /**
     * Each pair of statements finds the view with the given id under source and casts it to the
     * field's type. The quoted text names the target field, so a missing view or a view of the
     * wrong type reports which field failed. A missing id stops binding with an error instead of
     * leaving the field null.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
        target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");

        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");

        view = (View) finder.findRequiredView(source, R.id.tv_mobile, "field 'mTvMobile'");
        target.mTvMobile = (TextView) finder.castView(view, R.id.tv_mobile, "field 'mTvMobile'");

        view = (View) finder.findRequiredView(source, R.id.tv_verification, "field 'mTvVerification'");
        target.mTvVerification = (TextView) finder.castView(view, R.id.tv_verification, "field 'mTvVerification'");

        view = (View) finder.findRequiredView(source, R.id.tv_password, "field 'mTvPassword'");
        target.mTvPassword = (TextView) finder.castView(view, R.id.tv_password, "field 'mTvPassword'");

        view = (View) finder.findRequiredView(source, R.id.txt_mobile, "field 'mTxtMobile'");
        target.mTxtMobile = (EditText) finder.castView(view, R.id.txt_mobile, "field 'mTxtMobile'");

        view = (View) finder.findRequiredView(source, R.id.txt_verification, "field 'mTxtVerification'");
        target.mTxtVerification = (EditText) finder.castView(view, R.id.txt_verification, "field 'mTxtVerification'");

        // mLltPassword is bound as a container, separate from the two password inputs. setStep
        // makes the whole container visible in step 3.
        view = (View) finder.findRequiredView(source, R.id.llt_password, "field 'mLltPassword'");
        target.mLltPassword = (LinearLayout) finder.castView(view, R.id.llt_password, "field 'mLltPassword'");

        view = (View) finder.findRequiredView(source, R.id.txt_password, "field 'mTxtPassword'");
        target.mTxtPassword = (EditText) finder.castView(view, R.id.txt_password, "field 'mTxtPassword'");

        view = (View) finder.findRequiredView(source, R.id.txt_password_confirm, "field 'mTxtPasswordConfirm'");
        target.mTxtPasswordConfirm = (EditText) finder.castView(view, R.id.txt_password_confirm, "field 'mTxtPasswordConfirm'");

        view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
        target.mBtnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    }

    /**
     * Drops every reference that inject set, in the same order, so the activity's fields no longer
     * hold its views after destroy.
     */
    @Override
    public void reset(T target) {
        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.mTvMobile = null;
        target.mTvVerification = null;
        target.mTvPassword = null;
        target.mTxtMobile = null;
        target.mTxtVerification = null;
        target.mLltPassword = null;
        target.mTxtPassword = null;
        target.mTxtPasswordConfirm = null;
        target.mBtnSubmit = null;
    }
}
