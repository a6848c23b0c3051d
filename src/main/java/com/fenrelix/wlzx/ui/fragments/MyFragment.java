/*
 * Shows the account screen: the current user's avatar, name and mobile, the supplier phone, and
 * rows that lead to account tasks. onCreateView inflates the layout, binds the views with
 * ButterKnife, fills them from App's current user and shop, and makes this fragment the click
 * listener for nine rows. onClick picks an action by view id: it starts an activity, shows a
 * dialog, opens the dialer, checks for an update, or syncs ware data behind a progress dialog.
 * onResume fills the views again, and onDestroyView closes any open dialog before it unbinds the
 * views.
 */
package com.fenrelix.wlzx.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;
import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.ui.AccountActivity;
import com.fenrelix.wlzx.ui.ChangePasswordActivity;
import com.fenrelix.wlzx.ui.FeedbackActivity;
import com.fenrelix.wlzx.ui.SecretCodeActivity;
import com.fenrelix.wlzx.ui.StaffActivity;
import com.fenrelix.wlzx.upgrade.UpgradeManager;
import com.fenrelix.wlzx.utils.CommonUtils;
import com.fenrelix.wlzx.utils.SyncWareDataUtil;
import com.fenrelix.wlzx.utils.ToastUtils;

public class MyFragment extends Fragment implements View.OnClickListener {
    @InjectView(R.id.icon_head_image)
    ImageView mIconHeadImage;
    @InjectView(R.id.tv_realName)
    TextView mTvRealName;
    @InjectView(R.id.tv_mobile)
    TextView mTvMobile;
    @InjectView(R.id.layout_account)
    RelativeLayout mLayoutAccount;
    @InjectView(R.id.layout_password)
    RelativeLayout mLayoutPassword;
    @InjectView(R.id.layout_staff)
    RelativeLayout mLayoutStaff;
    @InjectView(R.id.layout_secretCode)
    RelativeLayout mLayoutSecretCode;
    @InjectView(R.id.layout_feedback)
    RelativeLayout mLayoutFeedback;
    @InjectView(R.id.layout_more)
    RelativeLayout mLayoutMore;
    @InjectView(R.id.layout_upgrade)
    RelativeLayout mLayoutUpgrade;
    @InjectView(R.id.tv_phone)
    TextView mTvPhone;
    @InjectView(R.id.layout_phone)
    RelativeLayout mLayoutPhone;
    @InjectView(R.id.layout_wx)
    RelativeLayout mLayoutWx;
    /**
     * Holds the most recent sync dialog; the sync callbacks and onDestroyView both close it
     * through this field.
     */
    ProgressDialog mDialog;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        // Binding must come before showContent and initEvent, because both use the injected
        // fields.
        ButterKnife.inject(this, rootView);
        showContent();
        initEvent();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed first so that no sync dialog stays on screen after the view is
        // gone.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Clears every bound field, so nothing may touch the views after this until onCreateView
        // binds them again.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while the user-visible hint is set; it is true by default, and hosts such
        // as view pagers clear it for pages that are off screen.
        if (getUserVisibleHint()) {
            showContent();
        }
    }

    private void showContent() {
        String mobile = App.getCurrentUser().getMobile();
        String realName = App.getCurrentUser().getRealName();
        String headImg = App.getCurrentUser().getWxHeadimgurl();
        if (!CommonUtils.isEmpty(headImg)) {
            // Replaces the part of the avatar URL after the last slash with "96", for example
            // "a/b/0" becomes "a/b/96"; a URL with no slash becomes just "96", since lastIndexOf
            // gives -1 and the substring is empty.
            headImg = headImg.substring(0, headImg.lastIndexOf("/") + 1) + "96";
            Picasso.with(getActivity()).load(headImg).into(mIconHeadImage);
        }
        // Empty values show placeholder text in place of a blank field.
        mTvMobile.setText(CommonUtils.isEmpty(mobile) ? "未绑定手机" : mobile);
        mTvRealName.setText(CommonUtils.isEmpty(realName) ? "未填写姓名" : realName);
        String supplierPhone = App.getShop().getSupplierPhone();
        // A value that contains the text "null" counts as missing, and the field is cleared.
        if (!TextUtils.isEmpty(supplierPhone) && !supplierPhone.contains("null")) {
            mTvPhone.setText(supplierPhone);
        } else {
            mTvPhone.setText("");
        }

        // 只有Boss账号才可以查看[员工管理]
        if (App.getCurrentUser().getUserType().equals("boss")) {
            mLayoutStaff.setVisibility(View.VISIBLE);
            mLayoutSecretCode.setVisibility(View.VISIBLE);
        } else {
            mLayoutStaff.setVisibility(View.GONE);
            mLayoutSecretCode.setVisibility(View.GONE);
        }
    }

    /**
     * Every row sends its clicks to the same onClick, which tells the rows apart by id.
     */
    private void initEvent() {
        mLayoutAccount.setOnClickListener(this);
        mLayoutPassword.setOnClickListener(this);
        mLayoutStaff.setOnClickListener(this);
        mLayoutSecretCode.setOnClickListener(this);
        mLayoutFeedback.setOnClickListener(this);
        mLayoutMore.setOnClickListener(this);
        mLayoutUpgrade.setOnClickListener(this);
        mLayoutPhone.setOnClickListener(this);
        mLayoutWx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_wx:
                new AlertDialog.Builder(getActivity())
                        .setMessage("请关注微信公众号【示例助手】")
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.layout_staff:
                startActivity(new Intent(getActivity(), StaffActivity.class));
                break;
            case R.id.layout_account:
                startActivity(new Intent(getActivity(), AccountActivity.class));
                break;
            case R.id.layout_password: {
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            }
            case R.id.layout_secretCode: {
                startActivity(new Intent(getActivity(), SecretCodeActivity.class));
                break;
            }
            case R.id.layout_more: {
                syncWares();
                break;
            }
            case R.id.layout_upgrade: {
                // A new UpgradeManager is created for each tap, bound to the hosting activity.
                new UpgradeManager(getActivity()).checkUpdate(false);
                break;
            }
            case R.id.layout_feedback: {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            }
            case R.id.layout_phone: {
                String phoneNumber = App.getShop().getSupplierPhone();
                // An empty supplier phone makes the tap do nothing; otherwise ACTION_DIAL opens
                // the dialer with the number filled in and places no call.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }

    // 同步商品、分类数据
    private void syncWares() {
        // A new dialog is made on each tap. It cannot be cancelled, so only the sync callbacks
        // (or onDestroyView) close it.
        mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage(getString(R.string.msg_data_transfer));
        mDialog.setIndeterminate(false);
        mDialog.setCancelable(false);
        mDialog.show();
        // Both callbacks close the dialog through the field, so they act on whichever dialog was
        // stored last, and they then show a short toast with the result.
        SyncWareDataUtil.syncWares(getActivity(), new SyncWareDataUtil.SyncHandler() {

            @Override
            public void onSuccess() {
                mDialog.cancel();
                ToastUtils.showShort(R.string.msg_sync_success);
            }

            @Override
            public void onFailed(String error) {
                mDialog.cancel();
                ToastUtils.showShort(error);
            }
        });
    }
}
