/*
 * Shows a shop's secret code and lets the user ask the server for a new one. setContentView
 * inflates the layout, injects the views and creates the progress dialog that both requests and
 * onDestroy use, so it has to run before any of them. getData loads the current code, and the
 * reset button calls updateSecretCode. Both requests send the shop's ShopId as a GET parameter,
 * show a spinner that cannot be cancelled while they run, and write the returned secretCode into
 * mTvSecretCode.
 */
package com.fenrelix.wlzx.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

//密匙管理
public class SecretCodeActivity extends BaseActivity {


    /**
     * These fields are assigned directly by SecretCodeActivity$$ViewInjector, so they must stay
     * non-private and keep these names.
     */
    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.tv_secretCode)
    TextView mTvSecretCode;
    @InjectView(R.id.btn_reset_secret)
    Button mBtnResetSecret;

    /**
     * The dialog is created in setContentView and reused by both requests. It is never nulled, so
     * onDestroy can dismiss it.
     */
    ProgressDialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mBtnResetSecret is only assigned by ButterKnife.inject in setContentView, so that call
        // must have happened before this listener is attached.
        mBtnResetSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSecretCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed first, because a request may still have it showing when the
        // activity ends.
        mDialog.dismiss();
        ButterKnife.reset(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_secret_code);
        // Injection has to follow the layout inflation, or the finder cannot locate the ids.
        ButterKnife.inject(this);
        mDialog = new ProgressDialog(this);
    }

    @Override
    public void getData() {
        getSecretCode();
    }

    @Override
    public void showContent() {
        mToolbarTitle.setText(R.string.title_my_secret_code);
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        // The toolbar_title text view shows the title, so the action bar's own title is hidden to
        // avoid showing it twice.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. Any other item goes to the superclass, and its answer is
        // returned.
        boolean result = true;

        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * 获取店家密钥
     */
    private void getSecretCode() {
        final String url = "https://api.example:8080/api/user/secret";

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The shop id comes from the global App shop, so App.getShop() must be non-null when this
        // runs.
        params.put("ShopId", App.getShop().getShopId());
        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // Responses can arrive after the activity is destroyed. In that case the dialog
                // and views are not touched.
                if (isDestroyed()) {
                    return;
                }
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_data_transfer));
                mDialog.setIndeterminate(false);
                // The dialog cannot be cancelled, so the user cannot leave it while a request is
                // in flight.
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
                    // The body must be a JSON object with a string "secretCode". A malformed body
                    // or a missing field throws JSONException, which shows a generic error and
                    // keeps the old text. This path checks no errcode.
                    JSONObject jsonObject = new JSONObject(responseString);
                    String secretCode = jsonObject.getString("secretCode");

                    mTvSecretCode.setText(secretCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // This runs on a network error or a non-success status: it closes the dialog and
                // shows the generic API error.
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }
        });
    }

    /**
     * This asks the server to issue a new secret code for the shop, and it follows the same dialog
     * flow as getSecretCode.
     */
    private void updateSecretCode() {
        final String url = "https://api.example:8080/api/user/updateSecret";

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("ShopId", App.getShop().getShopId());
        client.get(url, params, new TextHttpResponseHandler() {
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
                if (isDestroyed()) {
                    return;
                }
                mDialog.cancel();

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // errmsg is read before errcode is checked. For example, a body of errcode
                    // equal to CODE_OK plus secretCode but no errmsg throws and ends in the
                    // generic error toast.
                    Integer errcode = jsonObject.getInt("errcode");
                    String errmsg = jsonObject.getString("errmsg");
                    if(errcode == ApiConstant.CODE_OK) {
                        String secretCode = jsonObject.getString("secretCode");

                        mTvSecretCode.setText(secretCode);
                    } else {
                        // The server's own message is shown, and the displayed code stays
                        // unchanged.
                        ToastUtils.showShort(errmsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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
}
