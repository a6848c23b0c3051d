/*
 * Shows a screen where the signed-in user types feedback and posts it to a server. setContentView
 * inflates the layout, injects the views and creates one progress dialog, and showContent sets up
 * the toolbar. When the button is pressed, the trimmed text goes to feedback. That method posts
 * the text as form data together with several fields of the current user, without blocking. The
 * dialog shows while the request runs and is cancelled on either outcome, and a success code
 * closes the screen.
 */
package com.fenrelix.wlzx.ui;

import android.app.ProgressDialog;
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

public class FeedbackActivity extends BaseActivity {

    /**
     * Created once in setContentView and reused for every submit; the request's onStart shows it
     * and both result callbacks cancel it.
     */
    ProgressDialog mDialog;

    @InjectView(R.id.toolbar_title) TextView mToolbarTitle;
    @InjectView(R.id.toolbar) Toolbar mToolbar;

    @InjectView(R.id.txt_feedback) EditText mTxtFeedback;
    @InjectView(R.id.btn_submit) Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses mBtnSubmit right after super.onCreate, so the views must already be injected by the
        // time it returns.
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input of only spaces, such as "   ", becomes empty and sends no
                // request.
                String txt = mTxtFeedback.getText().toString().trim();
                if (!txt.isEmpty()){
                    feedback(txt);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the activity window, then reset nulls the
        // injected view fields.
        mDialog.dismiss();
        ButterKnife.reset(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feedback);
        // Injection must follow inflation so the ids resolve against the inflated layout.
        ButterKnife.inject(this);
        mDialog = new ProgressDialog(this);
    }

    @Override
    public void getData() {
    }

    @Override
    public void showContent() {
        mToolbarTitle.setText(R.string.title_my_feedback);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title is shown in mToolbarTitle, so the action bar's own title is hidden; the up
        // arrow arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen without sending anything; every other item goes to
            // the superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void feedback(String content){
        String url = "https://api.example:8080/api/user/feedback";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Each line reads App.getCurrentUser() again; its fields are sent as form parameters next
        // to the trimmed content.
        params.put("UserId", App.getCurrentUser().getId());
        params.put("Mobile", App.getCurrentUser().getMobile());
        params.put("RealName", App.getCurrentUser().getRealName());
        params.put("WxNickName", App.getCurrentUser().getWxNickName());
        params.put("Content", content);
        // The post returns at once; the handler's callbacks below report the request's start and
        // its result.
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // The request can start after the activity has been destroyed, so the dialog is
                // not shown in that case.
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
                    JSONObject jsonObject = new JSONObject(responseString);
                    // getInt and getString throw JSONException if either key is absent or the body
                    // is not JSON, which leads to the generic toast below.
                    Integer errcode = jsonObject.getInt("errcode");
                    String errmsg = jsonObject.getString("errmsg");
                    // Only the OK code closes the screen; any other code toasts the server's
                    // errmsg and leaves the typed text in place.
                    if(errcode == ApiConstant.CODE_OK){
                        finish();
                    }else {
                        ToastUtils.showShort(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network errors and non-2xx responses end up here with one fixed message,
                // whatever the status code.
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }
        });
    }
}
