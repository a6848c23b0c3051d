/*
 * Searches wares as the user types and opens an order screen for the chosen one. Each text change
 * in mTxtSearch shows or hides the clear button and calls refreshSearchResult. For non-blank text
 * that method queries WareDao and replaces dataList; for blank text it clears it. It then installs
 * a new WareContentAdapter and item click listener on mLvSearch. Tapping an item passes that Ware
 * to SingleWareOrderActivity as a Serializable extra under the key "ware". The clear button
 * empties the field, which in turn triggers a refresh with empty text.
 */
package com.fenrelix.wlzx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.dao.WareDao;
import com.fenrelix.wlzx.models.Ware;
import com.fenrelix.wlzx.ui.adapters.WareContentAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索物资界面
 */
public class SearchWareActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.img_delete)
    TextView mImgDelete;
    @InjectView(R.id.lv_search)
    ListView mLvSearch;
    @InjectView(R.id.txt_search)
    EditText mTxtSearch;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    private String searchText = null;
    private WareContentAdapter mWareContentAdapter = null;
    /**
     * Current results, cleared or replaced on every text change. The click listener reads it by
     * position, so it must stay the same list the current adapter was built with.
     */
    private List<Ware> dataList = new ArrayList<Ware>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search_ware);
        ButterKnife.inject(this);
    }

    @Override
    public void getData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until the first refresh; after that, notifying it redraws the
        // current rows when the screen comes back into view.
        if (mWareContentAdapter != null) {
            mWareContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showContent() {
        // Keeps the soft keyboard shown on this screen so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mImgDelete.setOnClickListener(this);
        mTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Example: typing one character gives length 1 and shows the clear button;
                // deleting the last one gives length 0 and hides it.
                if (s.length() > 0) {
                    mImgDelete.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    mImgDelete.setVisibility(View.GONE);
                }

                // Runs on every change, including the setText("") from the clear button, so each
                // keystroke causes a database query.
                refreshSearchResult(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 根据文本框的内容查询数据库结果,并进行列表点击反应
     *
     * @param searchText 搜索的文本
     */
    private void refreshSearchResult(String searchText) {

        try {
            // Whitespace-only text clears the list instead of querying; when the text is not
            // blank, it is passed to searchByText untrimmed.
            if (TextUtils.isEmpty(searchText.trim())) {
                dataList.clear();
            } else {
                WareDao wareDao = new WareDao(this);
                // dataList is replaced by the DAO's list rather than filled, so a new adapter is
                // built below around the new list.
                dataList = wareDao.searchByText(searchText);
            }
            mWareContentAdapter = new WareContentAdapter(dataList, this);
            mLvSearch.setAdapter(mWareContentAdapter);
            // Set again on each refresh; it reads dataList at click time, which matches the
            // adapter created just above.
            mLvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    Ware ware = dataList.get(position);

                    Intent intent = new Intent(SearchWareActivity.this, SingleWareOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ware", ware);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            mTxtSearch.clearFocus();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only img_delete is registered with this listener. Clearing the text fires the watcher,
        // which hides the button and empties the list.
        switch (v.getId()) {
            case R.id.img_delete: {
                mTxtSearch.setText("");
            }
            break;
        }
    }
}
