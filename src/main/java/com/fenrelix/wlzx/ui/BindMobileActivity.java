/*
 * Walks the user through binding a mobile number in three steps held in mStep: request a code for
 * the number, submit the code, then submit a password. One submit button drives every step. Its
 * click handler dispatches on mStep to a network call, and a shared text watcher enables it only
 * once the current step's input has the required length. Each successful response advances mStep
 * and calls setStep, which swaps the visible input field, the label colours and the button text.
 * The last step either merges accounts or binds the number to the current user, depending on the
 * mode and the path taken, then stores the returned user and closes the activity.
 */
package com.fenrelix.wlzx.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.fenrelix.wlzx.models.User;
import com.fenrelix.wlzx.utils.GSONUtils;
import com.fenrelix.wlzx.utils.NetworkCheckUtils;
import com.fenrelix.wlzx.utils.SyncWareDataUtil;
import com.fenrelix.wlzx.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileActivity extends BaseActivity {

    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.txt_mobile)
    EditText mTxtMobile;
    @InjectView(R.id.txt_verification)
    EditText mTxtVerification;
    @InjectView(R.id.txt_password)
    EditText mTxtPassword;

    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;

    @InjectView(R.id.tv_mobile)
    TextView mTvMobile;
    @InjectView(R.id.tv_verification)
    TextView mTvVerification;
    @InjectView(R.id.tv_password)
    TextView mTvPassword;

    /**
     * Current step, from 1 to 3. setStep, the text watcher and the click handler all switch on it,
     * and any value outside that range makes all three do nothing.
     */
    private int mStep = 1;

    /**
     * Mode extra from the launching intent. It is sent with the code request and, at step 3,
     * compared with ApiConstant.MODE_BIND to choose mergeUser over bindMobile.
     */
    private String mode;

    // Enables the submit button once the input of the current step is complete
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The same watcher listens on all three fields but only checks the one for the current
            // step. For example, at step 1 ten trimmed digits keep the button disabled and eleven
            // enable it.
            switch (mStep) {
                case 1:
                    if (mTxtMobile.getText().toString().trim().length() == 11)
                        mBtnSubmit.setEnabled(true);
                    else
                        mBtnSubmit.setEnabled(false);
                    break;
                case 2:
                    if (mTxtVerification.getText().toString().trim().length() == 6)
                        mBtnSubmit.setEnabled(true);
                    else
                        mBtnSubmit.setEnabled(false);
                    break;
                case 3:
                    // Requires more than five characters, so a password needs at least six after
                    // trimming: 12345 keeps the button disabled, 123456 enables it.
                    if (mTxtPassword.getText().toString().trim().length() > 5)
                        mBtnSubmit.setEnabled(true);
                    else
                        mBtnSubmit.setEnabled(false);
                    break;
            }
        }
    };

    /**
     * One progress dialog is reused by every request and by the sync in setLoginInfo. It is shown
     * non-cancelable in onStart and cancelled in each success or failure callback.
     */
    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initEvent dereferences the injected views, so setContentView must already have run and
        // bound them.
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulls the injected view fields so the destroyed activity's views are no longer held.
        ButterKnife.reset(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_bind_mobile);
        // Injection must follow setContentView, because the views are looked up in the layout that
        // was just set.
        ButterKnife.inject(this);

        mDialog = new ProgressDialog(this);
    }

    @Override
    public void getData() {
        Intent i = getIntent();
        // This is null when the intent carries no Mode extra. MODE_BIND.equals then returns false,
        // and step 3 uses bindMobile.
        mode = i.getStringExtra("Mode");
    }

    @Override
    public void showContent() {
        mToolbarTitle.setText(R.string.title_bind_mobile);
        // setSupportActionBar must come before getSupportActionBar, otherwise the action bar
        // returned would not wrap this toolbar.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title is shown in mToolbarTitle instead, so the toolbar's own title is hidden.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Puts the screen into the state for the starting step, 1.
        setStep();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The up arrow enabled in showContent closes the screen rather than navigating to a
            // parent.
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    private void initEvent() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, the step is not attempted and mStep stays unchanged.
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
                            if (ApiConstant.MODE_BIND.equals(mode))
                                mergeUser();
                            else
                                bindMobile();
                            break;
                    }
                }
            }
        });

        // All three fields share one watcher, which reads mStep to decide which field matters.
        mTxtMobile.addTextChangedListener(mTextWatcher);
        mTxtVerification.addTextChangedListener(mTextWatcher);
        mTxtPassword.addTextChangedListener(mTextWatcher);
    }

    /**
     * Requests a verification code for the entered number and sends the mode as well. The errcode
     * in the reply decides whether to stay on step 1, jump to step 3 or move to step 2.
     */
    private void getCode() {
        final String url = "https://api.example:8080/api/user/code";
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams();
        rp.put("Mode", mode);
        rp.put("Mobile", mTxtMobile.getText().toString().trim());
        client.get(url, rp, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_get_verification));
                mDialog.setIndeterminate(false);
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                mDialog.cancel();

                try {
                    JSONObject object = new JSONObject(s);
                    Integer errcode = object.getInt("errcode");
                    final String errmsg = object.getString("errmsg");

                    // The number cannot be used, so the server's message is shown and the screen
                    // stays on step 1.
                    if (errcode == ApiConstant.CODE_PHONE_USED) {
                        ToastUtils.showShort(errmsg);
                    } else if (errcode == ApiConstant.CODE_MOBILE_EXISTED) {
                        // Mobile already registered: skip the verification step and ask for the password
                        new AlertDialog.Builder(BindMobileActivity.this).setMessage(errmsg).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Two increments take mStep from 1 to 3. setStep's case 3 only
                                // updates the verification and password views, so the mobile label
                                // and field are changed here by hand.
                                mStep++;
                                mStep++;
                                mTvMobile.setTextColor(getResources().getColor(R.color.secondary_text));
                                mTxtMobile.setVisibility(View.GONE);
                                mTxtPassword.setHint("请输入您的密码(必填)");
                                setStep();
                                dialog.dismiss();
                            }
                        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Declining leaves the flow entirely instead of returning to step
                                // 1.
                                finish();
                            }
                        }).show();
                    } else {
                        mStep++;
                        // Clearing mode here means step 3 calls bindMobile, not mergeUser, after a
                        // normal verification. Only the skip-verification path above can still
                        // reach mergeUser.
                        mode = "";
                        setStep();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable reply keeps the current step and leaves the button enabled
                    // for another try.
                    mBtnSubmit.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
                mBtnSubmit.setEnabled(true);
            }
        });
    }

    /**
     * Posts the mobile and password together with the current user's WxUnionId. On CODE_OK the
     * returned user is stored and wares are synced before the screen closes.
     */
    private void mergeUser() {
        String mobile = mTxtMobile.getText().toString().trim();
        String password = mTxtPassword.getText().toString().trim();
        final String url = "https://api.example:8080/api/user/mergeUser";
        RequestParams rp = new RequestParams();
        rp.put("Mobile", mobile);
        rp.put("Password", password);
        rp.put("IsEncrypt ", false);
        rp.put("WxUnionId", App.getCurrentUser().getWxUnionId());

        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, rp, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_data_transfer));
                mDialog.setIndeterminate(false);
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                mDialog.cancel();

                try {
                    JSONObject object = new JSONObject(s);
                    Integer errcode = object.getInt("errcode");
                    final String errmsg = object.getString("errmsg");

                    if (errcode == ApiConstant.CODE_OK) {
                        String user = object.getString("user");
                        setLoginInfo(user, true);
                    } else {
                        ToastUtils.showShort(errmsg);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged. The dialog is already closed and the step
                    // does not change.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }
        });
    }

    /**
     * Checks the entered code against the number. Only CODE_VERIFY_FAIL keeps the screen on step
     * 2, and any other errcode advances to step 3.
     */
    private void verifyCode() {
        final String url = "https://api.example:8080/api/user/verify";
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams();
        rp.put("Mobile", mTxtMobile.getText().toString().trim());
        rp.put("Code", mTxtVerification.getText().toString().trim());

        client.get(url, rp, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_submit_verification));
                mDialog.setIndeterminate(false);
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                mDialog.cancel();

                try {
                    JSONObject object = new JSONObject(s);
                    Integer errcode = object.getInt("errcode");
                    String errmsg = object.getString("errmsg");

                    if (errcode == ApiConstant.CODE_VERIFY_FAIL) {
                        ToastUtils.showShort(errmsg);
                    } else {
                        mStep++;
                        setStep();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mBtnSubmit.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
                mBtnSubmit.setEnabled(true);
            }
        });
    }

    /**
     * Binds the number and password to the current user by id. On CODE_OK the returned user is
     * stored without a sync and the screen closes.
     */
    public void bindMobile() {
        final String url = "https://api.example:8080/api/user/bindMobile";
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams();
        rp.put("UserId", App.getCurrentUser().getId());
        String mobile = mTxtMobile.getText().toString().trim();
        String password = mTxtPassword.getText().toString().trim();
        rp.put("Mobile", mobile);
        rp.put("Password", password);

        client.post(url, rp, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_data_transfer));
                mDialog.setIndeterminate(false);
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                mDialog.cancel();

                try {
                    JSONObject object = new JSONObject(s);
                    Integer errcode = object.getInt("errcode");
                    final String errmsg = object.getString("errmsg");

                    if (errcode == ApiConstant.CODE_OK) {
                        String user = object.getString("user");
                        setLoginInfo(user, false);
                    } else {
                        ToastUtils.showShort(errmsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }
        });
    }

    /**
     * Parses the user JSON, makes it the app's current user and saves its login fields. It then
     * either syncs wares first (sync is true when called from mergeUser) or finishes at once
     * (bindMobile passes false).
     */
    public void setLoginInfo(String userJson, boolean sync) {
        User user = GSONUtils.getObjectFromJson(userJson, User.class);

        App.setUser(user);

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Login_ShopId", user.getShopId());
        editor.putString("Login_UserId", user.getId());
        editor.putString("Login_Mobile", user.getMobile());
        editor.putString("Login_Password", user.getPassword());
        editor.putString("Login_WxUnionId", user.getWxUnionId());
        // apply writes the preferences in the background, so finish can follow without waiting for
        // the disk write.
        editor.apply();

        if (sync) {
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage(getString(R.string.msg_data_transfer));
            mDialog.setIndeterminate(false);
            mDialog.setCancelable(false);
            mDialog.show();
            // Both outcomes close the dialog and finish the activity. Failure differs only in
            // showing the error text instead of the success message.
            SyncWareDataUtil.syncWares(this, new SyncWareDataUtil.SyncHandler() {
                @Override
                public void onSuccess() {
                    mDialog.cancel();
                    ToastUtils.showShort(R.string.msg_sync_success);
                    finish();
                }

                @Override
                public void onFailed(String error) {
                    mDialog.cancel();
                    ToastUtils.showShort(error);
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * The cases build on each other: each one dims the previous label and hides the previous
     * field, assuming that step was shown before. Every case disables the button until the watcher
     * sees valid input in the new field.
     */
    private void setStep() {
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
                mTxtPassword.setVisibility(View.VISIBLE);
                mTxtPassword.requestFocus();
                mBtnSubmit.setText(R.string.finish);
                mBtnSubmit.setEnabled(false);
                break;
        }
    }

}
