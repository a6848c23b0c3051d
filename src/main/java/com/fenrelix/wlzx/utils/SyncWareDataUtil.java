/*
 * Replaces local SQLite tables with data from the server. Each sync method sends a GET with one id
 * from App and passes a SyncResponseHandler subclass whose save writes its tables. The shared
 * handler first checks errcode, then lets save store the data, and ends by calling either
 * onSuccess or onFailed on the caller's SyncHandler. The two syncs are independent requests, so
 * callers that need both wait for two callbacks.
 */
package com.fenrelix.wlzx.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.dao.CommonWareDao;
import com.fenrelix.wlzx.dao.WareDao;
import com.fenrelix.wlzx.dao.WareTypeDao;
import com.fenrelix.wlzx.models.CommonWare;
import com.fenrelix.wlzx.models.Ware;
import com.fenrelix.wlzx.models.WareType;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.List;

/**
 * 同步商品、分类及常用商品数据. The handler is always called back later, on the calling thread's
 * looper, never from inside the sync call.
 */
public class SyncWareDataUtil {

    /**
     * Replaces the local wares and ware types with the ones of the current user's supplier.
     */
    public static void syncWares(final Context context, final SyncHandler handler) {
        String url = "https://shop-api.example:8080/api/getwares";
        RequestParams params = new RequestParams();
        // A current user must already be set on App, because its id is read here.
        params.put("userId", App.getCurrentUser().getId());
        new AsyncHttpClient().get(url, params, new SyncResponseHandler(context, handler) {
            @Override
            void save(JSONObject jsonObject) throws JSONException, SQLException {
                // Both lists are parsed before any table is cleared, so malformed JSON leaves the
                // local data as it was.
                List<Ware> wareList = GSONUtils.getListFromJson(jsonObject.getString("wares"), Ware[].class);
                List<WareType> wareTypeList = GSONUtils.getListFromJson(jsonObject.getString("waretypes"), WareType[].class);

                WareDao wareDao = new WareDao(context);
                // Rows are cleared first and then created one at a time; an SQLException partway
                // through leaves the table partly filled and reports onFailed.
                wareDao.clearWare();
                for (Ware ware : wareList) wareDao.create(ware);

                WareTypeDao wareTypeDao = new WareTypeDao(context);
                wareTypeDao.clearWareType();
                for (WareType wareType : wareTypeList) wareTypeDao.create(wareType);

                // Set only after both tables are written, so a failed save leaves the flag as it
                // was.
                App.setHasSyncedWares(true);
            }
        });
    }

    /**
     * Replaces the local common wares with the ones of the current shop.
     */
    public static void syncCommonWares(final Context context, final SyncHandler handler) {
        String url = ApiConstant.API_BASE_URL + "/getcommonwares";
        RequestParams params = new RequestParams();
        // App must hold a shop by now, because its id is read here.
        params.put("shopId", App.getShop().getShopId());
        new AsyncHttpClient().get(url, params, new SyncResponseHandler(context, handler) {
            @Override
            void save(JSONObject jsonObject) throws JSONException, SQLException {
                // Parsed before the clear, as in syncWares, so bad JSON leaves the old rows in
                // place.
                List<CommonWare> commonWareList = GSONUtils.getListFromJson(jsonObject.getString("commonwares"), CommonWare[].class);

                CommonWareDao commonWareDao = new CommonWareDao(context);
                commonWareDao.clearCommonWare();
                for (CommonWare commonWare : commonWareList) commonWareDao.create(commonWare);
            }
        });
    }

    /**
     * Checks errcode, lets save() store the answer, and tells the handler how it went.
     */
    private abstract static class SyncResponseHandler extends TextHttpResponseHandler {
        private Context mContext;
        private SyncHandler mHandler;

        SyncResponseHandler(Context context, SyncHandler handler) {
            mContext = context;
            mHandler = handler;
        }

        abstract void save(JSONObject jsonObject) throws JSONException, SQLException;

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Any response text from the server is ignored here; the handler only gets the generic
            // message.
            mHandler.onFailed(mContext.getString(R.string.msg_api_error_unknown));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                int errcode = jsonObject.getInt("errcode");
                // errmsg is read before errcode is checked, so an OK answer without errmsg fails
                // as a JSONException and reports msg_error_unknown.
                String errmsg = jsonObject.getString("errmsg");
                if (errcode != ApiConstant.CODE_OK) {
                    mHandler.onFailed(errmsg);
                    return;
                }
                save(jsonObject);
            } catch (JSONException | SQLException e) {
                e.printStackTrace();
                mHandler.onFailed(mContext.getString(R.string.msg_error_unknown));
                return;
            }
            // Placed after the try, so it runs only when save returned normally, and an exception
            // thrown inside onSuccess is not turned into onFailed.
            mHandler.onSuccess();
        }
    }

    public interface SyncHandler {
        void onSuccess();

        void onFailed(String error);
    }
}
