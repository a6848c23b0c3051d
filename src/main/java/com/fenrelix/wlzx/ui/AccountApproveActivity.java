/*
 * Shows a read-only account-approval summary built from string extras in the launching intent, and
 * closes when the return button is pressed. The getData method copies the extras into private
 * fields, and showContent reads those fields, so getData has to run before showContent. onCreate
 * wires the click handler after the base class's onCreate, which relies on the layout having been
 * set and the views injected by then. The onDestroy method releases the injected views.
 */
package com.fenrelix.wlzx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenrelix.wlzx.R;

public class AccountApproveActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.layout_mobile)
    RelativeLayout mLayoutMobile;
    @InjectView(R.id.tv_mobile)
    TextView mTvMobile;
    @InjectView(R.id.layout_wx)
    RelativeLayout mLayoutWx;
    @InjectView(R.id.tv_wx)
    TextView mTvWx;
    @InjectView(R.id.tv_location)
    TextView mTvLocation;
    @InjectView(R.id.tv_company)
    TextView mTvCompany;
    @InjectView(R.id.tv_supplier)
    TextView mTvSupplier;
    @InjectView(R.id.btn_return)
    Button mBtnReturn;
    @InjectView(R.id.tv_msg)
    TextView mTvMsg;

    private String mMobile;
    private String mShopName;
    private String mSupplierName;
    private String mLocation;
    private String mWxNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate because mBtnReturn is only non-null once the layout has been
        // injected.
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset follows the base teardown so the views stay bound while that teardown runs.
        ButterKnife.reset(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_approve);
        // Injection has to follow setContentView, because the required lookups search the views
        // this layout just created.
        ButterKnife.inject(this);
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        // getStringExtra returns null for an absent key, and showContent relies on that null to
        // hide the matching row.
        mMobile = intent.getStringExtra("mobile");
        mWxNickName = intent.getStringExtra("wxNickName");
        mShopName = intent.getStringExtra("shopName");
        mSupplierName = intent.getStringExtra("supplierName");
        mLocation = intent.getStringExtra("location");
    }

    @Override
    public void showContent() {
        mToolbarTitle.setText(R.string.title_account_approve);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);  //取消显示返回父级标题
        // A missing identity hides its row; with both null both rows are hidden.
        if(mMobile==null){
            mLayoutMobile.setVisibility(View.GONE);
        }
        if(mWxNickName==null){
            mLayoutWx.setVisibility(View.GONE);
        }
        // Text is set even on hidden rows; with a null value the view simply shows nothing.
        mTvWx.setText(mWxNickName);
        mTvMobile.setText(mMobile);
        mTvCompany.setText(mShopName);
        mTvSupplier.setText(mSupplierName);
        mTvLocation.setText(mLocation);
    }

    @Override
    public void onClick(View v) {
        // Only the return button is handled; any other id falls through to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Registers this activity as the button's listener, so clicks are routed to onClick and
     * dispatched there by view id.
     */
    private void initEvent() {
        mBtnReturn.setOnClickListener(this);
    }


}
