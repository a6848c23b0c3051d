/*
 * Binds the activity's layout views into its fields and clears them again. inject looks up each id
 * in the source through ButterKnife's finder, which throws when a required view is absent, casts
 * the view to the field's declared type and stores it on the target. reset sets the same sixteen
 * fields back to null. inject must run after the layout has been set, and the activity calls reset
 * from onDestroy.
 */
package com.fenrelix.wlzx.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

/**
 * Generic over T, so any subclass of the activity is bound the same way; it writes the activity's
 * package-private fields directly, which works because both classes share this package.
 */
public class FirmOrderActivity$$ViewInjector<T extends FirmOrderActivity>
    implements ButterKnife.Injector<T>
{

    /**
     * The quoted text passed with each id names the target field; the finder puts it in its error
     * message when the view is missing or cannot be cast. One local view variable is reused for
     * every lookup.
     */
    @Override
    public void inject(butterknife.ButterKnife.Finder finder, final T target, Object source)
    {
        View view = (View)finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
        target.mToolbarTitle = (TextView)finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
        view = (View)finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar)finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View)finder.findRequiredView(source, R.id.txt_date, "field 'mTxtDate'");
        target.mTxtDate = (EditText)finder.castView(view, R.id.txt_date, "field 'mTxtDate'");
        view = (View)finder.findRequiredView(source, R.id.btn_time_record, "field 'mBtnTimeRecord'");
        target.mBtnTimeRecord = (Button)finder.castView(view, R.id.btn_time_record, "field 'mBtnTimeRecord'");
        view = (View)finder.findRequiredView(source, R.id.txt_time, "field 'mTxtTime'");
        target.mTxtTime = (EditText)finder.castView(view, R.id.txt_time, "field 'mTxtTime'");
        view = (View)finder.findRequiredView(source, R.id.btn_require_record, "field 'mBtnRequireRecord'");
        target.mBtnRequireRecord = (Button)finder.castView(view, R.id.btn_require_record, "field 'mBtnRequireRecord'");
        view = (View)finder.findRequiredView(source, R.id.txt_require, "field 'mTxtRequire'");
        target.mTxtRequire = (EditText)finder.castView(view, R.id.txt_require, "field 'mTxtRequire'");
        view = (View)finder.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit'");
        target.mBtnCommit = (Button)finder.castView(view, R.id.btn_commit, "field 'mBtnCommit'");
        view = (View)finder.findRequiredView(source, R.id.elv_order, "field 'mElvOrder'");
        target.mElvOrder = (ExpandableListView)finder.castView(view, R.id.elv_order, "field 'mElvOrder'");
        // The id and field are named like an image, yet the view is cast to TextView to match the
        // field's declared type, so changing the widget in the layout means changing the field
        // type as well.
        view = (View)finder.findRequiredView(source, R.id.img_time_delete, "field 'mImgTimeDelete'");
        target.mImgTimeDelete = (TextView)finder.castView(view, R.id.img_time_delete, "field 'mImgTimeDelete'");
        view = (View)finder.findRequiredView(source, R.id.lyt_time_audio, "field 'mLytTimeAudio'");
        target.mLytTimeAudio = (RelativeLayout)finder.castView(view, R.id.lyt_time_audio, "field 'mLytTimeAudio'");
        view = (View)finder.findRequiredView(source, R.id.img_require_delete, "field 'mImgRequireDelete'");
        target.mImgRequireDelete = (TextView)finder.castView(view, R.id.img_require_delete, "field 'mImgRequireDelete'");
        view = (View)finder.findRequiredView(source, R.id.lyt_require_audio, "field 'mLytRequireAudio'");
        target.mLytRequireAudio = (RelativeLayout)finder.castView(view, R.id.lyt_require_audio, "field 'mLytRequireAudio'");
        view = (View)finder.findRequiredView(source, R.id.lyt_time_play, "field 'mLytTimePlay'");
        target.mLytTimePlay = (LinearLayout)finder.castView(view, R.id.lyt_time_play, "field 'mLytTimePlay'");
        view = (View)finder.findRequiredView(source, R.id.lyt_require_play, "field 'mLytRequirePlay'");
        target.mLytRequirePlay = (LinearLayout)finder.castView(view, R.id.lyt_require_play, "field 'mLytRequirePlay'");
        view = (View)finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
        target.mTvCount = (TextView)finder.castView(view, R.id.tv_count, "field 'mTvCount'");
    }

    /**
     * Drops every injected reference so that a destroyed activity keeps no views alive; a field
     * added to inject must also be nulled here, or it outlives the layout.
     */
    @Override
    public void reset(T t)
    {
        t.mToolbarTitle = null;
        t.mToolbar = null;
        t.mTxtDate = null;
        t.mBtnTimeRecord = null;
        t.mTxtTime = null;
        t.mBtnRequireRecord = null;
        t.mTxtRequire = null;
        t.mBtnCommit = null;
        t.mElvOrder = null;
        t.mImgTimeDelete = null;
        t.mLytTimeAudio = null;
        t.mImgRequireDelete = null;
        t.mLytRequireAudio = null;
        t.mLytTimePlay = null;
        t.mLytRequirePlay = null;
        t.mTvCount = null;
    }
}
