/*
 * Signs in with mobile and password. On a good reply it stores the returned user and shop in App
 * and in the "settings" preferences, then runs two ware syncs at once. A counter makes sure
 * MainActivity opens only after both syncs have reported, whether they succeed or fail. One
 * progress dialog stays up from the request's start until an error or the end of both syncs.
 */
package com.fenrelix.wlzx.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.models.Shop;
import com.fenrelix.wlzx.models.User;
import com.fenrelix.wlzx.utils.GSONUtils;
import com.fenrelix.wlzx.utils.NetworkCheckUtils;
import com.fenrelix.wlzx.utils.SyncWareDataUtil;
import com.fenrelix.wlzx.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号码和密码登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mTxtMobile;
    private EditText mTxtPassword;
    private ProgressDialog mDialog;
    /** 同步未完成的数量（商品、常用商品） */
    private int mSyncLeft;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
        mTxtMobile = (EditText) findViewById(R.id.txt_mobile);
        mTxtPassword = (EditText) findViewById(R.id.txt_password);
        mDialog = new ProgressDialog(this);
    }

    @Override
    public void getData() {

    }

    @Override
    public void showContent() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.title_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Both fields are trimmed, so input made only of spaces counts as empty.
                String mobile = mTxtMobile.getText().toString().trim();
                String password = mTxtPassword.getText().toString().trim();
                // Checks run in order, and only the first failing one is shown: mobile, then
                // password, then network. A request is sent only when all three pass.
                if (mobile.isEmpty()) {
                    ToastUtils.showShort(R.string.msg_input_mobile);
                } else if (password.isEmpty()) {
                    ToastUtils.showShort(R.string.msg_input_password);
                } else if (!NetworkCheckUtils.isNetworkConnected()) {
                    ToastUtils.showShort(R.string.message_network_disconnected);
                } else {
                    login(mobile, password);
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
        }
    }

    private void login(String mobile, String password) {
        String url = "https://api.example:8080/api/user/login";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("Mobile", mobile);
        params.put("Password", password);
        // false marks the password as typed by the user, unlike the stored hash that a login with
        // IsEncrypt=true sends.
        params.put("IsEncrypt", false);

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
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    Integer errcode = jsonObject.getInt("errcode");
                    String errmsg = jsonObject.getString("errmsg");
                    if (errcode == ApiConstant.CODE_OK) {
                        afterLogin(jsonObject.getString("user"), jsonObject.getString("shop"));
                    } else {
                        mDialog.cancel();
                        ToastUtils.showShort(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.cancel();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }
        });
    }

    // 保存登录信息（同AccountCreateActivity.afterLogin），然后同步商品和常用商品
    private void afterLogin(String userJson, String shopJson) {
        User user = GSONUtils.getObjectFromJson(userJson, User.class);
        Shop shop = GSONUtils.getObjectFromJson(shopJson, Shop.class);
        // The user and shop are set in App before the syncs start.
        App.setUser(user);
        App.setShop(shop);

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("FirstLogin", false);
        editor.putBoolean("Login_IsLogin", true);
        editor.putString("SupplierId", shop.getSupplierId());
        editor.putString("Login_ShopId", user.getShopId());
        editor.putString("Login_UserId", user.getId());
        editor.putString("Login_Mobile", user.getMobile());
        // user.getPassword() is the server-side hash from the reply, not the typed password, so a
        // later login can send it with IsEncrypt=true.
        editor.putString("Login_Password", user.getPassword());
        editor.putString("Login_WxUnionId", user.getWxUnionId());
        editor.apply();

        // The counter must be set before either sync starts, since each callback lowers it. Both
        // onSuccess and onFailed count, so a failed sync does not block the login.
        mSyncLeft = 2;
        SyncWareDataUtil.SyncHandler handler = new SyncWareDataUtil.SyncHandler() {
            @Override
            public void onSuccess() {
                syncOver();
            }

            @Override
            public void onFailed(String error) {
                syncOver();
            }
        };
        SyncWareDataUtil.syncWares(this, handler);
        SyncWareDataUtil.syncCommonWares(this, handler);
    }

    /**
     * Only the second report opens the main screen. For example, if wares fail, 2 becomes 1 and
     * nothing happens; when common wares then succeed, 1 becomes 0 and MainActivity opens.
     * finish() keeps Back from returning to this screen.
     */
    private void syncOver() {
        if (--mSyncLeft == 0) {
            mDialog.cancel();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
