/*
 * Lets the signed-in user change their password. A click on submit validates the three fields
 * locally, and only when every check passes does changePassword post the user's mobile with the
 * old and new passwords. On a CODE_OK reply, the password returned by the server is saved under
 * Login_Password in the settings preferences and the screen closes; otherwise the server's errmsg
 * is shown. A single ProgressDialog created in setContentView covers the request and is dismissed
 * in onDestroy.
 */
package com.fenrelix.wlzx.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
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

public class ChangePasswordActivity extends BaseActivity {

    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.txt_password_old)
    EditText mTxtPasswordOld;

    @InjectView(R.id.txt_password_new)
    EditText mTxtPasswordNew;

    @InjectView(R.id.txt_password_new_confirm)
    EditText mTxtPasswordNewConfirm;

    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;

    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses mBtnSubmit, so the views must already have been injected by setContentView, or this
        // call hits a null field.
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = mTxtPasswordOld.getText().toString().trim();
                String newPassword = mTxtPasswordNew.getText().toString().trim();
                String confirmPassword = mTxtPasswordNewConfirm.getText().toString().trim();
                // Checks run in order, and only the first one that fails is reported: an empty old
                // or new password, then each length under 6, then old equal to new, then confirm
                // differing from new. For example, old "abc123" and new "abc123" pass the length
                // checks and stop at the same-password message. An empty confirm field is caught
                // by its length check, since the emptiness test does not cover it.
                if(oldPassword.isEmpty()||newPassword.isEmpty()){
                    ToastUtils.showShort("请输入密码");
                }else if(oldPassword.length()<6){
                    ToastUtils.showShort("旧密码长度不能小于6位");
                }else if(newPassword.length()<6){
                    ToastUtils.showShort("新密码长度不能小于6位");
                }else if(confirmPassword.length()<6){
                    ToastUtils.showShort("确认密码长度不能小于6位");
                }else if(oldPassword.equals(newPassword)){
                    ToastUtils.showShort(R.string.msg_old_new_password_same);
                }else if(!confirmPassword.equals(newPassword)){
                    ToastUtils.showShort("两次输入的密码不相同，请重新输入");
                }else{
                    changePassword(oldPassword,newPassword);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if a request is still showing it, then clears the injected views.
        mDialog.dismiss();
        ButterKnife.reset(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_change_password);
        ButterKnife.inject(this);
        mDialog=new ProgressDialog(ChangePasswordActivity.this);
    }

    @Override
    public void getData() {

    }

    @Override
    public void showContent() {
        mToolbarTitle.setText(R.string.title_my_password);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Unlike the mobile screens, this request is sent as a POST with the mobile, old password and
     * new password as parameters.
     */
    private void changePassword(String oldPassword,String newPassword){
        String url="https://api.example:8080/api/user/changePassword";
        AsyncHttpClient httpClient=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("Mobile", App.getCurrentUser().getMobile());
        params.put("Password",oldPassword);
        params.put("NewPassword",newPassword);
        httpClient.post(url,params,new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                if (isDestroyed()) {
                    return;
                }
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_data_transfer));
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
                    if(errCode==ApiConstant.CODE_OK){
                        // Saves the password field from the response rather than the typed value,
                        // so whatever the server returns is what ends up under Login_Password.
                        String passwordNew=jsonObject.getString("password");
                        SharedPreferences settings=getSharedPreferences("settings", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=settings.edit();
                        editor.putString("Login_Password",passwordNew);
                        // apply writes in the background, so finish can follow at once without
                        // waiting on storage.
                        editor.apply();
                        ToastUtils.showShort("修改成功");
                        finish();
                    }else{
                        ToastUtils.showShort(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network or HTTP failures show a generic message and keep the screen open.
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }
        });
    }
}
