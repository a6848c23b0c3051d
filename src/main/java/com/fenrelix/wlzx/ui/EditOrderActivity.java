/*
 * Loads one app order from the server and shows its delivery date, time, description and ware
 * lines, plus a cancel button that only shows a notice. getData reads the order number and id from
 * the intent, shows a blocking progress dialog and starts an asynchronous GET. The success
 * callback fills the EditTexts, appends the returned detail maps to the shared details list and
 * attaches a MyAdapter that renders them. The bound views, mDialog and details are shared by
 * getData, the HTTP callbacks, the adapter and onDestroy, so binding in setContentView must come
 * first, and getData must have created mDialog before onDestroy dismisses it.
 */
package com.fenrelix.wlzx.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.utils.CommonUtils;
import com.fenrelix.wlzx.utils.GSONUtils;
import com.fenrelix.wlzx.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EditOrderActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog mDialog;

    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.txt_delivery_date)
    EditText mTxtDeliveryDate;
    @InjectView(R.id.txt_delivery_time)
    EditText mTxtDeliveryTime;
    @InjectView(R.id.txt_delivery_description)
    EditText mTxtDeliveryDescription;
    @InjectView(R.id.lv_ware)
    ListView mLvWare;
    @InjectView(R.id.btn_cancel_order)
    Button mBtnCancelOrder;

    /**
     * Filled from the "apporder" JSON text by Gson into an untyped map, so any numeric values
     * arrive as Double.
     */
    private Map<String, Object> order;
    /**
     * Rows for MyAdapter. The success callback appends with addAll and never clears the list, so
     * each successful load adds its lines after those already present.
     */
    private List<Map<String, Object>> details = new ArrayList<>();

    private MyAdapter myAdapter;
    private String orderNo;
    private String id;

    @Override
    public void setContentView() {

        setContentView(R.layout.activity_edit_order);
        ButterKnife.inject(this);
    }

    @Override
    public void getData() {

        Intent i = getIntent();
        orderNo = i.getStringExtra("AppOrderNo");
        id = i.getStringExtra("Id");
        // mToolbarTitle must already be bound at this point, which the ButterKnife.inject in
        // setContentView provides.
        mToolbarTitle.setText(orderNo);

        mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage(getString(R.string.msg_data_transfer));
        mDialog.setIndeterminate(false);
        // Not cancelable, so a back press cannot close it; every callback path that gets past the
        // isDestroyed check cancels it.
        mDialog.setCancelable(false);
        mDialog.show();

        String url = "https://api.example:8080/api/getapporderdetails";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("shopId", App.getShop().getShopId());
        // Both values are sent as query parameters of the GET. App.getShop() must return a shop,
        // because its id is read without a check.
        params.put("AppOrderID", id);

        // Both callbacks update views and the dialog, which only works on the UI thread. An answer
        // that comes after onDestroy (which resets the views) is dropped.
        client.get(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                if (isDestroyed()) {
                    return;
                }
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                if (isDestroyed()) {
                    return;
                }
                try {

                    JSONObject jsonObject = new JSONObject(responseString);
                    // getInt and getString throw JSONException when the key is missing. An answer
                    // without errcode or errmsg therefore ends in the catch block, even though the
                    // errmsg value is never used.
                    Integer errcode = jsonObject.getInt("errcode");
                    jsonObject.getString("errmsg");

                    // errcode is unboxed for the comparison with ApiConstant.CODE_OK. Any other
                    // code only closes the dialog and shows the unknown API error toast.
                    if (errcode == ApiConstant.CODE_OK) {

                        String orderStr = jsonObject.getString("apporder");
                        order = GSONUtils.fromJson(orderStr, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        if (order == null) {
                            throw new JSONException("apporder is null");
                        }

                        // Each field is set only when its key exists with a non-null value;
                        // otherwise the EditText keeps its layout text.
                        if (order.containsKey("DeliveryDate") && order.get("DeliveryDate") != null) {
                            mTxtDeliveryDate.setText(order.get("DeliveryDate").toString());
                        }
                        if (order.containsKey("DeliveryTime") && order.get("DeliveryTime") != null) {
                            mTxtDeliveryTime.setText(order.get("DeliveryTime").toString());
                        }
                        if (order.containsKey("Description") && order.get("Description") != null) {
                            mTxtDeliveryDescription.setText(order.get("Description").toString());
                        }

                        // The order fields above are already on screen if this part fails, so a
                        // bad detail list still leaves the date, time and description filled in.
                        String detailsStr = jsonObject.getString("apporderdetails");
                        List<Map<String, Object>> list = GSONUtils.fromJson(detailsStr, new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                        if (list == null) {
                            throw new JSONException("apporderdetails is null");
                        }

                        // The adapter is created only after details holds the rows, and a new
                        // instance is attached on every successful load.
                        details.addAll(list);
                        myAdapter = new MyAdapter(EditOrderActivity.this);
                        mLvWare.setAdapter(myAdapter);

                        mDialog.cancel();
                    } else {

                        mDialog.cancel();
                        ToastUtils.showShort(R.string.msg_api_error_unknown);
                    }

                } catch (JSONException | JsonParseException e) {

                    e.printStackTrace();

                    mDialog.cancel();
                    // Covers JSON that will not parse, missing keys, and an order or detail list
                    // that is null or that Gson cannot read.
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }
            }
        });
    }

    @Override
    public void showContent() {

        // The toolbar becomes the action bar with its own title hidden, since mToolbarTitle shows
        // the order number set in getData.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mBtnCancelOrder.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow enabled in showContent closes the screen; other items return the
            // superclass's result.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        ButterKnife.reset(this);
        // Dismisses the progress dialog if it is still showing so it does not outlive the
        // activity; this needs mDialog to have been created in getData.
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel_order:

                // No request is sent: the button only opens a dialog with a fixed message. Its
                // positive button has a null listener, so pressing it just closes the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("如果需要修改订单,请与接单员联系。")
                        .setPositiveButton("确定", null)
                        .show();

                break;
            default:
                break;
        }
    }

    class MyAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.mContext = context;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {

            return details.size();
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private int selectedPosition = -1;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                // Inflating against parent with attachToRoot false gives the row the list's layout
                // parameters without adding it to the list; ListView attaches it itself.
                convertView = inflater.inflate(R.layout.list_item_order_detail, parent, false);
                // The ViewHolder constructor binds the six TextViews from this row. Storing the
                // holder as the tag lets recycled rows skip that lookup.
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> ware = details.get(position);

            // Name, weight and unit are only written when present. Standard and description are
            // set on every branch, so each row decides their text and visibility anew.
            if (ware.containsKey("WareName") && ware.get("WareName") != null) {
                holder.mTvName.setText(ware.get("WareName").toString());
            }
            if (ware.containsKey("Weight") && ware.get("Weight") != null) {
                // Gson yields a Double here, so a weight of 3 arrives as 3.0 and String.valueOf
                // gives "3.0" before CommonUtils.trimPointAndZero formats it.
                holder.mTvWeight.setText(CommonUtils.trimPointAndZero(String.valueOf(ware.get("Weight"))));
            }
            if (ware.containsKey("OrgUnit") && ware.get("OrgUnit") != null) {
                holder.mTvUnit.setText(ware.get("OrgUnit").toString());
            }
            if (ware.containsKey("Standard") && ware.get("Standard") != null) {
                String text = ware.get("Standard").toString();
                // A non-empty standard shows both the tv_gg label and its value. An empty string
                // or a missing key hides both, so "" leaves neither on screen.
                if (text.length() > 0) {
                    holder.mTvGg.setVisibility(View.VISIBLE);
                    holder.mTvStandard.setVisibility(View.VISIBLE);
                    holder.mTvStandard.setText(text);
                } else {
                    holder.mTvGg.setVisibility(View.GONE);
                    holder.mTvStandard.setVisibility(View.GONE);
                }
            } else {
                holder.mTvGg.setVisibility(View.GONE);
                holder.mTvStandard.setVisibility(View.GONE);
            }
            if (ware.containsKey("Description") && ware.get("Description") != null) {
                holder.mTvRemark.setText(ware.get("Description").toString());
            } else {
                // A missing or null description shows the fixed placeholder text instead of an
                // empty remark.
                holder.mTvRemark.setText("无");
            }

            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv_name)
            TextView mTvName;
            @InjectView(R.id.tv_standard)
            TextView mTvStandard;
            @InjectView(R.id.tv_weight)
            TextView mTvWeight;
            @InjectView(R.id.tv_unit)
            TextView mTvUnit;
            @InjectView(R.id.tv_remark)
            TextView mTvRemark;
            @InjectView(R.id.tv_gg)
            TextView mTvGg;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
