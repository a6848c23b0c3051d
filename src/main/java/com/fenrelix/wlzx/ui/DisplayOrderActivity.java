/*
 * Shows one order: a toolbar with a fixed label, a status line built from the "statue" intent
 * extra, an extra-order button, and a list of ShoppingCartItem rows. setContentView inflates the
 * layout and binds the view fields, and showContent then configures them, so binding has to happen
 * before showContent runs. The inner MyAdapter reads the activity's productList directly.
 * onDestroy clears the bound fields.
 */
package com.fenrelix.wlzx.ui;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.models.ShoppingCartItem;
import com.fenrelix.wlzx.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DisplayOrderActivity extends BaseActivity {
    @InjectView(R.id.tv_statue)
    TextView mTvStatue;
    @InjectView(R.id.btn_additional)
    Button mBtnAdditional;
    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.lv_ware)
    ListView mLvWare;
    private MyAdapter myAdapter;

    /**
     * MyAdapter's getCount, getItem and getView all read this list, so its contents decide which
     * rows are shown.
     */
    private List<ShoppingCartItem> productList = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_display_order);
        ButterKnife.inject(this);
    }

    @Override
    public void getData() {

    }

    @Override
    public void showContent() {
        mToolbarTitle.setText("订单号");
        setSupportActionBar(mToolbar);
        // The visible title comes from mToolbarTitle, so the action bar's own title is turned off.
        // The up arrow reports android.R.id.home to onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myAdapter = new MyAdapter(this);
        mLvWare.setAdapter(myAdapter);

        // With no "statue" extra the value is null. The constant-first equals below then returns
        // false instead of throwing, and string concatenation makes the status read "订单null".
        String statue = getIntent().getStringExtra("statue");
        mTvStatue.setText("订单"+statue);
        // The button is only ever made visible here; for any other status it keeps the visibility
        // the layout gives it.
        if ("审核".equals(statue)){
            mBtnAdditional.setVisibility(View.VISIBLE);
        }

        mBtnAdditional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("补单功能暂未实现，敬请期待！");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {

            // The up arrow closes this screen; every other item goes to the superclass, and its
            // answer is returned.
            case android.R.id.home: {

                finish();
                break;
            }

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields through the injector's reset, after the superclass teardown.
        ButterKnife.reset(this);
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
            return productList.size();
        }

        @Override
        public Object getItem(int position) {
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ShoppingCartItem item = productList.get(position);

            final ViewHolder holder;
            // A new row is inflated and its two TextViews are cached in a ViewHolder stored as the
            // tag. A recycled row reuses that holder, so findViewById runs once per row view
            // rather than once per bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item_display_ware, null);

                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(item.getWareName());
            // Concatenating with an empty string turns the weight into a String before setText,
            // whatever type getWeight returns.
            holder.tvCount.setText(""+item.getWeight());
            return convertView;
        }


        private final class ViewHolder {
            public TextView tvName;
            public TextView tvCount;

        }
    }
}
