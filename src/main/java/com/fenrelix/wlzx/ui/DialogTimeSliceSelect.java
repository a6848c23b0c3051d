/*
 * Provides a drop-down popup for picking a date range. Tapping either text field opens a
 * DatePickerDialog preset to today, and the chosen date is written into that field as
 * year/month/day. The search button passes both texts to the SearchHandler given at construction
 * and closes the popup, but only when neither field is empty. showPopupWindow toggles the popup
 * under an anchor view.
 */
package com.fenrelix.wlzx.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.utils.ToastUtils;

import java.util.Calendar;

public class DialogTimeSliceSelect extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * Receives the range when search succeeds, as the raw field text rather than parsed dates.
     */
    private SearchHandler handler;
    private EditText mTxtStart;
    private EditText mTxtEnd;
    /**
     * Builds the content view once. Both fields and the button send their clicks to onClick, which
     * tells them apart by view id.
     */
    public DialogTimeSliceSelect(Context context,SearchHandler handler) {
        this.context=context;
        this.handler=handler;
        View contentView= LayoutInflater.from(context).inflate(R.layout.dialog_time_slice_select,null);
        mTxtStart=(EditText)contentView.findViewById(R.id.txt_start_time);
        mTxtEnd=(EditText)contentView.findViewById(R.id.txt_end_time);
        Button btnSearch=(Button)contentView.findViewById(R.id.btn_search);

        mTxtStart.setOnClickListener(this);
        mTxtEnd.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the fields can take input, and outside-touchable with a background set
        // below so that a tap outside the popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setAnimationStyle(R.style.AnimationPreview);
    }

    /**
     * Works as a toggle: calling it while the popup is shown dismisses the popup instead of
     * showing it again.
     */
    public void showPopupWindow(View view){
        if(!isShowing()){
            int[] location=new int[2];
            view.getLocationOnScreen(location);
            showAsDropDown(view);
        }else{
            dismiss();
        }
    }


    public void hidePopupWindow(){
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_start_time:
                // Each open starts at the current date, not at the date already in the field.
                Calendar startCalendar=Calendar.getInstance();
                DatePickerDialog startDialog=new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1: monthOfYear 2 and
                        // dayOfMonth 5 give ".../3/5", with no zero padding.
                        mTxtStart.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                    }
                },startCalendar.get(Calendar.YEAR),startCalendar.get(Calendar.MONTH),startCalendar.get(Calendar.DAY_OF_MONTH));
                startDialog.show();
                break;
            case R.id.txt_end_time:
                Calendar endCalendar=Calendar.getInstance();
                DatePickerDialog endDialog=new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Same format as the start field, so both strings reach the handler in
                        // matching form.
                        mTxtEnd.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                    }
                },endCalendar.get(Calendar.YEAR),endCalendar.get(Calendar.MONTH),endCalendar.get(Calendar.DAY_OF_MONTH));
                endDialog.show();
                break;
            case R.id.btn_search:
                search(handler);
                break;
        }
    }

    private void search(SearchHandler handler){
        String start=mTxtStart.getText().toString();
        String end=mTxtEnd.getText().toString();
        // Only emptiness is checked; TextUtils.isEmpty treats null and "" alike, and a start later
        // than the end is still passed on.
        if(TextUtils.isEmpty(start)){
            ToastUtils.showShort("开始时间不能为空");
        }else if(TextUtils.isEmpty(end)){
            ToastUtils.showShort("结束时间不能为空");
        }else{
            // The handler runs before the popup closes, so it sees the popup still showing.
            handler.onSearch(start,end);
            hidePopupWindow();
        }
    }

    public interface SearchHandler{
        void onSearch(String start,String end);
    }
}
