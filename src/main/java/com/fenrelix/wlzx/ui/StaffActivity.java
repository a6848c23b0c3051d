/*
 * Shows a screen listing staff: the layout is bound with ButterKnife, the list is seeded with the
 * current user, and a GET to the staff endpoint with the shop's id appends the returned users
 * before an adapter is attached. mUserList is shared by the HTTP callback, the adapter and the
 * click listener, so a row position indexes it directly. A progress dialog created in
 * setContentView is shown while the request runs and closed when it ends, and onDestroy dismisses
 * it and resets the injected views.
 */
package com.fenrelix.wlzx.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.models.User;
import com.fenrelix.wlzx.ui.adapters.StaffAdapter;
import com.fenrelix.wlzx.utils.GSONUtils;
import com.fenrelix.wlzx.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the shop's staff. The list always starts with the user from App.getCurrentUser(), followed by
 * the staff returned by the server for the current shop.
 */
public class StaffActivity extends BaseActivity {

    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.lv_staff)
    ListView mLvStaff;
    /**
     * getData adds the current user here before the request appends staff, and the adapter is
     * built over this same list.
     */
    List<User> mUserList = new ArrayList<>();
    /**
     * Created in setContentView; onDestroy dismisses it without a null check, so setContentView
     * must have run first.
     */
    ProgressDialog mDialog;
    StaffAdapter mStaffAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mLvStaff must already be injected here, so the layout and ButterKnife.inject have to run
        // within super.onCreate.
        mLvStaff.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter wraps mUserList itself, so position maps straight to a User; a tap
                // toasts that user's mobile number.
                ToastUtils.showShort(mUserList.get(position).getMobile());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDialog.dismiss();
        ButterKnife.reset(this);
    }

    @Override
    public void setContentView() {

        setContentView(R.layout.activity_staff);
        // Must follow setContentView, or the required lookups find no views.
        ButterKnife.inject(this);
        mDialog = new ProgressDialog(this);
    }

    @Override
    public void getData() {
        // The current user is added before the request starts, so it stays ahead of the staff
        // appended later in onSuccess.
        mUserList.add(App.getCurrentUser());
        getStaff();
    }

    @Override
    public void showContent() {

        mToolbarTitle.setText(R.string.title_my_staff);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The default title is hidden because the toolbar_title TextView shows the title; the up
        // arrow is handled in onOptionsItemSelected.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up simply closes this activity instead of navigating to a parent screen.
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void getStaff() {

        String url = "https://staging.example:8080/api/user/staff";

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Sent as a query parameter, so the request becomes the URL followed by ?ShopId= and the
        // shop's id.
        params.put("ShopId", App.getShop().getShopId());

        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // Callbacks can arrive after the activity is gone, so the dialog is not shown
                // then.
                if (isDestroyed()) {
                    return;
                }

                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_data_transfer));
                mDialog.setIndeterminate(false);
                // The dialog cannot be dismissed by the user, so it stays up until onSuccess or
                // onFailure cancels it, or onDestroy dismisses it.
                mDialog.setCancelable(false);
                mDialog.show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (isDestroyed()) {
                    return;
                }
                // Cancelled before parsing so the dialog closes whether or not the body parses.
                mDialog.cancel();
                try {

                    JSONObject responseBody = new JSONObject(responseString);
                    // The response must hold a "users" string. If it is missing, a JSONException
                    // is thrown and an error is toasted.
                    String users = responseBody.getString("users");
                    // The users value is passed as JSON text to GSONUtils, which maps it to User
                    // objects that are appended after the current user.
                    List<User> staffList = GSONUtils.getListFromJson(users, User[].class);
                    mUserList.addAll(staffList);
                    // The adapter is only set here, so until a successful response the list shows
                    // nothing, not even the current user.
                    mStaffAdapter = new StaffAdapter(mUserList, StaffActivity.this);
                    mLvStaff.setAdapter(mStaffAdapter);

                } catch (JSONException e) {
                    mDialog.cancel();
                    e.printStackTrace();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the dialog closes and a generic error is toasted; no adapter is set,
                // so the list stays empty.
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }
        });
    }
}
