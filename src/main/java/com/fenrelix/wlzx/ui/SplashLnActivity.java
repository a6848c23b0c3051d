/*
 * Splash screen built directly on Activity with the activity_splash_ln layout. onCreate sets the
 * layout, records the start time and starts an update check. Nothing here sends
 * UPGRADE_CANCEL_OR_ERROR, so the login decision in initData waits for another component to post
 * it to mHandler. Saved credentials drive a mobile or WeChat login over HTTP. Success stores the
 * user and shop in App and starts ware syncs, tracked by a started/finished counter pair; once the
 * pair is equal, MSG_LOGIN goes out. mHandler enforces a minimum SPLASH_DISPLAY_LENGTH before
 * opening MainActivity or LoginActivity.
 */
package com.fenrelix.wlzx.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.dao.WareDao;
import com.fenrelix.wlzx.models.Shop;
import com.fenrelix.wlzx.models.User;
import com.fenrelix.wlzx.models.Ware;
import com.fenrelix.wlzx.upgrade.UpgradeManager;
import com.fenrelix.wlzx.utils.GSONUtils;
import com.fenrelix.wlzx.utils.NetworkCheckUtils;
import com.fenrelix.wlzx.utils.SyncWareDataUtil;
import com.fenrelix.wlzx.utils.ToastUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashLnActivity extends Activity {

	private static final int HAS_NEW_VERSION_MUST_UPGRADE = 2;
	private static final int HAS_NEW_VERSION_UN_MUST_UPGRADE = 3;
	private static final int HAS_NO_NEW_VERSION = 4;
	private static final int UPGRADE_ERROR = 5;
	/**
	 * Start of the splash in milliseconds, taken in onCreate and used by the handler to compute
	 * how long the screen has already been visible.
	 */
	private long mStartTime;
	/**
	 * Minimum visible time in ms. A result after 500 ms is delayed by 2500 ms; one after 4000 ms
	 * goes through at once.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 3000;

	/** 下载完成数量 */
	private int mDownloadCount = 0, mDownloadOverCount = 0;
	/** 最新版本号 */
	private int newVersionCode = 0;

	/**
	 * Static handle through which other code can reach mHandler. onDestroy clears it only when it
	 * still refers to this object.
	 */
	public static SplashLnActivity instance = null;

	public static final int MSG_LOGIN = 0;
	public static final int MSG_UN_LOGIN = 1;

	public static final int UPGRADE_CANCEL_OR_ERROR = 3;

	private SharedPreferences settings;
	private boolean isLogin;
	private boolean isMustUpgrade = false;

	/**
	 * Current month in yyyy-MM form. It is compared with the saved LastDownloadMonth and written
	 * back after a successful full ware sync.
	 */
	private String currentMonth = null;

	/**
	 * Bound to the Looper of the creating thread, so the activity switches below run there
	 * whichever thread sends the message.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			long loadingTime = System.currentTimeMillis() - mStartTime;

			switch (msg.what) {
			case MSG_LOGIN:// 已登录
				if (loadingTime < SPLASH_DISPLAY_LENGTH) { // 停留3秒钟
					mHandler.postDelayed(goToMainActivity,
							SPLASH_DISPLAY_LENGTH - loadingTime);
				} else {
					mHandler.post(goToMainActivity);
				}
				break;
			case MSG_UN_LOGIN: // 未登录
				if (loadingTime < SPLASH_DISPLAY_LENGTH) { // 停留3秒钟
					mHandler.postDelayed(goToLoginActivity,
							SPLASH_DISPLAY_LENGTH - loadingTime);
				} else {
					mHandler.post(goToLoginActivity);
				}
				break;
			case UPGRADE_CANCEL_OR_ERROR:
				// Only this message starts initData, so the login flow waits until the update
				// check is cancelled or fails.
				initData();
			}
		}
	};

	/**
	 * Finishes the splash after launching MainActivity so it does not stay on the back stack.
	 */
	Runnable goToMainActivity = new Runnable() {

		@Override
		public void run() {
			Intent intent = new Intent(SplashLnActivity.this,
					MainActivity.class);
			SplashLnActivity.this.startActivity(intent);
			SplashLnActivity.this.finish();
		}
	};

	Runnable goToLoginActivity = new Runnable() {

		@Override
		public void run() {
			Intent intent = new Intent(SplashLnActivity.this,
					LoginActivity.class);
			SplashLnActivity.this.startActivity(intent);
			SplashLnActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash_ln);
		instance = this;
		// Taken after setContentView and before the update check; the wait during the update check
		// counts toward the minimum display time.
		mStartTime = System.currentTimeMillis();

		new UpgradeManager(this).checkUpdate(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This guard keeps a newer splash's reference in place when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
	}

	private void regToWx() {
		WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true).registerApp(
				"YOUR_WX_APP_ID");
	}

	/**
	 * Reads the login state from "settings". If it is offline, logged out, or has neither mobile
	 * nor union id saved, it goes straight to MSG_UN_LOGIN; otherwise it starts one network login.
	 */
	private void initData() {
		currentMonth = new SimpleDateFormat("yyyy-MM").format(new Date());

		settings = getSharedPreferences("settings", MODE_PRIVATE);
		isLogin = settings.getBoolean("Login_IsLogin", false);

		if (NetworkCheckUtils.isNetworkConnected()) {
			if (isLogin) {
				String mobile = settings.getString("Login_Mobile", "");
				String password = settings.getString("Login_Password",
						"");
				String unionId = settings
						.getString("Login_WxUnionId", "");
				// Mobile login is preferred when both a mobile and a union id are saved.
				if (!mobile.equals("")) {
					login(mobile, password);
				} else if (!unionId.equals("")) {
					wxLogin(unionId);
				} else {
					mHandler.sendEmptyMessage(MSG_UN_LOGIN);
				}
			} else {
				mHandler.sendEmptyMessage(MSG_UN_LOGIN);
			}
		} else {
			mHandler.sendEmptyMessage(MSG_UN_LOGIN);
		}
	}

	/**
	 * 微信登录
	 * 
	 * @param wxUnionId
	 */
	private void wxLogin(String wxUnionId) {
		String url = "https://api.example:8080/api/user/wxlogin";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("WxUnionId", wxUnionId);

		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// A missing errcode or errmsg key throws JSONException, which the catch below
					// turns into a failed login.
					Integer errCode = jsonObject.getInt("errcode");
					String errMsg = jsonObject.getString("errmsg");
					if (errCode == ApiConstant.CODE_OK) {
						String userJson = jsonObject.getString("user");
						String shopJson = jsonObject.getString("shop");
						beforeLogin(userJson, shopJson);
					} else {
						ToastUtils.showShort(errMsg);

						mHandler.sendEmptyMessage(MSG_UN_LOGIN);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort(R.string.msg_error_unknown);

					mHandler.sendEmptyMessage(MSG_UN_LOGIN);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				ToastUtils.showShort(R.string.msg_api_error_unknown);

				mHandler.sendEmptyMessage(MSG_UN_LOGIN);
			}
		});
	}

	/**
	 * 用户名和密码登录
	 * 
	 * @param mobile
	 * @param password
	 */
	private void login(String mobile, String password) {
		String url = "https://api.example:8080/api/user/login";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("Mobile", mobile);
		params.put("Password", password);
		params.put("IsEncrypt", true);

		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					Integer errCode = jsonObject.getInt("errcode");
					String errMsg = jsonObject.getString("errmsg");
					if (errCode == ApiConstant.CODE_OK) {
						String userJson = jsonObject.getString("user");
						String shopJson = jsonObject.getString("shop");
						beforeLogin(userJson, shopJson);
					} else {
						ToastUtils.showShort(errMsg);

						mHandler.sendEmptyMessage(MSG_UN_LOGIN);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort(R.string.msg_error_unknown);

					mHandler.sendEmptyMessage(MSG_UN_LOGIN);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				ToastUtils.showShort(getString(R.string.msg_api_error_unknown));

				mHandler.sendEmptyMessage(MSG_UN_LOGIN);
			}
		});
	}

	/**
	 * Stores the parsed user and shop in App, then chooses the syncs. A full sync starts when no
	 * month is saved, the month changed, or the ware table is empty. A common-ware sync always
	 * follows. For example, a new month gives two pending syncs, and the same month with stored
	 * wares gives one.
	 */
	private void beforeLogin(String userJson, String shopJson) {
		User user = GSONUtils.getObjectFromJson(userJson, User.class);
		Shop shop = GSONUtils.getObjectFromJson(shopJson, Shop.class);
		App.setUser(user);
		App.setShop(shop);

		// 初始化商品数据
		try {
			String LastDownloadMonth = settings.getString(
					"LastDownloadMonth", null);
			if (LastDownloadMonth == null) {
				syncWares();
			} else {
				if (LastDownloadMonth.equals(currentMonth)) {
					WareDao wareDao = new WareDao(SplashLnActivity.this);
					List<Ware> wareList = wareDao.searchAll();
					if (wareList == null || wareList.size() == 0) {
						syncWares();
					}
				} else {
					syncWares();
				}
			}
		} catch (SQLException e) {
			// When the ware query fails, the full sync is skipped, but the common-ware sync still
			// runs and later triggers MSG_LOGIN.
			e.printStackTrace();
		}

		// Counted before the call so that a completion can never push the finished count past the
		// started count for this sync.
		mDownloadCount++;
		SyncWareDataUtil.syncCommonWares(SplashLnActivity.this,
				new SyncWareDataUtil.SyncHandler() {

					@Override
					public void onSuccess() {
						checkDownloadOver();
					}

					@Override
					public void onFailed(String errorMsg) {
						checkDownloadOver();
					}

				});

	}

	/**
	 * Registers one pending sync before the download starts. Success records currentMonth; success
	 * and failure both count as finished, so a failed download still lets login proceed.
	 */
	private void syncWares() {
		mDownloadCount++;
		SyncWareDataUtil.syncWares(SplashLnActivity.this, new SyncWareDataUtil.SyncHandler() {

			@Override
			public void onSuccess() {
				SharedPreferences.Editor edit = settings.edit();
				edit.putString("LastDownloadMonth", currentMonth);
				edit.commit();
				checkDownloadOver();
			}

			@Override
			public void onFailed(String errorMsg) {
				checkDownloadOver();
			}
		});
	}

	/**
	 * Each sync callback calls this once. Equality of the two counters, such as 2 of 2 after both
	 * syncs report, sends MSG_LOGIN.
	 */
	private void checkDownloadOver() {
		mDownloadOverCount++;
		if (mDownloadOverCount == mDownloadCount) {
			mHandler.sendEmptyMessage(MSG_LOGIN);
		}
	}
}
