/*
 * Collects an order from the local shopping cart and submits it to a server, with optional voice
 * notes for delivery time, requirements and single items. getData reads the cart, grouped by
 * parent ware type, into parallel lists for the expandable list, keeps a running item total and
 * creates a random order id that names the recordings. showContent fills the form and wires the
 * listeners. Submission is a chain of asynchronous steps: doCommit builds the order details,
 * uploadVoice sends the delivery-time recording, then the requirement recording, then the item
 * recordings, and commit posts the JSON order with the returned paths. Each failure branch of the
 * chain clears isCommit and, once the progress dialog is showing, cancels it.
 */
package com.fenrelix.wlzx.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.dao.ShoppingCartItemDao;
import com.fenrelix.wlzx.models.AppOrderDetail;
import com.fenrelix.wlzx.models.Shop;
import com.fenrelix.wlzx.models.ShoppingCartItem;
import com.fenrelix.wlzx.models.User;
import com.fenrelix.wlzx.ui.adapters.WareExpandListAdapter;
import com.fenrelix.wlzx.utils.AudioRecorder2Mp3Util;
import com.fenrelix.wlzx.utils.CommonUtils;
import com.fenrelix.wlzx.utils.ConvertAudio;
import com.fenrelix.wlzx.utils.FileUtils;
import com.fenrelix.wlzx.utils.GSONUtils;
import com.fenrelix.wlzx.utils.NoDoubleClickListener;
import com.fenrelix.wlzx.utils.ShoppingCartUtils;
import com.fenrelix.wlzx.utils.ToastUtils;

import java.io.File;
import java.nio.charset.UnsupportedCharsetException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmOrderActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.txt_date)
    EditText mTxtDate;
    @InjectView(R.id.btn_time_record)
    Button mBtnTimeRecord;
    @InjectView(R.id.txt_time)
    EditText mTxtTime;
    @InjectView(R.id.btn_require_record)
    Button mBtnRequireRecord;
    @InjectView(R.id.txt_require)
    EditText mTxtRequire;
    @InjectView(R.id.btn_commit)
    Button mBtnCommit;
    @InjectView(R.id.elv_order)
    ExpandableListView mElvOrder;

    @InjectView(R.id.img_time_delete)
    TextView mImgTimeDelete;
    @InjectView(R.id.lyt_time_audio)
    RelativeLayout mLytTimeAudio;
    @InjectView(R.id.img_require_delete)
    TextView mImgRequireDelete;
    @InjectView(R.id.lyt_require_audio)
    RelativeLayout mLytRequireAudio;
    @InjectView(R.id.lyt_time_play)
    LinearLayout mLytTimePlay;
    @InjectView(R.id.lyt_require_play)
    LinearLayout mLytRequirePlay;
    @InjectView(R.id.tv_count)
    TextView mTvCount;

    /**
     * One progress dialog is shared by the whole submit chain: doCommit shows it, and whichever
     * step ends the chain cancels it.
     */
    ProgressDialog mDialog;
    private Shop mShop;
    /**
     * Base path of the delivery-time recording, or empty when there is none. startRecord sets it
     * without an extension, and stopRecord then adds ".mp3" or ".raw" depending on the conversion
     * outcome, so later steps test the suffix.
     */
    private String timeRecordName = "";
    private String requireRecordName = "";
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private boolean isPlaying = false;
    /**
     * These prefixes serve two purposes: they are the type keys that startRecord, stopRecord and
     * deleteRecord compare with equals, and they begin the file names. For example, the time
     * recording becomes "<storage>/wlzx/records/time_<order id>" plus an extension.
     */
    private String PRE_TIME_RECORD = "time_";
    private String PRE_REQUIRE_RECORD = "require_";
    /**
     * Set once in getData; both recording file names end with it.
     */
    private String myOrderId = "";
    private String fileUrl = "https://orders.example:8080/api/upload";
    private String postUrl = "https://orders.example:8080/api/setapporders";
    /**
     * Number of cart items across all groups, summed in getData and shown in mTvCount.
     */
    private int sum = 0;

    /**
     * The three lists are filled in the same order, one entry per parent type, so index g of
     * distinctTypeList, wareList and typeList all describe group g of the expandable list.
     */
    List<ShoppingCartItem> distinctTypeList;
    List<List<ShoppingCartItem>> wareList;
    List<AppOrderDetail> orderDetailList;
    List<Map<String, String>> typeList;
    List<String> tjRootNames = new ArrayList<>();
    List<Integer> tjRootCounts = new ArrayList<>();
    /**
     * Recorder utilities for the two voice fields, created in startRecord. stopRecord hands them
     * to the converter, and onDestroy closes whichever ones were created.
     */
    private AudioRecorder2Mp3Util timeRecorderUtil = null;
    private AudioRecorder2Mp3Util requireRecorderUtil = null;
    /**
     * True while a recording is being converted. While either flag is set, both leaving the screen
     * and submitting are refused.
     */
    private boolean isTimeConverting = false;
    private boolean isRequireConverting = false;
    /**
     * Guards against a second submission while the chain is running. doCommit sets it, and every
     * end of the chain, success or failure, clears it.
     */
    private boolean isCommit = false;
    private String TAG = "FirmOrderActivity";
    /**
     * Time of the last accepted menu submit, used for the two-second debounce in
     * onOptionsItemSelected.
     */
    private long lastClickCommitMenuTime = 0;

    @Override
    public void setContentView() {
        // The layout must be set before inject, because the injector's required-view lookups fail
        // on a window that has no content.
        setContentView(R.layout.activity_commit_order);
        ButterKnife.inject(this);
    }

    @Override
    public void getData() {
        // Builds the grouped cart data. For each distinct parent type, it loads that type's items
        // into wareList and adds a name/count map to typeList. For example, groups of 3 and 2
        // items give counts "3" and "2" and a sum of 5. A SQLException is only logged, which
        // leaves whatever lists were built up to that point.
        mShop = App.getShop();
        orderDetailList = new ArrayList<>();
        distinctTypeList = new ArrayList<>();
        wareList = new ArrayList<>();
        typeList = new ArrayList<>();
        try {
            ShoppingCartItemDao shoppingCartItemDao = new ShoppingCartItemDao(this);
            // If this query throws, distinctTypeList keeps the empty list assigned above, and the
            // expandable list shows no groups.
            distinctTypeList = shoppingCartItemDao.searchGroupByParentWareTypeId();
            Log.i(TAG, "------" + distinctTypeList.size());
            for (ShoppingCartItem item : distinctTypeList) {
                List<ShoppingCartItem> list = shoppingCartItemDao.searchByParentTypeId(item.getParentTypeID());
                wareList.add(list);

                Map<String, String> map = new HashMap<>();
                int count = list.size();
                map.put("name", item.getParentTypeName());
                map.put("count", count + "");
                sum += count;
                typeList.add(map);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Recordings made on this screen are named after this id, which is also how deleteRecord
        // and commitSuccessful find the files again.
        myOrderId = UUID.randomUUID().toString();
    }

    @Override
    public void showContent() {
        // Keeps the soft keyboard hidden when the screen opens, even though the form contains
        // EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialog = new ProgressDialog(FirmOrderActivity.this);
        mToolbarTitle.setText("订单提交");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTvCount.setText(sum + "");
        // The default delivery date comes from CommonUtils.getNextDate, formatted as yyyy-MM-dd,
        // which is the same shape onDateSet produces when the user picks a date.
        mTxtDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(CommonUtils.getNextDate()));
        mTxtDate.setOnClickListener(this);
        // Delivery time and requirement text are prefilled from the shop and sent as typed in
        // commit.
        mTxtTime.setText(mShop.getDeliveryTime());
        mTxtRequire.setText(mShop.getDeliveryRequired());
        mBtnTimeRecord.setOnClickListener(this);
        mBtnRequireRecord.setOnClickListener(this);

        // The button is debounced by NoDoubleClickListener, and the menu item has its own
        // two-second check; both paths end in doCommit, whose isCommit flag is the last guard.
        mBtnCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                doCommit();
            }
        });

        //显示已选的菜品名称及用量
        WareExpandListAdapter myAdapter = new WareExpandListAdapter(FirmOrderActivity.this, wareList, typeList);
        mElvOrder.setAdapter(myAdapter);
        // Returning false keeps the list's default expand and collapse behaviour on a group tap.
        mElvOrder.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });

        //语音
        mLytTimePlay.setOnClickListener(this);
        mLytRequirePlay.setOnClickListener(this);
        mImgTimeDelete.setOnClickListener(this);
        mImgRequireDelete.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commit, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving is refused while a recording is converting. Otherwise, both recordings
                // are deleted before the screen finishes, so an abandoned order leaves no voice
                // files behind.
                if (isTimeConverting || isRequireConverting) {
                    ToastUtils.showShort("录音正在转码，请稍候");
                } else {
                    deleteRecord(PRE_TIME_RECORD);
                    deleteRecord(PRE_REQUIRE_RECORD);
                    this.finish();
                }
                break;
            case R.id.menu_commit:
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // For example, taps at 10000 ms and 11500 ms are only 1500 ms apart, so the second
                // tap just shows a toast. The timestamp is updated only when a tap is accepted, so
                // the window runs from the last accepted tap.
                if (currentTime - lastClickCommitMenuTime > 2000) {
                    lastClickCommitMenuTime = currentTime;
                    doCommit();
                } else {
                    ToastUtils.showShort("订单正在提交！");
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Starts the submit chain. isCommit is set before anything else, so a repeated call only shows
     * a toast. If a conversion is running, the flag is reset without the dialog ever being shown.
     * Otherwise a non-cancelable dialog is shown, and the details are rebuilt from the whole cart
     * as returned by ShoppingCartUtils, not from the wareList loaded at startup. The chain then
     * continues in uploadVoice.
     */
    private void doCommit() {
        if (isCommit) {
            ToastUtils.showShort("订单正在提交！");
        } else {
            isCommit = true;
            if (!isTimeConverting && !isRequireConverting) {
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setMessage(getString(R.string.msg_data_transfer)); // 设置进度条的提示信息
                mDialog.setIndeterminate(false);  // 设置进度条是明确的
                mDialog.setCancelable(false);
                mDialog.show();

                List<ShoppingCartItem> shoppingCartItemList = ShoppingCartUtils.getAllSCItems(FirmOrderActivity.this);
                if (shoppingCartItemList == null) {
                    ToastUtils.showShort("获取选中菜品有误，请稍后再试");
                    isCommit = false;
                    mDialog.cancel();
                } else {
                    // Cleared first, so a retry after a failed submit does not duplicate the
                    // details.
                    orderDetailList.clear();
                    for (int i = 0; i < shoppingCartItemList.size(); i++) {
                        ShoppingCartItem shoppingCartItem = shoppingCartItemList.get(i);
                        AppOrderDetail orderDetail = new AppOrderDetail();
                        orderDetail.setAppOrderID("");
                        orderDetail.setWareID(shoppingCartItem.getWareID());
                        orderDetail.setWareName(shoppingCartItem.getWareName());
                        orderDetail.setStandard(shoppingCartItem.getStandard());
                        orderDetail.setWeight(shoppingCartItem.getWeight());
                        orderDetail.setOrgUnit(shoppingCartItem.getOrgUnit());
                        orderDetail.setDescription(shoppingCartItem.getDescription());
                        // The local path is kept so the file can be uploaded and later deleted.
                        // The server path starts empty and is filled in by uploadDetailVoices.
                        orderDetail.setLocalDescriptionVoice(shoppingCartItem.getDescriptionVoice());
                        orderDetail.setDescriptionVoice("");
                        // CPos is the 1-based position of the item in the cart list; the third
                        // item gets "3".
                        orderDetail.setCPos((i + 1) + "");
                        orderDetailList.add(orderDetail);
                    }
                    uploadVoice();
                }
            } else {
                ToastUtils.showShort("录音正在转码，请稍候");
                isCommit = false;
            }
        }

    }

    /**
     * Final link of the chain. It runs only after every voice upload has stored its server path in
     * DeliveryTimeVoice, DescriptionVoice and the details. It posts the map as a UTF-8 JSON body.
     * The order counts as accepted only when errcode equals CODE_OK; any other code shows errmsg.
     * The finally block cancels the dialog and clears isCommit whether or not the reply parsed.
     */
    private void commit() {
        //提交数据
        User user = App.getCurrentUser();
        Map<String, Object> map = new HashMap<>();
        map.put("MainAppOrderId", "");
        map.put("MainAppOrderNo", "");
        map.put("AppOrderNo", "");
        map.put("AppOrderType", ApiConstant.ORDER_TYPE_MAIN);
        map.put("AppStatus", ApiConstant.ORDER_STATUS_UNHANDLE);

        map.put("AppUserID", user.getId());
        map.put("AppUserRealName", user.getRealName());
        map.put("AppUserMobile", user.getMobile());
        map.put("AppUserWx", user.getWxNickName());

        map.put("ShopId", mShop.getShopId());
        map.put("DeliveryDate", mTxtDate.getText().toString());
        map.put("DeliveryTime", mTxtTime.getText().toString());
        // Both voice fields stay "" when the matching recording was absent and its upload was
        // skipped.
        map.put("DeliveryTimeVoice", DeliveryTimeVoice);
        map.put("Description", mTxtRequire.getText().toString());
        map.put("DescriptionVoice", DescriptionVoice);
        map.put("details", orderDetailList);

        // details is serialized from the AppOrderDetail objects as they are at this point,
        // including each server voice path.
        String jsonStr = GSONUtils.toJson(map);
        Log.i(TAG, jsonStr);
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            HttpEntity entity = new StringEntity(jsonStr, "utf-8");
            client.post(FirmOrderActivity.this, postUrl, entity, "", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtils.showShort("提交失败，" + responseString);
                    mDialog.cancel();
                    isCommit = false;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        Integer errcode = jsonObject.getInt("errcode");
                        String errmsg = jsonObject.getString("errmsg");
                        if (errcode == ApiConstant.CODE_OK) {
                            ToastUtils.showShort("提交成功");
                            commitSuccessful();
                        } else {
                            ToastUtils.showShort(errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(R.string.msg_error_unknown);
                    }finally {
                        mDialog.cancel();
                        isCommit = false;
                    }
                }

            });

        } catch (UnsupportedCharsetException e) {
            // If the entity cannot be built, no request is sent, so the dialog and flag are reset
            // here instead of in a callback.
            mDialog.cancel();
            isCommit = false;
            e.printStackTrace();
        }
    }

    /**
     * Runs only after the server accepts the order. It empties the cart, refreshes the cart count,
     * deletes the local voice file of each detail and both form recordings, marks the app data as
     * changed and closes the screen.
     */
    private void commitSuccessful() {
        //清空数据
        ShoppingCartUtils.clearSC(FirmOrderActivity.this);
        ShoppingCartUtils.refreshSCCount(this);
        //删除语音文件
        for (AppOrderDetail orderDetail : orderDetailList) {
            FileUtils.deleteFile(orderDetail.getLocalDescriptionVoice());
        }
        FileUtils.deleteFile(timeRecordName);
        FileUtils.deleteFile(requireRecordName);
        App.setIsChanged(true);
        finish();
    }

    private void startRecord(final String type) {
        // Does nothing unless CommonUtils reports external storage. The recorder is given the base
        // name plus ".raw" and ".mp3". For example, a requirement note records to
        // ".../wlzx/records/require_<id>.raw", and stopRecord later sets the final suffix.
        if (CommonUtils.isExitsSdcard()) {
            // 创建文件夹
            String path = Environment.getExternalStorageDirectory() + "/wlzx/records/";
            File recordDir = new File(path);
            if (!recordDir.exists()) {
                recordDir.mkdirs();
            }

            if (type.equals(PRE_TIME_RECORD)) {
                timeRecordName = path + type + myOrderId;
                timeRecorderUtil = new AudioRecorder2Mp3Util(null, timeRecordName + ".raw", timeRecordName + ".mp3");
                timeRecorderUtil.cleanFile(3);
                timeRecorderUtil.startRecording();
            } else if (type.equals(PRE_REQUIRE_RECORD)) {
                requireRecordName = path + type + myOrderId;
                requireRecorderUtil = new AudioRecorder2Mp3Util(null, requireRecordName + ".raw", requireRecordName + ".mp3");
                requireRecorderUtil.cleanFile(3);
                requireRecorderUtil.startRecording();
            }

            // The dialog is not cancelable, so the only way out is the stop button, which calls
            // stopRecord with the same type.
            AlertDialog.Builder builder = new AlertDialog.Builder(FirmOrderActivity.this);
            builder.setMessage(getString(R.string.recording)).setNegativeButton(getString(R.string.stop_record), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    stopRecord(type);
                    dialog.dismiss();
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * Marks the conversion as running and disables the record button, then ConvertAudio reports
     * one of three outcomes. On success the name gets ".mp3". On failure it gets ".raw", so the
     * upload step tries covertRaw2Mp3 again later. With no permission the name is cleared and the
     * player row is hidden. Every outcome re-enables the button and clears the converting flag,
     * which unblocks submit and back navigation.
     */
    private void stopRecord(final String type) {
        if (type.equals(PRE_TIME_RECORD)) {
            isTimeConverting = true;
            mBtnTimeRecord.setText("转码中");
            mBtnTimeRecord.setEnabled(false);

            ConvertAudio.convert(timeRecorderUtil, new ConvertAudio.ConvertHandler() {
                @Override
                public void onSuccessHandle() {
                    timeRecordName = timeRecordName + ".mp3";
                    mBtnTimeRecord.setText("录音");
                    mBtnTimeRecord.setEnabled(true);
                    mLytTimeAudio.setVisibility(View.VISIBLE);

                    isTimeConverting = false;
                }

                @Override
                public void onFailedHandle() {
                    timeRecordName = timeRecordName + ".raw";
                    mBtnTimeRecord.setText("录音");
                    mBtnTimeRecord.setEnabled(true);
                    mLytTimeAudio.setVisibility(View.VISIBLE);

                    isTimeConverting = false;
                }

                @Override
                public void onNoPermissionHandle() {
                    ToastUtils.showShort("录音文件为空，请检查是否屏蔽录音权限!");
                    timeRecordName = "";
                    mBtnTimeRecord.setText("录音");
                    mBtnTimeRecord.setEnabled(true);
                    mLytTimeAudio.setVisibility(View.GONE);

                    isTimeConverting = false;
                }
            });


        } else if (type.equals(PRE_REQUIRE_RECORD)) {
            isRequireConverting = true;
            mBtnRequireRecord.setText("转码中");
            mBtnRequireRecord.setEnabled(false);

            ConvertAudio.convert(requireRecorderUtil, new ConvertAudio.ConvertHandler() {

                @Override
                public void onSuccessHandle() {
                    requireRecordName = requireRecordName + ".mp3";
                    mBtnRequireRecord.setText("录音");
                    mBtnRequireRecord.setEnabled(true);
                    mLytRequireAudio.setVisibility(View.VISIBLE);

                    isRequireConverting = false;

                }

                @Override
                public void onFailedHandle() {
                    requireRecordName = requireRecordName + ".raw";
                    mBtnRequireRecord.setText("录音");
                    mBtnRequireRecord.setEnabled(true);
                    mLytRequireAudio.setVisibility(View.VISIBLE);

                    isRequireConverting = false;
                }

                @Override
                public void onNoPermissionHandle() {
                    ToastUtils.showShort("录音文件为空，请检查是否屏蔽录音权限!");
                    requireRecordName = "";
                    mBtnRequireRecord.setText("录音");
                    mBtnRequireRecord.setEnabled(true);
                    mLytRequireAudio.setVisibility(View.GONE);

                    isRequireConverting = false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_date:
                // The picker opens on today's date, not on the date currently in the field.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dlg = new DatePickerDialog(FirmOrderActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String date = year + "-";
                        // Month and day are zero-padded, and monthOfYear is 0-based. For example,
                        // picking month index 2 and day 5 yields "<year>-03-05", matching the
                        // default format set in showContent.
                        date += (monthOfYear + 1) < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1);
                        date += "-";
                        date += dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth;
                        mTxtDate.setText(date);
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dlg.show();
                break;
            case R.id.btn_time_record:
                startRecord(PRE_TIME_RECORD);
                break;
            case R.id.img_time_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("是否确认删除语音？")
                        .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteRecord(PRE_TIME_RECORD);
                            }
                        }).setNegativeButton(getString(R.string.btn_cancel), null).show();
                break;
            case R.id.lyt_time_play:
                File timeRecordFile = new File(timeRecordName);
                // Plays only when the file exists and no other playback is running. isPlaying is
                // set here and cleared by playRecord's completion listener or error path.
                if (timeRecordFile.exists() && !isPlaying) {
                    isPlaying = true;
                    playRecord(timeRecordName);
                }
                break;
            case R.id.btn_require_record:
                startRecord(PRE_REQUIRE_RECORD);
                break;
            case R.id.img_require_delete:
                AlertDialog.Builder builderRequireDelete = new AlertDialog.Builder(this);
                builderRequireDelete.setMessage("是否确认删除语音？")
                        .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteRecord(PRE_REQUIRE_RECORD);
                            }
                        }).setNegativeButton(getString(R.string.btn_cancel), null).show();
                break;
            case R.id.lyt_require_play:
                File requireRecordFile = new File(requireRecordName);
                if (requireRecordFile.exists() && !isPlaying) {
                    isPlaying = true;
                    playRecord(requireRecordName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The name and player row are cleared only when FileUtils.deleteFile reports success;
     * otherwise both stay as they were.
     */
    private void deleteRecord(String type) {
        if (type.equals(PRE_TIME_RECORD)) {
            if (FileUtils.deleteFile(timeRecordName)) {
                timeRecordName = "";
                mLytTimeAudio.setVisibility(View.GONE);
            }
        } else if (type.equals(PRE_REQUIRE_RECORD)) {
            if (FileUtils.deleteFile(requireRecordName)) {
                requireRecordName = "";
                mLytRequireAudio.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a non-cancelable dialog for the length of playback, then reuses the single
     * MediaPlayer: it stops any current playback, resets, sets the source and prepares
     * synchronously before starting. The completion listener closes the dialog and clears
     * isPlaying, and any exception does the same, so the flag cannot stay set after an error in
     * this block.
     */
    private void playRecord(String name) {
        // 创建进度条
        final ProgressDialog mProgressDialog = new ProgressDialog(FirmOrderActivity.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getString(R.string.msg_playing)); // 设置进度条的提示信息
        mProgressDialog.setIndeterminate(false);  // 设置进度条是否是明确的
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(name);
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlaying = false;
                    mProgressDialog.cancel();
                }
            });
        } catch (Exception e) {
            isPlaying = false;
            mProgressDialog.cancel();
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        if (timeRecorderUtil != null) {
            timeRecorderUtil.close();
        }

        if (requireRecorderUtil != null) {
            requireRecorderUtil.close();
        }
        mMediaPlayer.release();
    }

    /**
     * Cuts the name at its last dot to get the prefix: "/d/time_x.raw" becomes "/d/time_x". It
     * then tries to convert prefix.raw into prefix.mp3 with a new util. It returns the ".mp3" path
     * on success and the unchanged input otherwise, so the caller then uploads the raw file.
     * Callers pass only names ending in ".raw", so a dot is always present.
     */
    private String covertRaw2Mp3(String recordName) {
        String prefix = recordName.substring(0, recordName.lastIndexOf("."));
        AudioRecorder2Mp3Util util = new AudioRecorder2Mp3Util(null, prefix + ".raw", prefix + ".mp3");
        if (util.stopRecordingAndConvertFile()) {
            util.close();
            recordName = prefix + ".mp3";
        } else {
            util.close();
        }

        return recordName;
    }

    /**
     * First link after doCommit. Uploads run one after another: the time recording, then the
     * requirement recording, then the item recordings. Each next step starts only from the
     * previous step's success callback, and an empty name skips its step.
     */
    private void uploadVoice() {
        if (!TextUtils.isEmpty(timeRecordName)) {
            if (timeRecordName.endsWith(".raw")) {
                timeRecordName = covertRaw2Mp3(timeRecordName);
            }

            File timeVoice = new File(timeRecordName);
            FileUtils.uploadFile(fileUrl, timeVoice, new FileUtils.OneFileHandler() {
                @Override
                public void handle(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Integer errcode = jsonObject.getInt("errcode");
                        String errmsg = jsonObject.getString("errmsg");
                        if (errcode == ApiConstant.CODE_OK) {
                            // The server path returned for the file is kept for commit's
                            // DeliveryTimeVoice field.
                            DeliveryTimeVoice = jsonObject.getString("path");
                            if (!TextUtils.isEmpty(requireRecordName)) {
                                uploadRequireVoice();
                            } else {
                                uploadDetailVoices();
                            }
                        } else {
                            ToastUtils.showShort(errmsg);
                            mDialog.cancel();
                            isCommit = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(R.string.msg_error_json);
                        mDialog.cancel();
                        isCommit = false;
                    }
                }
            });
        } else if (!TextUtils.isEmpty(requireRecordName)) {
            uploadRequireVoice();
        } else {
            uploadDetailVoices();
        }
    }

    String DeliveryTimeVoice = "";
    String DescriptionVoice = "";

    /**
     * Same pattern as the time upload. It is reached only when requireRecordName is non-empty, and
     * on success it stores the path for commit's DescriptionVoice before moving on to the items.
     */
    private void uploadRequireVoice() {
        if (requireRecordName.endsWith(".raw")) {
            requireRecordName = covertRaw2Mp3(requireRecordName);
        }

        File requireVoice = new File(requireRecordName);
        FileUtils.uploadFile(fileUrl, requireVoice, new FileUtils.OneFileHandler() {
            @Override
            public void handle(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Integer errcode = jsonObject.getInt("errcode");
                    String errmsg = jsonObject.getString("errmsg");
                    if (errcode == ApiConstant.CODE_OK) {
                        DescriptionVoice = jsonObject.getString("path");
                        uploadDetailVoices();
                    } else {
                        ToastUtils.showShort(errmsg);
                        isCommit = false;
                        mDialog.cancel();
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(R.string.msg_error_json);
                    mDialog.cancel();
                    isCommit = false;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gathers the files of details that have a local voice, while indexes maps each position in
     * files back into orderDetailList. For example, with voices on details 1 and 3, files is [f1,
     * f3] and indexes is [1, 3], so results[1]'s path goes to detail 3. results[i] is matched to
     * files[i] by position.
     */
    private void uploadDetailVoices() {
        int len = orderDetailList.size();
        if (len > 0) {
            List<File> files = new ArrayList<>();
            final List<Integer> indexes = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                AppOrderDetail detail = orderDetailList.get(i);
                String localDescriptionVoice = detail.getLocalDescriptionVoice();
                if (!TextUtils.isEmpty(localDescriptionVoice)) {
                    indexes.add(i);
                    if (localDescriptionVoice.endsWith(".raw")) {
                        localDescriptionVoice = covertRaw2Mp3(localDescriptionVoice);
                    }
                    File voice = new File(localDescriptionVoice);
                    files.add(voice);
                }
            }

            // No item has a voice, so the chain skips the upload and posts the order directly.
            if (files.size() == 0) {
                commit();
            } else {
                FileUtils.uploadFiles(new FileUtils.MultiFilesHandler() {
                    @Override
                    public void handle(Object[] results) {
                        List<Integer> errList = new ArrayList<Integer>();
                        for (int i = 0; i < results.length; i++) {
                            try {
                                JSONObject jsonObject = new JSONObject(results[i].toString());
                                Integer errcode = jsonObject.getInt("errcode");
                                String errmsg = jsonObject.getString("errmsg");
                                if (errcode == ApiConstant.CODE_OK) {
                                    Integer index = indexes.get(i);
                                    orderDetailList.get(index).setDescriptionVoice(jsonObject.getString("path"));
                                } else {
                                    errList.add(i);
                                }
                            } catch (JSONException e) {
                                // A parse error cancels the dialog at once, but the loop goes on
                                // checking the other results before the errList check below.
                                e.printStackTrace();
                                errList.add(i);
                                ToastUtils.showShort(R.string.msg_error_json);
                                mDialog.cancel();
                                isCommit = false;
                            }
                        }
                        // The order is posted only if every item upload succeeded. Any failure
                        // stops the whole submission, and a retry rebuilds the details in doCommit
                        // and uploads them all again.
                        if (errList.size() == 0) {
                            commit();
                        } else {
                            ToastUtils.showShort(R.string.msg_file_upload_error);
                            mDialog.cancel();
                            isCommit = false;
                        }
                    }
                }, fileUrl, files);
            }

        } else {
            // An empty detail list still reaches commit, which posts the order with no details.
            commit();
        }
    }
}
