/*
 * Runs phone-number registration as a three-step screen: enter the mobile number, confirm an
 * SMS-style code, then choose a password. mStep drives everything. The shared TextWatcher enables
 * the submit button only when the current step's field looks valid. The click handler sends the
 * request for the current step. setStep redraws the screen for the step. Each successful HTTP
 * reply with errcode CODE_OK raises mStep by one and calls setStep. Step 3 does not send a
 * request; it hands the mobile and password to AccountCreateActivity.
 */
package com.fenrelix.wlzx.ui;

import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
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

public class RegisterActivity extends BaseActivity {
    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.tv_mobile)
    TextView mTvMobile;
    @InjectView(R.id.tv_verification)
    TextView mTvVerification;
    @InjectView(R.id.tv_password)
    TextView mTvPassword;
    @InjectView(R.id.txt_mobile)
    EditText mTxtMobile;
    @InjectView(R.id.txt_verification)
    EditText mTxtVerification;
    @InjectView(R.id.llt_password)
    LinearLayout mLltPassword;
    @InjectView(R.id.txt_password)
    EditText mTxtPassword;
    @InjectView(R.id.txt_password_confirm)
    EditText mTxtPasswordConfirm;
    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;
    /**
     * Created in setContentView and reused by both requests as a non-cancelable spinner. It is
     * cancelled when each response arrives and dismissed in onDestroy.
     */
    ProgressDialog mDialog;
    /**
     * Current step: 1 mobile, 2 verification code, 3 password. It starts at 1 and only moves
     * forward, by one, after a reply whose errcode equals ApiConstant.CODE_OK. Any value outside 1
     * to 3 matches no case in the watcher, the click handler or setStep.
     */
    private int mStep = 1;
    /**
     * One watcher serves all three input fields. On any edit it checks only the field that belongs
     * to the current step, whichever field actually changed.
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
            switch (mStep) {
                case 1:
                    // Exactly 11 characters after trimming enables the button. Typing the 11th
                    // digit enables it; a 10th or a 12th character leaves it disabled. Only the
                    // length is checked, not whether the characters are digits.
                    if (mTxtMobile.getText().toString().trim().length() == 11){
                        mBtnSubmit.setEnabled(true);
                    }else{
                        mBtnSubmit.setEnabled(false);
                    }
                    break;
                case 2:
                    if(mTxtVerification.getText().toString().trim().length() == 6){
                        mBtnSubmit.setEnabled(true);
                    }else{
                        mBtnSubmit.setEnabled(false);
                    }
                    break;
                case 3:
                    // Only the confirmation field is watched here, and a length above 5 means at
                    // least 6 characters. The first password field is compared only later, in
                    // gotoAccountCreate.
                    if (mTxtPasswordConfirm.getText().toString().trim().length() > 5){
                        mBtnSubmit.setEnabled(true);
                    }else{
                        mBtnSubmit.setEnabled(false);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent dereferences mBtnSubmit and the input fields, so those views must already be
        // injected by setContentView before it runs.
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields through the matching injector's reset.
        ButterKnife.reset(this);
        mDialog.dismiss();
    }

    /**
     * 设置页面布局
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_register);
        // Injection must follow setContentView(R.layout...) so the ids resolve inside the inflated
        // layout. The dialog is created here so it exists before any request's onStart uses it.
        ButterKnife.inject(this);
        mDialog = new ProgressDialog(this);
    }

    /**
     * 获取数据（从网络或从系统）
     */
    @Override
    public void getData() {

    }

    /**
     * 加载完数据后显示内容
     */
    @Override
    public void showContent() {
        mToolbarTitle.setText(R.string.title_register);
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        // At this point mStep is still 1. setStep shows the mobile field and disables submit until
        // the watcher sees 11 characters.
        setStep();
    }

    /**
     * 设置选项菜单点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The up arrow enabled in showContent closes the screen without registering.
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * 初始化相关事件
     */
    private void initEvent() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, a toast appears and mStep stays the same, so the same click can
                // be retried later.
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
                            gotoAccountCreate();
                            break;
                    }
                }
            }
        });
        mTxtMobile.addTextChangedListener(mTextWatcher);
        mTxtVerification.addTextChangedListener(mTextWatcher);
        mTxtPasswordConfirm.addTextChangedListener(mTextWatcher);
    }

    /**
     * 跳转至创建账号页面
     */
    private void gotoAccountCreate() {
        String pwd = mTxtPassword.getText().toString().trim();
        String pwdCfm = mTxtPasswordConfirm.getText().toString().trim();
        // Both fields need at least 6 trimmed characters. For example, "abc12" fails here before
        // the equality check runs.
        if (pwd.length() < 6 || pwdCfm.length() < 6) {
            ToastUtils.showShort("密码长度不能小于6位");
        } else if (!pwd.equals(pwdCfm)) {
            ToastUtils.showShort("两次输入的密码不相同，请重新输入");
        } else {
            // Passes the trimmed mobile and password as extras "mobile" and "password". finish
            // removes this screen so that Back does not return to step 3.
            Intent it = new Intent(this, AccountCreateActivity.class);
            it.putExtra("mobile", mTxtMobile.getText().toString().trim());
            it.putExtra("password", pwd);
            startActivity(it);
            finish();
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String url = "https://api.example:8080/api/user/code";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Sends the trimmed mobile as parameter Mobile on a GET. Each call builds its own client.
        params.put("Mobile", mTxtMobile.getText().toString().trim());
        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_get_verification));
                mDialog.setIndeterminate(false);
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The reply can arrive after the activity is destroyed. Returning early then
                // avoids using the dialog and the view fields that onDestroy has already released.
                if (isDestroyed()) {
                    return;
                }
                mDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    Integer errcode = jsonObject.getInt("errcode");
                    String errmsg = jsonObject.getString("errmsg");

                    // Any errcode other than CODE_OK shows the server's errmsg and keeps the
                    // current step, so pressing the button sends the request again. A missing
                    // errcode or errmsg throws JSONException, which shows the generic error
                    // instead.
                    if (errcode != ApiConstant.CODE_OK) {
                        ToastUtils.showShort(errmsg);
                    } else {
                        // Moving to step 2 hides the mobile field, shows the code field and
                        // disables submit again.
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
                // An HTTP or network failure shows only a generic message. mStep is unchanged.
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }
        });
    }

    /**
     * 验证验证码
     */
    private void verifyCode() {
        String url = "https://api.example:8080/api/user/verify";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("Mobile", mTxtMobile.getText().toString().trim());
        // Sends the trimmed mobile again together with the code, so the server gets both values in
        // one request.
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

                    if (errcode != ApiConstant.CODE_OK) {
                        ToastUtils.showShort(errmsg);
                    } else {
                        // Moving to step 3 means the next submit click calls gotoAccountCreate
                        // instead of sending another request.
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
     * 根据步骤显示UI
     */
    private void setStep(){
        // Each case changes only what differs from the step before. The current step's label turns
        // primary and the previous label turns secondary_text. Case 3 hides the code field and
        // reveals the password row. Every case disables submit, so the watcher must see new valid
        // input before the next click.
        switch (mStep) {
            case 1:
                mTvMobile.setTextColor(getResources().getColor(R.color.primary));
                mTxtMobile.setVisibility(View.VISIBLE);
                mTxtMobile.requestFocus();
                mBtnSubmit.setText(R.string.get_verification);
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
                mLltPassword.setVisibility(View.VISIBLE);
                mTxtPassword.requestFocus();
                mBtnSubmit.setText(R.string.next);
                mBtnSubmit.setEnabled(false);
                break;
        }
    }
}
