/*
 * Walks the user through a three-step password reset: enter a mobile number and request a code,
 * submit the code, then submit a new password. mStep holds the current step, and the submit
 * button's click listener dispatches on it to getCode, verifyCode or resetPassword. The first two
 * send a GET and, when errcode equals ApiConstant.CODE_OK, advance mStep and call setStep to swap
 * the visible input. The last sends a POST and, on success, shows a dialog that leads to
 * LoginActivity. A shared TextWatcher enables the button only when the current step's field passes
 * a length check, and setStep disables it on every switch.
 */
package com.fenrelix.wlzx.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.utils.NetworkCheckUtils;
import com.fenrelix.wlzx.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity {

    /**
     * Filled by ResetPasswordActivity$$ViewInjector through ButterKnife.inject in setContentView
     * and nulled by ButterKnife.reset in onDestroy; they are package-private so the injector can
     * assign them.
     */
    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Step labels: setStep colors the active step's label with the primary color and the completed
     * one with secondary_text.
     */
    @InjectView(R.id.tv_mobile)
    TextView mTvMobile;
    @InjectView(R.id.tv_verification)
    TextView mTvVerification;
    @InjectView(R.id.tv_password)
    TextView mTvPassword;
    /**
     * Inputs for the three steps; setStep shows only the current one, and their trimmed text is
     * what the requests send.
     */
    @InjectView(R.id.txt_mobile)
    EditText mTxtMobile;
    @InjectView(R.id.txt_verification)
    EditText mTxtVerification;
    @InjectView(R.id.txt_password)
    EditText mTxtPassword;
    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Current step, from 1 to 3. It starts at 1 and moves forward by one only after a CODE_OK
     * response in getCode or verifyCode. Nothing moves it back, so step 3 ends only by finishing
     * the activity.
     */
    private int mStep = 1;

    /**
     * One dialog reused by every request: created in setContentView, configured and shown in each
     * onStart, and cancelled in the callbacks.
     */
    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent dereferences mBtnSubmit and the text fields, so the views must already be
        // bound when super.onCreate returns.
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        // Runs without a null check, so mDialog must have been created in setContentView before
        // the activity is destroyed.
        mDialog.dismiss();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_reset_password);
        // Must follow setContentView so the ids exist in the inflated layout, and must precede any
        // use of the annotated fields.
        ButterKnife.inject(this);
        mDialog=new ProgressDialog(this);
    }

    @Override
    public void getData() {

    }

    @Override
    public void showContent() {
        // Uses the Toolbar as the action bar with its built-in title hidden, so only mToolbarTitle
        // shows a title; the up arrow is handled as android.R.id.home below.
        mToolbarTitle.setText(R.string.title_reset_password);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Applies the step-1 layout, which leaves the submit button disabled until an 11-character
        // mobile number is typed.
        setStep();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow just closes the screen, discarding whatever step the reset had reached.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 对控件进行监听和绑定
     */
    private void initEvent() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast is shown and mStep stays as it is; an mStep
                // outside 1 to 3 would match no case and do nothing.
                if (!NetworkCheckUtils.isNetworkConnected()) {
                    ToastUtils.showShort(R.string.message_network_disconnected);
                } else {
                    switch (mStep) {
                        case 1:
                            getCode();
                            break;
                        case 2:
                            verifyCode();
                            break;
                        case 3:
                            resetPassword();
                            break;
                    }
                }
            }
        });

        // All three fields share one watcher that reads mStep, not the changed Editable, so an
        // edit in any field re-checks only the current step's field.
        mTxtMobile.addTextChangedListener(mTextWatcher);
        mTxtVerification.addTextChangedListener(mTextWatcher);
        mTxtPassword.addTextChangedListener(mTextWatcher);
    }

    /**
     * 文本框监听类
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Lengths are counted after trim. Example: in step 1, typing the 11th digit enables
            // the button and a 12th disables it again. Step 2 needs exactly 6 characters, and step
            // 3 needs 6 or more because the test is length > 5.
            switch (mStep) {
                case 1:
                    if (mTxtMobile.getText().toString().trim().length() == 11) {
                        mBtnSubmit.setEnabled(true);
                    } else {
                        mBtnSubmit.setEnabled(false);
                    }
                    break;
                case 2:
                    if (mTxtVerification.getText().toString().trim().length() == 6) {
                        mBtnSubmit.setEnabled(true);
                    } else {
                        mBtnSubmit.setEnabled(false);
                    }
                    break;
                case 3:
                    if (mTxtPassword.getText().toString().trim().length() > 5) {
                        mBtnSubmit.setEnabled(true);
                    } else {
                        mBtnSubmit.setEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 电话号码正确后看否能成功获取验证码
     */
    private void getCode() {

        // Sends the trimmed mobile number as the Mobile query parameter of a GET; the response
        // body is parsed as JSON carrying errcode and errmsg.
        String url = "https://api.example:8080/api/user/forgot";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("Mobile", mTxtMobile.getText().toString().trim());

        client.get(url, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {

                // A non-cancelable spinner covers the screen while the request is in flight, so
                // the button cannot be pressed a second time.
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_get_verification));
                mDialog.setIndeterminate(false);
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The response can arrive after the activity is gone; returning early avoids
                // touching the dialog and views of a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                mDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // getInt and getString throw JSONException when a key is missing or has the
                    // wrong type. That lands in the catch, which shows a generic message after the
                    // dialog has already been cancelled.
                    Integer errcode = jsonObject.getInt("errcode");
                    String errmsg = jsonObject.getString("errmsg");

                    // Any errcode other than CODE_OK shows the server's errmsg and keeps the user
                    // on step 1 to retry.
                    if (errcode != ApiConstant.CODE_OK){
                        ToastUtils.showShort(errmsg);
                    }else {
                        // Moves to step 2; setStep hides the mobile field, shows the code field
                        // and disables the button until 6 characters are entered.
                        mStep++;
                        setStep();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isDestroyed()) {
                    return;
                }
                mDialog.cancel();
                // Network or HTTP failures show a generic message and leave mStep unchanged, so
                // pressing the button again repeats the same request.
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }
        });
    }

    /**
     *输入验证码后验证
     */
    private void verifyCode() {

        String url = "https://api.example:8080/api/user/verify";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("Mobile", mTxtMobile.getText().toString().trim());
        // The mobile number from step 1 is still read from its now-hidden field and sent alongside
        // the code.
        params.put("Code", mTxtVerification.getText().toString().trim());

        client.get(url, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {

                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_submit_verification));
                mDialog.setIndeterminate(false);
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (isDestroyed()) {
                    return;
                }
                mDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    Integer errcode = jsonObject.getInt("errcode");
                    String errmsg = jsonObject.getString("errmsg");

                    if (errcode != ApiConstant.CODE_OK){
                        ToastUtils.showShort(errmsg);
                    }else {
                        // Moves to step 3, showing the password field.
                        mStep++;
                        setStep();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isDestroyed()) {
                    return;
                }
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }
        });
    }

    /**
     * 输入密码后提交新密码
     */
    public void resetPassword() {

        // A POST carrying the mobile number from step 1 and the trimmed new password.
        String url = "https://api.example:8080/api/user/resetPassword";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("Mobile", mTxtMobile.getText().toString().trim());
        params.put("Password", mTxtPassword.getText().toString().trim());

        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {

                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_data_transfer));
                mDialog.setIndeterminate(false);
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (isDestroyed()) {
                    return;
                }
                mDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    Integer errcode = jsonObject.getInt("errcode");
                    String errmsg = jsonObject.getString("errmsg");

                    // On success mStep stays at 3; the dialog's OK button opens LoginActivity and
                    // finishes this screen.
                    if (errcode == ApiConstant.CODE_OK){
                        new AlertDialog.Builder(ResetPasswordActivity.this)
                                .setMessage(getString(R.string.msg_reset_password_ok))
                                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
                                        finish();
                                    }
                                })
                                .show();
                    }else {
                        // The user stays on step 3 with the password field still shown and can
                        // edit it and resubmit.
                        ToastUtils.showShort(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isDestroyed()) {
                    return;
                }
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }
        });
    }

    /**
     * 根据Step的值进行界面控件显示的修改
     */
    private void setStep(){

        // Each case changes only the controls of the step being left and the step being entered.
        // For example, case 3 hides mTxtVerification but relies on case 2 having already hidden
        // mTxtMobile, so the steps must be entered in the order 1, 2, 3.
        switch (mStep) {
            case 1:
                mTvMobile.setTextColor(getResources().getColor(R.color.primary));
                mTxtMobile.setVisibility(View.VISIBLE);
                mTxtMobile.requestFocus();

                mBtnSubmit.setText(R.string.get_verification);
                // Each step change disables the button, which stays disabled until the next text
                // change lets the watcher check the new field.
                mBtnSubmit.setEnabled(false);
                break;
            case 2:
                mTvMobile.setTextColor(getResources().getColor(R.color.secondary_text));
                mTvVerification.setTextColor(getResources().getColor(R.color.primary));
                mTxtMobile.setVisibility(View.GONE);
                mTxtVerification.setVisibility(View.VISIBLE);
                mTxtVerification.requestFocus();

                mBtnSubmit.setText(R.string.submit_verification);
                mBtnSubmit.setEnabled(false);
                break;
            case 3:
                mTvVerification.setTextColor(getResources().getColor(R.color.secondary_text));
                mTvPassword.setTextColor(getResources().getColor(R.color.primary));
                mTxtVerification.setVisibility(View.GONE);
                mTxtPassword.setVisibility(View.VISIBLE);
                mTxtPassword.requestFocus();

                mBtnSubmit.setText(R.string.finish);
                mBtnSubmit.setEnabled(false);
                break;
        }
    }
}
