/*
 * Shows the signed-in user's real name, mobile and WeChat nickname, reading App.getCurrentUser
 * each time the screen resumes and showing a placeholder for empty values. Tapping the mobile row
 * opens binding when the user has no mobile and changing otherwise. Logging out clears the stored
 * login flag, closes every registered screen through ActivityCollector and opens LoginActivity.
 */
package com.fenrelix.wlzx.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ActivityCollector;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.models.User;
import com.fenrelix.wlzx.utils.CommonUtils;

/**
 * 账号信息：姓名、手机号码、微信昵称；手机号码一栏去换绑或绑定手机，另可退出登录
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvRealName;
    private TextView mTvMobile;
    private TextView mTvWxNickName;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account);
        mTvRealName = (TextView) findViewById(R.id.tv_realName);
        mTvMobile = (TextView) findViewById(R.id.tv_mobile);
        mTvWxNickName = (TextView) findViewById(R.id.tv_wx_nickname);
    }

    @Override
    public void getData() {

    }

    @Override
    public void showContent() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.title_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.layout_mobile).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    /**
     * Runs on the first show as well as on every return, so showContent needs no separate fill of
     * these labels.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 换绑、绑定手机后App中的用户会变
        User user = App.getCurrentUser();
        mTvRealName.setText(textOrUnset(user.getRealName()));
        mTvMobile.setText(textOrUnset(user.getMobile()));
        mTvWxNickName.setText(textOrUnset(user.getWxNickName()));
    }

    /**
     * When CommonUtils.isEmpty reports the text as empty, the account_unset string is shown
     * instead; a user with no mobile, for example, sees that placeholder in the mobile row.
     */
    private String textOrUnset(String text) {
        return CommonUtils.isEmpty(text) ? getString(R.string.account_unset) : text;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mobile:
                // The same row leads to two screens: with no mobile, BindMobileActivity opens in
                // MODE_BIND; with one, ChangeMobileActivity opens. Either way onResume reloads the
                // labels on return.
                if (CommonUtils.isEmpty(App.getCurrentUser().getMobile())) {
                    Intent intent = new Intent(this, BindMobileActivity.class);
                    intent.putExtra("Mode", ApiConstant.MODE_BIND);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, ChangeMobileActivity.class));
                }
                break;
            case R.id.btn_logout:
                // Only the Login_IsLogin flag is cleared; the other keys LoginActivity wrote stay
                // in "settings". apply() writes to disk in the background, but the new value is
                // visible to readers at once.
                getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                        .putBoolean("Login_IsLogin", false).apply();
                // finishAll closes this screen as well, but finish does not stop the running
                // method, so the next line still starts LoginActivity.
                ActivityCollector.finishAll();
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
