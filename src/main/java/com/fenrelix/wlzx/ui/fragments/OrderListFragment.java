/*
 * Shows a shop's orders in two tabs, unfinished app orders and history orders, each backed by a
 * list of string-keyed maps that an adapter displays. onCreateView injects the views, then
 * showContent wires the listeners and adapters, creates the shared progress dialog and loads the
 * current month into both lists. Later loads come from a custom range search, from a month picker
 * covering the twelve months ending with the current one, or from onResume when App.isChanged() is
 * true. The isHistory field decides which endpoint a search or month pick queries. getAppOrders
 * and getOrders show mDialog and send a GET with shopId, begin and end; on a success code they
 * replace their list's contents and refresh its adapter.
 */
package com.fenrelix.wlzx.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.ui.DialogTimeSliceSelect;
import com.fenrelix.wlzx.ui.EditOrderActivity;
import com.fenrelix.wlzx.ui.adapters.HistoryOrderAdapter;
import com.fenrelix.wlzx.ui.adapters.UnfinishedOrderAdapter;
import com.fenrelix.wlzx.utils.GSONUtils;
import com.fenrelix.wlzx.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderListFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * ButterKnife.inject in onCreateView binds these view fields and ButterKnife.reset in
     * onDestroyView sets them back to null, so they are only usable between those two calls.
     */
    @InjectView(R.id.tv_unfinished)
    TextView mTvUnfinished;//未完成
    @InjectView(R.id.tv_history)
    TextView mTvHistory;//历史订单
    @InjectView(R.id.lv_unfinished)
    ListView mLvUnfinished;//未完成订单
    @InjectView(R.id.lyt_history)
    LinearLayout mLytHistory;
    @InjectView(R.id.lv_history)
    ListView mLvHistory;//历史订单
    @InjectView(R.id.line_unfinished)
    View mLineUnfinished;
    @InjectView(R.id.line_history)
    View mLineHistory;
    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.menu_title)
    ImageView mMenuTitle;
    @InjectView(R.id.tv_fragment_search)
    TextView mTvFragmentSearch;
    @InjectView(R.id.tv_month_search)
    TextView mTvMonthSearch;

    private HistoryOrderAdapter historyAdapter;//历史订单适配ADAPTER


    /**
     * DateTime format class
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private boolean isFirstClick = true;
    /**
     * Holds the selected tab: false shows the unfinished list and true shows the history list. The
     * range search and the month picker read it when they fire, to choose between getAppOrders and
     * getOrders.
     */
    private boolean isHistory = false;//是否选中历史订单
    private UnfinishedOrderAdapter unfinishedAdapter;//未完成订单适配ADAPTER
    /**
     * Both lists are handed to their adapters in showContent and are only ever cleared and
     * refilled in place, so each adapter keeps reading the same object.
     */
    private List<Map<String, Object>> unfinishList = new ArrayList<>();//未完成订单
    private List<Map<String, Object>> historyList = new ArrayList<>();//历史订单

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        // The container is still passed so the root's layout params resolve.
        View rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        ButterKnife.inject(this, rootView);

        // Must run after inject, because showContent dereferences the injected views and creates
        // mDialog, which every later load uses.
        showContent();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the unfinished list is reloaded here, for the current month. This replaces whatever
        // range the user last picked, and it can run on the first resume alongside the requests
        // showContent started.
        if (App.isChanged()) {
            getMonthOrders(new Date(), false);
        }
    }

    private void getData() {
    }

    ProgressDialog mDialog;

    /**
     * Sets up the toolbar, the tab listeners and both adapters, selects the unfinished tab, then
     * starts one request per tab for the current month.
     */
    private void showContent() {

        mToolbarTitle.setText(getString(R.string.ware_list));
        mMenuTitle.setVisibility(View.GONE);


        mTvUnfinished.setOnClickListener(this);
        mTvHistory.setOnClickListener(this);

        unfinishedAdapter = new UnfinishedOrderAdapter(unfinishList, getActivity());
        mLvUnfinished.setAdapter(unfinishedAdapter);

        mLvUnfinished.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes unfinishList directly, which matches the rows because the
                // adapter shows that same list. Orders whose AppStatus equals
                // ApiConstant.ORDER_STATUS_DELETED do nothing when tapped. Any other order opens
                // EditOrderActivity with its Id and AppOrderNo as string extras.
                Map<String, Object> order = unfinishList.get(position);
                if (!order.get("AppStatus").toString().equals(ApiConstant.ORDER_STATUS_DELETED)) {
                    Intent i = new Intent(getActivity(), EditOrderActivity.class);
                    i.putExtra("Id", order.get("Id").toString());
                    i.putExtra("AppOrderNo", order.get("AppOrderNo").toString());
                    startActivity(i);
                }

            }
        });

        // History rows get no item-click listener, so tapping them opens nothing.
        historyAdapter = new HistoryOrderAdapter(historyList, getActivity());
        mLvHistory.setAdapter(historyAdapter);


        mMenuTitle.setOnClickListener(this);
        mTvFragmentSearch.setOnClickListener(this);
        mTvMonthSearch.setOnClickListener(this);

        // A single dialog instance serves every request. Each load reconfigures it and shows it,
        // and each response path cancels it.
        mDialog = new ProgressDialog(getActivity());
        // This initial state matches the tv_unfinished branch of onClick and the default isHistory
        // value of false.
        mTvUnfinished.setTextColor(this.getResources().getColor(R.color.primary));
        mTvHistory.setTextColor(this.getResources().getColor(R.color.primary_text));

        // Listview Visiable
        mLvUnfinished.setVisibility(View.VISIBLE);
        mLvHistory.setVisibility(View.GONE);

        mLineUnfinished.setVisibility(View.VISIBLE);
        mLineHistory.setVisibility(View.GONE);

        // Loads the current month into both lists. The two requests run asynchronously and can
        // complete in either order.
        getMonthOrders(new Date(), false);
        getMonthOrders(new Date(), true);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching tabs changes only the text colors and the visibility of the list and
            // underline. No data is reloaded, so each list keeps what its last request returned.
            case R.id.tv_unfinished:
                isHistory = false;
                mTvUnfinished.setTextColor(this.getResources().getColor(R.color.primary));
                mTvHistory.setTextColor(this.getResources().getColor(R.color.primary_text));
                mLvUnfinished.setVisibility(View.VISIBLE);
                mLvHistory.setVisibility(View.GONE);

                mLineUnfinished.setVisibility(View.VISIBLE);
                mLineHistory.setVisibility(View.GONE);
                break;
            case R.id.tv_history:
                isHistory = true;
                mTvHistory.setTextColor(this.getResources().getColor(R.color.primary));
                mTvUnfinished.setTextColor(this.getResources().getColor(R.color.primary_text));
                mLvUnfinished.setVisibility(View.GONE);
                mLvHistory.setVisibility(View.VISIBLE);

                mLineUnfinished.setVisibility(View.GONE);
                mLineHistory.setVisibility(View.VISIBLE);
                break;
            // The dialog opens anchored to the search view. isHistory is read when onSearch fires,
            // so the endpoint follows the tab that is selected at that moment.
            case R.id.tv_fragment_search:

                new DialogTimeSliceSelect(getActivity(), new DialogTimeSliceSelect.SearchHandler() {
                    @Override
                    public void onSearch(String startTime, String endTime) {
                        if (!isHistory) {
                            // Slashes in the picked times become dashes, so begin and end use the
                            // same separator as the yyyy-MM-dd strings built by getMonthOrders.
                            getAppOrders(startTime.replace('/', '-'), endTime.replace('/', '-'));
                        } else {
                            getOrders(startTime.replace('/', '-'), endTime.replace('/', '-'));
                        }
                    }

                }).showPopupWindow(mTvFragmentSearch);

                break;
            case R.id.tv_month_search:
                Calendar cal = Calendar.getInstance();
                final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月");
                final String[] months = new String[12];

                // Index 0 is the current month and index 11 is eleven months back, newest first.
                // Only the year and month are formatted, so Calendar's day clamping while stepping
                // back does not change the labels.
                for (int i = 0; i < 12; ++i) {
                    months[i] = monthFormat.format(cal.getTime());
                    cal.add(Calendar.MONTH, -1);
                }

                AlertDialog monthDialog = new AlertDialog.Builder(getActivity())
                        .setItems(months, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    // Parsing a label gives the first day of that month, and
                                    // getMonthOrders widens it to the whole month. If parsing
                                    // fails, only the stack trace is printed and nothing is
                                    // loaded.
                                    Date date = monthFormat.parse(months[which]);
                                    getMonthOrders(date, isHistory);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).create();
                monthDialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Turns any date into its calendar month and queries that month. A null or false flag calls
     * getAppOrders and true calls getOrders.
     */
    private void getMonthOrders(Date date, Boolean isHistory) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        String begin = format.format(c.getTime());
        // The day is already 1, so adding a month never clamps, and stepping back one day lands on
        // the last day of the original month. A date in a 30-day month ends on day 30, February in
        // a leap year on day 29, and December rolls into January and back to day 31.
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.DATE, -1);
        if (isHistory != null && isHistory) {
            getOrders(begin, format.format(c.getTime()));
        } else {
            getAppOrders(begin, format.format(c.getTime()));
        }

    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    }


    /**
     * 获取未完成订单
     *
     * @param beginTime
     * @param endTime
     */
    private void getAppOrders(String beginTime, String endTime) {

        // The dialog is not cancelable, so the screen stays blocked until one of the four response
        // paths below calls cancel.
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage(getString(R.string.msg_data_transfer));
        mDialog.setIndeterminate(false);
        mDialog.setCancelable(false);
        mDialog.show();

        String url = "https://orders.example:8080/api/getapporders";
        AsyncHttpClient client = new AsyncHttpClient();
        // Because this is a GET, shopId from App.getShop() and the unchanged begin and end strings
        // are sent as query parameters.
        RequestParams params = new RequestParams();
        params.put("shopId", App.getShop().getShopId());
        params.put("begin", beginTime);
        params.put("end", endTime);


        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport or HTTP failure cancels the dialog and shows the generic API error.
                // The list keeps its previous contents.
                mDialog.cancel();
                ToastUtils.showShort(getString(R.string.msg_api_error_unknown));
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    Integer errcode = jsonObject.getInt("errcode");
                    jsonObject.getString("errmsg");
                    // Success requires errcode to equal ApiConstant.CODE_OK. The apporders value
                    // is read as text and parsed by GSONUtils into a list of maps keyed by field
                    // name.
                    if(errcode==ApiConstant.CODE_OK) {
                        String orderStr = jsonObject.getString("apporders");
                        List<Map<String, Object>> list = GSONUtils.fromJson(orderStr, new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                        // Filling the existing list instead of assigning a new one keeps
                        // unfinishedAdapter pointing at the displayed data. An empty array
                        // therefore empties the list on screen.
                        unfinishList.clear();
                        unfinishList.addAll(list);
                        unfinishedAdapter.notifyDataSetChanged();

                        mDialog.

                                cancel();

                    }else

                    {
                        // A non-OK errcode leaves the list unchanged and shows the generic API
                        // error.
                        mDialog.cancel();
                        ToastUtils.showShort(R.string.msg_api_error_unknown);
                    }

                } catch (JSONException e) {

                    // Malformed JSON, or a missing errcode or apporders key, ends here with the
                    // list unchanged and the generic unknown-error message instead of the API one.
                    e.printStackTrace();
                    mDialog.cancel();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }

            }

        });
    }

    /**
     * Loads history orders for beginTime to endTime. It follows getAppOrders step for step except
     * for the endpoint, the orders key read from the response, and the list and adapter it
     * refills.
     */
    private void getOrders(String beginTime, String endTime) {

        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage(getString(R.string.msg_data_transfer));
        mDialog.setIndeterminate(false);
        mDialog.setCancelable(false);
        mDialog.show();

        String url = "https://orders.example:8080/api/getorders";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("shopId", App.getShop().getShopId());
        params.put("begin", beginTime);
        params.put("end", endTime);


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
                    jsonObject.getString("errmsg");
                    if(errcode==ApiConstant.CODE_OK) {
                        // The history endpoint returns its array under orders instead of
                        // apporders.
                        String orderStr = jsonObject.getString("orders");
                        List<Map<String, Object>> list = GSONUtils.fromJson(orderStr, new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                        // This is the same in-place replacement as for the unfinished list, so
                        // historyAdapter redraws with the new rows.
                        historyList.clear();
                        historyList.addAll(list);
                        historyAdapter.notifyDataSetChanged();

                        mDialog.

                                cancel();

                    }else

                    {
                        mDialog.cancel();
                        ToastUtils.showShort(R.string.msg_api_error_unknown);
                    }

                } catch (JSONException e) {

                    // As in getAppOrders, a parse error leaves historyList untouched and shows the
                    // unknown-error message.
                    e.printStackTrace();
                    mDialog.cancel();
                    ToastUtils.showShort(R.string.msg_error_unknown);
                }

            }

        });
    }

}
