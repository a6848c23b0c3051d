/*
 * Lets the user set an order quantity, a text remark and an optional voice note for one ware, then
 * writes the result to the shopping cart when leaving. getData builds the working ShoppingCartItem
 * and seeds sum, mUnit and rcdName from it; showContent and initView read that item, so they
 * depend on getData having run first. Recording goes through AudioRecorder2Mp3Util and
 * ConvertAudio, with isConverting blocking exit until conversion ends and rcdName tracking the
 * current voice file path. The toolbar home button and the back key both route to saveSCItem,
 * which adds or updates the item when the quantity is positive and otherwise discards a newly made
 * recording.
 */
package com.fenrelix.wlzx.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;
import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.dao.WareTypeDao;
import com.fenrelix.wlzx.models.ShoppingCartItem;
import com.fenrelix.wlzx.models.Ware;
import com.fenrelix.wlzx.models.WareType;
import com.fenrelix.wlzx.utils.AudioRecorder2Mp3Util;
import com.fenrelix.wlzx.utils.CommonUtils;
import com.fenrelix.wlzx.utils.ConvertAudio;
import com.fenrelix.wlzx.utils.DoubleUtil;
import com.fenrelix.wlzx.utils.FileUtils;
import com.fenrelix.wlzx.utils.ShoppingCartUtils;
import com.fenrelix.wlzx.utils.ToastUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.UUID;

/**
 * 商品下单界面
 */
public class SingleWareOrderActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.img_ware)
    ImageView mImgWare;
    @InjectView(R.id.tv_unit)
    TextView mTvUnit;
    @InjectView(R.id.img_order_sub)
    ImageView mImgOrderSub;
    @InjectView(R.id.tv_order_num)
    EditText mTvOrderNum;
    @InjectView(R.id.img_order_add)
    ImageView mImgOrderAdd;
    @InjectView(R.id.btn_record)
    Button mBtnRecord;
    @InjectView(R.id.txt_remark)
    EditText mTxtRemark;
    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.img_delete)
    TextView mImgDelete;
    @InjectView(R.id.lyt_record)
    RelativeLayout mLytRecord;
    @InjectView(R.id.lyt_record_play)
    LinearLayout mLytRecordPlay;
    @InjectView(R.id.tv_standard)
    TextView mTvStandard;

    /**
     * Quantity loaded from the item's weight in getData and re-read from the edit text on each +/-
     * click, so it can lag behind typed input; saveSCItem parses the edit text instead.
     */
    private double sum = 0;
    /**
     * Path of the voice note. startRecord sets it to the record directory plus the item id with no
     * extension, and stopRecord's callbacks append ".mp3" or ".raw", or clear it when the
     * recording was empty. Empty means no note.
     */
    private String rcdName = "";
    /**
     * Set before playback and cleared on completion or failure, so taps on the play area while a
     * note plays are ignored.
     */
    private boolean isPlaying = false;
    private ShoppingCartItem mShoppingCartItem;
    private String TAG = "SingleWareOrderActivity";
    /**
     * True only when getData had to build a new item; it makes saveSCItem add rather than update.
     */
    private boolean isAdd = false;
    private String imageUrl = "";
    private MediaPlayer mMediaPlayer;
    /**
     * Unit text removed from the quantity text in getNumFromSumEdit before parsing.
     */
    private String mUnit = "";
    private AudioRecorder2Mp3Util recorderUtil = null;
    /**
     * Set in stopRecord and cleared in endConvert; while true, saveSCItem refuses to save.
     */
    private boolean isConverting = false;    //是否正在转码语音

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_single_ware_order);
        ButterKnife.inject(this);
    }

    /**
     * Resolves the item in this order: the "shoppingCartItem" extra, then the cart entry whose
     * ware id matches the "ware" extra, then a fresh item with weight "0" and a random UUID id.
     * imageUrl comes from whichever source supplied the item.
     */
    @Override
    public void getData() {
        Intent intent = getIntent();
        // Entry comes with either a cart item or a ware. If neither extra is present, ware is
        // null and the next line throws.
        mShoppingCartItem = (ShoppingCartItem) intent.getSerializableExtra("shoppingCartItem");
        if(mShoppingCartItem == null){
            Ware ware = (Ware) getIntent().getSerializableExtra("ware");
            imageUrl = ware.getPhoto();
            mShoppingCartItem = ShoppingCartUtils.getSCItemByWareID(this,ware.getId());
            if(mShoppingCartItem == null){
                String description = ShoppingCartUtils.getDescriptionByWareIdInCommonWares(this,ware.getId());
                try {
                    WareTypeDao wareTypeDao = new WareTypeDao(this);
                    WareType parentType = wareTypeDao.searchParentByChildId(ware.getWareTypeID());
                    // With no parent ware type found, the parent type fields stay empty, as
                    // WareContentAdapter leaves them. A SQLException leaves mShoppingCartItem null
                    // and the getWeight call after the outer branch throws.
                    mShoppingCartItem = new ShoppingCartItem(UUID.randomUUID().toString(),
                            ware.getWareTypeID(), ware.getId(), ware.getName(),
                            ware.getPhoto(),ware.getStandard(), ware.getOrgUnit(), "0",
                            description, "",parentType != null ? parentType.getId() : "",
                            parentType != null ? parentType.getName() : "",
                            parentType != null ? parentType.getCode() : "",ware.getCode());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                isAdd = true;
            }
        } else {
            imageUrl = mShoppingCartItem.getPhoto();
        }
        // An empty weight leaves sum at 0, while a non-numeric weight makes parseDouble throw
        // NumberFormatException.
        if(!TextUtils.isEmpty(mShoppingCartItem.getWeight())){
            sum = Double.parseDouble(mShoppingCartItem.getWeight());
        }
        mUnit = mShoppingCartItem.getOrgUnit();
        rcdName = mShoppingCartItem.getDescriptionVoice();
    }

    @Override
    public void showContent() {
        //始终显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mToolbarTitle.setText(mShoppingCartItem.getWareName());
        setSupportActionBar(mToolbar);  //替换本身的ActionBar
        // The name is shown through mToolbarTitle, so the action bar's own title is turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //显示返回图片
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        /**
         * 初始化界面
         */
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // While a recording is still being converted nothing is saved, so the screen stays
                // open until the user leaves again.
                if (saveSCItem()) {
                    finish();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void initView() {


        mImgOrderSub.setOnClickListener(this);
        mImgOrderAdd.setOnClickListener(this);
        mBtnRecord.setOnClickListener(this);
        mImgDelete.setOnClickListener(this);
        mLytRecordPlay.setOnClickListener(this);

        // One player is created per screen and reused for every playback; onDestroy releases it.
        mMediaPlayer = new MediaPlayer();

        // Picasso loads the shop's supplier URL joined with the relative photo path; an empty path
        // shows the placeholder instead.
        if (TextUtils.isEmpty(imageUrl))
            mImgWare.setImageResource(R.drawable.noimg);
        else
            Picasso.with(this).load(App.getShop().getSupplierUrl() + imageUrl).into(mImgWare);

        mTvStandard.setText(mShoppingCartItem.getStandard());

        //语音留言备注留言
        mTxtRemark.setText(mShoppingCartItem.getDescription());
        // The play area is shown here only when the item already has a voice path; otherwise it
        // keeps the layout's visibility until a recording finishes.
        if(!TextUtils.isEmpty(mShoppingCartItem.getDescriptionVoice())){
            mLytRecord.setVisibility(View.VISIBLE);
        }
        mTvUnit.setText(mShoppingCartItem.getOrgUnit());

        // sum + "" yields Double's text form, so a weight of 3 shows as "3.0".
        mTvOrderNum.setText(sum + "");
        // Each setText inside onTextChanged runs this watcher again on the corrected text, which
        // is then checked once more.
        mTvOrderNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the point. For "1.234" the point is at index 1, so 5
                    // - 1 - 1 = 3, which is above 2, and the text is cut at index 1 + 3, giving
                    // "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        ToastUtils.showShort("只能输入两位小数");
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mTvOrderNum.setText(s);
                        mTvOrderNum.setSelection(s.length());
                    }
                }

                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mTvOrderNum.setText(s);
                    mTvOrderNum.setSelection(2);
                }

                // A leading zero not followed by "." is dropped: "05" becomes "5", "012" becomes "12".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mTvOrderNum.setText(s.subSequence(1, s.length()));
                        mTvOrderNum.setSelection(1);
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 减
            case R.id.img_order_sub:
                // Re-parses the typed text first, so the step starts from what the user typed
                // rather than from the older field value.
                sum = Double.parseDouble(getNumFromSumEdit());
                // A value below 1 is only logged and left as it is, so this button never takes the
                // quantity below zero.
                if (sum < 1) {
                    Log.e(TAG, "weight不能为负数！");
                } else {
                    double tmp = DoubleUtil.doubleSub(sum, 1);
                    mTvOrderNum.setText(tmp + "");
                    Editable ea = mTvOrderNum.getText();
                    Selection.setSelection(ea, ea.length());
                }
                mTvOrderNum.clearFocus();
                break;
            // 加
            case R.id.img_order_add:
                sum = Double.parseDouble(getNumFromSumEdit());
                double tmp = DoubleUtil.doubleAdd(sum, 1);
                mTvOrderNum.setText(tmp + "");
                Editable ea = mTvOrderNum.getText();
                Selection.setSelection(ea, ea.length());
                mTvOrderNum.clearFocus();
                break;
            //开始录音
            case R.id.btn_record:
                startRecord();
                break;
            case R.id.img_delete:
                // Deletion is confirmed first. rcdName is cleared even if the file could not be
                // deleted, while the play area is hidden only when deleteFile reports success.
                new AlertDialog.Builder(this)
                        .setMessage("是否确认删除语音？")
                        .setPositiveButton(getString(R.string.btn_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteRecord(rcdName);
                                        rcdName = "";
                                    }
                                })
                        .setNegativeButton(getString(R.string.btn_cancel), null)
                        .show();

                break;
            case R.id.lyt_record_play:
                // Only an existing file is played, and only when no playback is already running.
                File recordFile = new File(rcdName);
                if (recordFile.exists() && !isPlaying) {
                    isPlaying = true;
                    playRecord(rcdName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the quantity text ready for parseDouble: empty input becomes "0", and every
     * occurrence of the unit is removed, so "2kg" with unit "kg" gives "2".
     */
    private String getNumFromSumEdit() {
        String text = mTvOrderNum.getText().toString();
        if (TextUtils.isEmpty(text)) {
            text = "0";
        } else if (!TextUtils.isEmpty(mUnit)) {
            text = text.replace(mUnit, "");
        }

        return text;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        // recorderUtil exists only after a recording was started, and mMediaPlayer only after
        // initView, hence the null checks.
        if (recorderUtil != null) {
            recorderUtil.close();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    /**
     * 保存信息　　
     * 退出单个下单界面时调用
     *
     * @return false when nothing was saved because a recording is still being converted
     */
    private boolean saveSCItem() {
        if (isConverting) {
            ToastUtils.showShort("录音正在转码，请稍候");
            return false;
        }

        // Parses the edit text rather than sum, so typed changes are saved without a +/- click.
        final double weight = Double.parseDouble(getNumFromSumEdit());
        // A zero weight means the order was abandoned: the item is not written to the cart, and
        // any recording is deleted, unless it is the one the cart item already points at.
        if (weight > 0) {
            // weight + "" stores Double's text form, for example "2.0".
            mShoppingCartItem.setWeight(weight + "");
            mShoppingCartItem.setDescription(mTxtRemark.getText().toString());
            mShoppingCartItem.setDescriptionVoice(rcdName);
            // A new item is added and the cart count refreshed; an existing one is updated in
            // place.
            if (isAdd) {
                ShoppingCartUtils.addSCItem(this,mShoppingCartItem);
                ShoppingCartUtils.refreshSCCount(this);
            } else {
                ShoppingCartUtils.updateSCItem(this,mShoppingCartItem);
            }
        } else {//未填写数量，则表示放弃当前操作
            if (!TextUtils.equals(rcdName, mShoppingCartItem.getDescriptionVoice())) {
                deleteRecord(rcdName);
            }
            rcdName = "";
        }
        return true;
    }

    /**
     * 录音
     */
    private void startRecord() {
        // Without external storage the method does nothing and no dialog appears.
        if (CommonUtils.isExitsSdcard()) {
            String path = Environment.getExternalStorageDirectory() + "/wlzx/records/";
            File recordDir = new File(path);
            if (!recordDir.exists()) {
                recordDir.mkdirs();
            }
            // Because the base name is the item id, a new recording for the same item reuses the
            // same .raw and .mp3 paths.
            rcdName = path + mShoppingCartItem.getId();

            recorderUtil = new AudioRecorder2Mp3Util(null, rcdName + ".raw", rcdName + ".mp3");
            recorderUtil.cleanFile(3);
            recorderUtil.startRecording();

            // The dialog cannot be dismissed with back or an outside tap, so recording ends only
            // through the stop button.
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.recording))
                    .setNegativeButton(getString(R.string.stop_record), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopRecord();
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * 结束录音并转码
     */
    private void stopRecord() {
        // isConverting is set before conversion starts, so an exit attempt during conversion is
        // refused by saveSCItem.
        isConverting = true;
        startConvert();

        ConvertAudio.convert(recorderUtil, new ConvertAudio.ConvertHandler() {
            @Override
            public void onSuccessHandle() {
                // On success the .mp3 path is kept. On failure the .raw path is used instead, and
                // both cases count as a usable recording.
                rcdName = rcdName + ".mp3";
                endConvert(true);
            }

            @Override
            public void onFailedHandle() {
                rcdName = rcdName + ".raw";
                endConvert(true);
            }

            @Override
            public void onNoPermissionHandle() {
                ToastUtils.showShort("录音文件为空，请检查是否屏蔽录音权限!");
                // With rcdName cleared, saveSCItem stores no voice path for this attempt.
                rcdName = "";
                endConvert(false);
            }
        });
    }

    /**
     * Deletes the file at the given path; if deletion fails, the play area stays visible.
     */
    private void deleteRecord(String name) {
        if (FileUtils.deleteFile(name)) {
            mLytRecord.setVisibility(View.GONE);
        }
    }

    /**
     * 播放语音备注
     * @param name 文件名
     */
    private void playRecord(String name) {
        // The spinner cannot be cancelled by the user, so it covers the screen until playback
        // completes or fails.
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getString(R.string.msg_playing));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        try {
            // Stopping and resetting first returns the shared player to its idle state, so a new
            // data source can be set.
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();

            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(name);
            // prepare runs synchronously, so an unreadable file throws before start and lands in
            // the catch, which clears isPlaying and the spinner.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击 回退 按钮  生命周期在OnBackPressed之前
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Handles back here and returns false, so onBackPressed does not run, and saving
            // happens exactly once; while a recording is still being converted the screen stays.
            if (saveSCItem()) {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 录音转码开始
     */
    private void startConvert() {
        // Disabling the button stops a second recording from starting while the current one
        // converts.
        mBtnRecord.setText("转码中");
        mBtnRecord.setEnabled(false);
    }

    /**
     * 录音转码结束
     *
     * @param isRecordSuccess 是否录音成功
     */
    private void endConvert(boolean isRecordSuccess) {
        // Runs from every ConvertAudio callback, so the button and isConverting are restored
        // whatever the outcome. Only the false case, from the no-permission callback, hides the
        // play area.
        mBtnRecord.setText("录音");
        mBtnRecord.setEnabled(true);
        isConverting = false;
        if (isRecordSuccess) {
            mLytRecord.setVisibility(View.VISIBLE);
        } else {
            mLytRecord.setVisibility(View.GONE);
        }
    }
}
