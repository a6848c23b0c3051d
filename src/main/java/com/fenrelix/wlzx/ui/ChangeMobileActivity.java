/*
 * Lets the signed-in user prove they own their current mobile number before binding a new one. The
 * screen shows that number, a get-code button and a code field. onClick routes the get-code button
 * to getCode, which asks the server to send a code to the number, and the submit button to
 * verifyCode, which checks the typed code and on success opens BindMobileActivity and closes this
 * screen. A text watcher keeps submit disabled until the field holds six characters. One
 * ProgressDialog, created in setContentView, covers each request and is dismissed in onDestroy.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMobileActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.tv_mobile)
    TextView mTvMobile;

    @InjectView(R.id.btn_get_code)
    Button mBtnGetCode;

    @InjectView(R.id.txt_verification)
    EditText mTxtVerification;

    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Reused across both requests rather than rebuilt each time: each onStart reconfigures and
     * shows it, and the response callbacks cancel it.
     */
    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent touches the injected views, so ButterKnife.inject in setContentView must
        // already have filled them; otherwise the listener calls hit null fields.
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case a request is still showing it when the activity goes away,
        // before reset clears the injected views.
        mDialog.dismiss();
        ButterKnife.reset(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_change_mobile);
        ButterKnife.inject(this);
        mDialog=new ProgressDialog(ChangeMobileActivity.this);
    }

    @Override
    public void getData() {

    }

    @Override
    public void showContent() {
        mToolbarTitle.setText(R.string.title_change_bind_mobile);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // This is the same number that getCode and verifyCode send as the Mobile parameter.
        String mobile= App.getCurrentUser().getMobile();
        mTvMobile.setText(mobile);
        // Starts disabled; only the text watcher turns it on.
        mBtnSubmit.setEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar up arrow, enabled in showContent, just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    private void initEvent(){
        mTxtVerification.addTextChangedListener(mTextWatcher);
        mBtnGetCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                verifyCode();
                break;
            case R.id.btn_get_code:
                // Disabled before the request so repeated taps cannot send several codes. The
                // getCode callbacks re-enable it only on an error path, so after a successful send
                // it stays off for the life of the screen.
                mBtnGetCode.setEnabled(false);
                getCode();
                break;
        }
    }

    // Submit is enabled only once a six-character code has been entered
    private TextWatcher mTextWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the trimmed length, so surrounding spaces do not count. " 12345 " gives 5 and
            // keeps submit off, "123456" enables it, and a seventh character disables it again.
            if(mTxtVerification.getText().toString().trim().length()==6){
                mBtnSubmit.setEnabled(true);
            }else{
                mBtnSubmit.setEnabled(false);
            }
        }
    };

    private void getCode(){
        String url="https://api.example:8080/api/user/forgot";
        AsyncHttpClient httpClient=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        // Only the current user's mobile is sent; whether a code is delivered is up to the
        // server's reply.
        params.put("Mobile", App.getCurrentUser().getMobile());
        httpClient.get(url,params,new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                // Each callback here returns early if the activity is destroyed, so a late
                // response does not touch its dialog or views.
                if (isDestroyed()) {
                    return;
                }
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_get_verification));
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
                    JSONObject jsonObject=new JSONObject(responseString);
                    Integer errCode=jsonObject.getInt("errcode");
                    String errMsg=jsonObject.getString("errmsg");
                    // CODE_PHONE_NOT_USED shows the server's errmsg and lets the user ask again.
                    // Any other errcode is treated as a sent code.
                    if(errCode==ApiConstant.CODE_PHONE_NOT_USED){
                        ToastUtils.showShort(errMsg);
                        mBtnGetCode.setEnabled(true);
                    }else{
                        ToastUtils.showShort(R.string.msg_verification_send);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mBtnGetCode.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isDestroyed()) {
                    return;
                }
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
                mBtnGetCode.setEnabled(true);
            }
        });
    }

    private void verifyCode(){
        String url="https://api.example:8080/api/user/verify";
        AsyncHttpClient httpClient=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("Mobile", App.getCurrentUser().getMobile());
        // Trimmed, matching the six-character check in the text watcher.
        params.put("Code",mTxtVerification.getText().toString().trim());
        httpClient.get(url,params,new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                if (isDestroyed()) {
                    return;
                }
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_submit_verification));
                mDialog.setIndeterminate(false);
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDialog.cancel();
                try {
                    JSONObject jsonObject=new JSONObject(responseString);
                    Integer errCode=jsonObject.getInt("errcode");
                    String errMsg=jsonObject.getString("errmsg");
                    // Only CODE_VERIFY_FAIL counts as failure. Any other errcode moves on to
                    // BindMobileActivity and finishes this activity, so back does not return here.
                    if(errCode==ApiConstant.CODE_VERIFY_FAIL){
                        ToastUtils.showShort(errMsg);
                    }else{
                        startActivity(new Intent(ChangeMobileActivity.this,BindMobileActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network or HTTP failures show a generic message, and submit stays enabled for
                // another attempt.
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }
        });
    }
}
