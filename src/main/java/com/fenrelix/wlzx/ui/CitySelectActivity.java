package com.fenrelix.wlzx.ui;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.wlzx.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择省、市、区。地区数据在res/raw/regions.json：{省:{市:[区,...]}}，直辖市的市一级为“市辖区”。
 * 传入及返回的extras：province、city、district。
 */
public class CitySelectActivity extends BaseActivity {

    private TextView mTvCurrent;
    private ListView mLvRegion;
    /**
     * Parsed region tree; set to an empty object when reading or parsing fails, so the province
     * level then shows an empty list.
     */
    private JSONObject mRegions;
    /** 0：选省，1：选市，2：选区 */
    private int mLevel = 0;
    /**
     * Choices made at levels 0 and 1. They are read when listing the lower levels and are
     * overwritten when the user picks again after going back.
     */
    private String mProvince = "", mCity = "";
    private List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_city_select);
        mTvCurrent = (TextView) findViewById(R.id.tv_current);
        mLvRegion = (ListView) findViewById(R.id.lv_region);
    }

    /**
     * The current-selection line is filled only when a non-empty district was passed in, so a
     * first-time pick shows no previous choice.
     */
    @Override
    public void getData() {
        Intent intent = getIntent();
        String district = intent.getStringExtra("district");
        if (district != null && !district.isEmpty()) {
            mTvCurrent.setText(intent.getStringExtra("province") + "  "
                    + intent.getStringExtra("city") + "  " + district);
        }
        try {
            InputStream in = getResources().openRawResource(R.raw.regions);
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one token. An empty file makes next() throw, and the catch below falls back
            // to an empty tree.
            mRegions = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            mRegions = new JSONObject();
        }
    }

    @Override
    public void showContent() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.title_city_select);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        mLvRegion.setAdapter(mAdapter);
        mLvRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At levels 0 and 1 the tapped name is stored and the list moves one level down.
                // At level 2 the three names go back to the caller and the screen closes, so
                // mLevel never passes 2.
                String name = mNames.get(position);
                if (mLevel == 0) {
                    mProvince = name;
                } else if (mLevel == 1) {
                    mCity = name;
                } else {
                    Intent data = new Intent();
                    data.putExtra("province", mProvince);
                    data.putExtra("city", mCity);
                    data.putExtra("district", name);
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }
                mLevel++;
                showLevel();
            }
        });
        showLevel();
    }

    // 列出当前级别的地区名
    private void showLevel() {
        mNames.clear();
        try {
            if (mLevel == 0) {
                Iterator<String> keys = mRegions.keys();
                while (keys.hasNext()) mNames.add(keys.next());
            } else if (mLevel == 1) {
                Iterator<String> keys = mRegions.getJSONObject(mProvince).keys();
                while (keys.hasNext()) mNames.add(keys.next());
                mTvCurrent.setText(mProvince);
            } else {
                JSONArray districts = mRegions.getJSONObject(mProvince).getJSONArray(mCity);
                for (int i = 0; i < districts.length(); i++) mNames.add(districts.getString(i));
                mTvCurrent.setText(mProvince + "  " + mCity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Scrolls back to the first row so a new level does not open at the previous level's
        // scroll position.
        mAdapter.notifyDataSetChanged();
        mLvRegion.setSelection(0);
    }

    /**
     * Back steps up one level before leaving the screen. From districts it goes back to the cities
     * of the same mProvince, and from provinces it closes.
     */
    @Override
    public void onBackPressed() {
        if (mLevel > 0) {
            mLevel--;
            showLevel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen at any level with no result set, so the caller gets
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
