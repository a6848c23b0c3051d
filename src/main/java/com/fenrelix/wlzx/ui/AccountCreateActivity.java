/*
 * Lets a user who arrived with a mobile number and password, or WeChat details, either create a
 * shop as its owner or join an existing shop as staff. Two tabs switch between an owner panel and
 * a staff panel, and a select button opens CitySelectActivity, whose result fills the province,
 * city and district labels. Creating posts the form and on success opens AccountApproveActivity.
 * Joining posts the secret code, stores the returned user and shop in App, downloads ware and
 * ware-type data into the local DAOs when needed, saves login preferences, syncs common wares and
 * then opens MainActivity. One progress dialog, shown in each request's onStart, stays open across
 * the join chain until whichever step ends it cancels it.
 */
package com.fenrelix.wlzx.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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
import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.dao.WareDao;
import com.fenrelix.wlzx.dao.WareTypeDao;
import com.fenrelix.wlzx.models.Shop;
import com.fenrelix.wlzx.models.User;
import com.fenrelix.wlzx.models.Ware;
import com.fenrelix.wlzx.models.WareType;
import com.fenrelix.wlzx.utils.GSONUtils;
import com.fenrelix.wlzx.utils.NetworkCheckUtils;
import com.fenrelix.wlzx.utils.SyncWareDataUtil;
import com.fenrelix.wlzx.utils.ToastUtils;

import java.sql.SQLException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建账号Activity
 */
public class AccountCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These annotated fields are filled by AccountCreateActivity$$ViewInjector, which writes them
     * directly, so they must stay non-private.
     */
    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.tv_boss)
    TextView mTvBoss;
    @InjectView(R.id.line_boss)
    View mLineBoss;
    @InjectView(R.id.tv_staff)
    TextView mTvStaff;
    @InjectView(R.id.line_staff)
    View mLineStaff;
    @InjectView(R.id.txt_company_name)
    EditText mTxtCompanyName;
    @InjectView(R.id.companyNameWrapper)
    TextInputLayout mCompanyNameWrapper;
    @InjectView(R.id.txt_supplier_name)
    EditText mTxtSupplierName;
    @InjectView(R.id.supplierNameWrapper)
    TextInputLayout mSupplierNameWrapper;
    @InjectView(R.id.layout_boss)
    LinearLayout mLayoutBoss;
    @InjectView(R.id.txt_secret_code)
    EditText mTxtSecretCode;
    @InjectView(R.id.secretCodeWrapper)
    TextInputLayout mSecretCodeWrapper;
    @InjectView(R.id.tv_description)
    TextView mTvDescription;
    @InjectView(R.id.layout_staff)
    LinearLayout mLayoutStaff;
    @InjectView(R.id.tv_province)
    TextView mTvProvince;
    @InjectView(R.id.tv_city)
    TextView mTvCity;
    @InjectView(R.id.tv_district)
    TextView mTvDistrict;
    @InjectView(R.id.txt_boss_name)
    EditText mTxtBossName;
    @InjectView(R.id.bossNameWrapper)
    TextInputLayout mBossNameWrapper;
    @InjectView(R.id.txt_staff_name)
    EditText mTxtStaffName;
    @InjectView(R.id.staffNameWrapper)
    TextInputLayout mStaffNameWrapper;
    @InjectView(R.id.btn_select)
    Button mBtnSelect;
    @InjectView(R.id.btn_create)
    Button mBtnCreate;
    @InjectView(R.id.btn_join)
    Button mBtnJoin;

    /**
     * The progress dialog is created once in setContentView() and reused by every request. The
     * join flow does not close it between its chained requests.
     */
    ProgressDialog mDialog;

    // 由Intent传入的手机号码及密码
    private String mMobile, mPassword;
    // 微信用户信息
    private String mWxUnionId, mWxNickName, mWxSex, mWxHeadimgurl;

    /**
     * initEvent dereferences the injected views, so it must run only after setContentView() has
     * injected them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    /**
     * ButterKnife.reset nulls every injected field once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_create);
        ButterKnife.inject(this);
        mDialog = new ProgressDialog(this);
    }

    @Override
    public void getData() {
        Intent intent = getIntent();

        mMobile = intent.getStringExtra("mobile");
        mPassword = intent.getStringExtra("password");

        mWxUnionId = intent.getStringExtra("wxUnionId");
        mWxNickName = intent.getStringExtra("wxNickName");
        mWxSex = intent.getStringExtra("wxSex");
        mWxHeadimgurl = intent.getStringExtra("wxHeadimgurl");
    }

    @Override
    public void showContent() {
        mToolbarTitle.setText(R.string.title_create_shop);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mCompanyNameWrapper.setHint(getString(R.string.account_company_name));
        mSupplierNameWrapper.setHint(getString(R.string.account_supplier_name));
        mBossNameWrapper.setHint(getString(R.string.account_real_name));
        mStaffNameWrapper.setHint(getString(R.string.account_real_name));
        mSecretCodeWrapper.setHint(getString(R.string.account_security_code));

        // Html.fromHtml lets the security-code tip string carry markup such as emphasis.
        String description = getString(R.string.tip_security_code);
        mTvDescription.setText(Html.fromHtml(description));
    }

    /**
     * Connectivity is checked before the switch, so with no network even a tab tap only shows a
     * toast and changes nothing.
     */
    @Override
    public void onClick(View v) {
        if(!NetworkCheckUtils.isNetworkConnected()) {
            ToastUtils.showShort(R.string.message_network_disconnected);
            return ;
        }

        switch (v.getId())
        {
            // Owner tab: highlights its label and underline, shows the owner input panel, hides
            // the staff panel, and sets the create-shop title.
            case R.id.tv_boss:
                mTvBoss.setTextColor(getResources().getColor(R.color.primary));
                mTvStaff.setTextColor(getResources().getColor(R.color.primary_text));
                mLineBoss.setVisibility(View.VISIBLE);
                mLineStaff.setVisibility(View.GONE);
                mLayoutBoss.setVisibility(View.VISIBLE);
                mLayoutStaff.setVisibility(View.GONE);
                mToolbarTitle.setText(R.string.title_create_shop);
                break;
            // Staff tab: the mirror of the owner case, showing the secret-code panel and the
            // join-shop title.
            case R.id.tv_staff:
                mTvBoss.setTextColor(getResources().getColor(R.color.primary_text));
                mTvStaff.setTextColor(getResources().getColor(R.color.primary));
                mLineBoss.setVisibility(View.GONE);
                mLineStaff.setVisibility(View.VISIBLE);
                mLayoutBoss.setVisibility(View.GONE);
                mLayoutStaff.setVisibility(View.VISIBLE);
                mToolbarTitle.setText(R.string.title_join_shop);
                break;
            // The current labels are passed so the picker can start from the existing choice.
            // Request code 1 is the one onActivityResult handles.
            case R.id.btn_select:
                Intent intent = new Intent(this, CitySelectActivity.class);
                intent.putExtra("province", mTvProvince.getText().toString());
                intent.putExtra("city", mTvCity.getText().toString());
                intent.putExtra("district", mTvDistrict.getText().toString());
                startActivityForResult(intent, 1);
                break;
            // The request is sent only when validation passes. Otherwise the validator has already
            // shown a toast.
            case R.id.btn_create:
                if(checkCreateShopInput())
                    createShop();
                break;
            case R.id.btn_join:
                if(checkJoinShopInput())
                    joinShop();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, and only when the picker returned RESULT_OK. A cancelled
        // pick leaves the labels unchanged.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    String province = data.getStringExtra("province");
                    String city = data.getStringExtra("city");
                    String district = data.getStringExtra("district");
                    // When the province and city names are equal, for example province "X" and
                    // city "X", the province label is hidden so the name is not shown twice.
                    if(province.equals(city)) mTvProvince.setVisibility(View.GONE);
                    else mTvProvince.setVisibility(View.VISIBLE);
                    mTvProvince.setText(province);
                    mTvCity.setText(city);
                    mTvDistrict.setText(district);
                }
        }
        // super is called for every request code, including those not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * All five clickable views share this activity as their listener, and onClick tells them apart
     * by view ID.
     */
    private void initEvent() {
        mTvBoss.setOnClickListener(this);
        mTvStaff.setOnClickListener(this);
        mBtnSelect.setOnClickListener(this);
        mBtnCreate.setOnClickListener(this);
        mBtnJoin.setOnClickListener(this);
    }

    /**
     * 创建店铺输入校验
     * @return 校验结果
     */
    private boolean checkCreateShopInput() {
        boolean valid = false;
        if(mTxtCompanyName.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort(R.string.msg_input_shop_name);
        }
        else if(mTxtSupplierName.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort(R.string.msg_input_supplier_name);
        }
        else if(mTvDistrict.getText().toString().isEmpty()) {
            ToastUtils.showShort(R.string.msg_input_location);
        }
        else valid = true;
        return valid;
    }

    /**
     * 加入店铺输入校验
     * @return 校验结果
     */
    private boolean checkJoinShopInput() {
        // Only the secret code is required to join. An empty or whitespace-only code shows a toast
        // and returns false.
        boolean valid = true;
        if(mTxtSecretCode.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort(R.string.msg_input_secret_code);
            valid = false;
        }

        return valid;
    }

    /**
     * Sends the owner form as POST parameters, with names trimmed and the location taken from the
     * picker labels. The reply is JSON with errcode and errmsg. A missing key makes getInt or
     * getString throw JSONException, which shows the generic error toast.
     */
    private void createShop() {
        String url = "https://shop-api.example:8080/api/user/create";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("RealName", mTxtBossName.getText().toString().trim());
        params.put("ShopName", mTxtCompanyName.getText().toString().trim());
        params.put("SupplierName", mTxtSupplierName.getText().toString().trim());
        params.put("Province", mTvProvince.getText().toString());
        params.put("City", mTvCity.getText().toString());
        params.put("District", mTvDistrict.getText().toString());
        params.put("Mobile", mMobile);
        params.put("Password", mPassword);
        params.put("WxUnionId", mWxUnionId);
        params.put("WxNickName", mWxNickName);
        params.put("WxSex", mWxSex);
        params.put("WxHeadimgurl", mWxHeadimgurl);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // The dialog is made non-cancelable so the user cannot dismiss it while the
                // request is running.
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_data_transfer));
                mDialog.setIndeterminate(false);
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Creation is a single request, so the dialog is closed first whatever the
                // response holds.
                mDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    Integer errcode = jsonObject.getInt("errcode");
                    String errmsg = jsonObject.getString("errmsg");
                    if(errcode == ApiConstant.CODE_OK) {
                        Intent intent = new Intent(AccountCreateActivity.this, AccountApproveActivity.class);
                        intent.putExtra("mobile", mMobile);
                        intent.putExtra("wxNickName", mWxNickName);
                        intent.putExtra("shopName", mTxtCompanyName.getText().toString().trim());
                        intent.putExtra("supplierName", mTxtSupplierName.getText().toString().trim());
                        String location = "";
                        String province = mTvProvince.getText().toString();
                        String city = mTvCity.getText().toString();
                        String district = mTvDistrict.getText().toString();
                        // Builds the location the same way the labels display it. With province
                        // "A", city "A" and district "D" it gives "A  D"; with province "P", city
                        // "C" and district "D" it gives "P  C  D", using two spaces as the
                        // separator.
                        if(province.equals(city)) location += (city + "  " + district);
                        else location += (province + "  " + city + "  " + district);
                        intent.putExtra("location", location);
                        startActivity(intent);
                        // finish removes this screen so that Back from the approval screen does
                        // not return to the form.
                        finish();
                    }
                    else ToastUtils.showShort(errmsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }
            }
        });
    }

    /**
     * Sends the secret code, the trimmed staff name and the caller's credentials. On success the
     * returned user and shop JSON continue the login chain.
     */
    private void joinShop() {
        String url = "https://shop-api.example:8080/api/user/join";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("SecretCode", mTxtSecretCode.getText().toString());
        params.put("RealName", mTxtStaffName.getText().toString().trim());
        params.put("Mobile", mMobile);
        params.put("Password", mPassword);
        params.put("WxUnionId", mWxUnionId);
        params.put("WxNickName", mWxNickName);
        params.put("WxSex", mWxSex);
        params.put("WxHeadimgurl", mWxHeadimgurl);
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
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The dialog is left open on the success path because beforeLogin may start
                // another request. Every branch that ends the chain here cancels it.
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    Integer errcode = jsonObject.getInt("errcode");
                    String errmsg = jsonObject.getString("errmsg");
                    if(errcode == ApiConstant.CODE_OK) {
                        // The user and shop objects are read as raw JSON strings and parsed with
                        // GSON in beforeLogin.
                        String userJson = jsonObject.getString("user");
                        String shopJson = jsonObject.getString("shop");
                        beforeLogin(userJson, shopJson);
                    }
                    else {
                        mDialog.cancel();
                        ToastUtils.showShort(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.cancel();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }
            }
        });
    }

    /**
     * 保存登录返回放数据的相关工作
     * @param userJson 用户信息
     * @param shopJson 店铺信息
     */
    private void beforeLogin(String userJson, String shopJson) {
        // Publishes the parsed user and shop through App before deciding whether ware data must be
        // downloaded, since later steps read them back from App.
        User user = GSONUtils.getObjectFromJson(userJson, User.class);
        Shop shop = GSONUtils.getObjectFromJson(shopJson, Shop.class);

        App.setUser(user);
        App.setShop(shop);

        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // A missing FirstLogin key counts as true, so a fresh install always downloads. After
        // that, data is downloaded again only when the shop's supplier ID differs from the one
        // saved by afterLogin; a missing saved ID defaults to "", so any non-empty supplier ID
        // also triggers a download.
        if(settings.getBoolean("FirstLogin", true)) {
            downloadWares();
        }
        else {
            if(!App.getShop().getSupplierId().equals(settings.getString("SupplierId", "")))
                downloadWares();
            else
                afterLogin();
        }
    }

    /**
     * 下载默认商品数据
     */
    private void downloadWares() {
        // Fetches the default wares and ware types for the current user with a GET request,
        // replaces the local tables with them, and then finishes the login.
        String url = "https://shop-api.example:8080/api/getwares";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userId", App.getCurrentUser().getId());
        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    Integer errcode = jsonObject.getInt("errcode");
                    // The value is discarded, but getString still throws JSONException if errmsg
                    // is absent, which sends the reply to the generic error path.
                    jsonObject.getString("errmsg");
                    if(errcode == ApiConstant.CODE_OK) {
                        String wareStr = jsonObject.getString("wares");
                        List<Ware> wareList = GSONUtils.getListFromJson(wareStr, Ware[].class);
                        WareDao wareDao = new WareDao(AccountCreateActivity.this);
                        // The table is cleared before inserting, so after a successful loop it
                        // holds exactly the server's list.
                        wareDao.clearWare();
                        for(Ware ware : wareList) wareDao.create(ware);

                        String wareTypeStr = jsonObject.getString("waretypes");
                        List<WareType> wareTypeList = GSONUtils.getListFromJson(wareTypeStr, WareType[].class);
                        WareTypeDao wareTypeDao = new WareTypeDao(AccountCreateActivity.this);
                        // Ware types are replaced the same way as wares, after the wares are
                        // written.
                        wareTypeDao.clearWareType();
                        for(WareType wareType : wareTypeList) wareTypeDao.create(wareType);

                        // The dialog is still showing here; afterLogin is the step that closes it.
                        afterLogin();
                    }
                    else {
                        mDialog.cancel();
                        ToastUtils.showShort(R.string.msg_api_error_unknown);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.cancel();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                } catch (SQLException e) {
                    e.printStackTrace();
                    mDialog.cancel();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }
            }
        });
    }
    
    // 登录完成后的相关操作
    private void afterLogin() {
        // Closes the dialog left open by the join and download requests, then saves the login
        // state. FirstLogin false together with the stored SupplierId lets the next beforeLogin
        // skip the download for the same supplier. apply writes the preferences asynchronously.
        mDialog.cancel();
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // 保存登录用户及店铺相关信息
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("FirstLogin", false);
        editor.putBoolean("Login_IsLogin", true);
        editor.putString("SupplierId", App.getShop().getSupplierId());
        User user = App.getCurrentUser();
        editor.putString("Login_ShopId", user.getShopId());
        editor.putString("Login_UserId", user.getId());
        editor.putString("Login_Mobile", user.getMobile());
        editor.putString("Login_Password", user.getPassword());
        editor.putString("Login_WxUnionId", user.getWxUnionId());
        editor.apply();

        // 同步常用商品数据
        SyncWareDataUtil.syncCommonWares(AccountCreateActivity.this, new SyncWareDataUtil.SyncHandler() {
            @Override
            public void onSuccess() {
                startActivity(new Intent(AccountCreateActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailed(String error) {
                startActivity(new Intent(AccountCreateActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
