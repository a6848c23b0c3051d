/*
 * Shows the shopping cart, reloading it from ShoppingCartUtils when the view is built, on resume
 * while visible, and each time the fragment becomes visible. One list, mItems, is filled in place
 * and read by both the inner adapter and the row renderer. A row tap opens that item for editing,
 * and submit moves on to order confirmation only when the cart has items.
 */
package com.fenrelix.wlzx.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.models.ShoppingCartItem;
import com.fenrelix.wlzx.ui.FirmOrderActivity;
import com.fenrelix.wlzx.ui.SingleWareOrderActivity;
import com.fenrelix.wlzx.ui.adapters.WareExpandListAdapter;
import com.fenrelix.wlzx.utils.ShoppingCartUtils;
import com.fenrelix.wlzx.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 购物车页：列出购物车商品，点击修改，提交去确认订单
 */
public class ShoppingCartFragment extends Fragment implements View.OnClickListener {

    private ListView mLvCart;
    private TextView mTvEmpty;
    /**
     * Never replaced, only cleared and refilled, because CartAdapter and the WareExpandListAdapter
     * inside it hold this same list object.
     */
    private List<ShoppingCartItem> mItems = new ArrayList<ShoppingCartItem>();
    private CartAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        mLvCart = (ListView) rootView.findViewById(R.id.lv_cart);
        mTvEmpty = (TextView) rootView.findViewById(R.id.tv_empty);
        rootView.findViewById(R.id.btn_submit).setOnClickListener(this);

        mAdapter = new CartAdapter();
        mLvCart.setAdapter(mAdapter);
        mLvCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SingleWareOrderActivity.class);
                // The item goes to the edit screen as an extra, and refresh reloads the cart when
                // this fragment resumes.
                intent.putExtra("shoppingCartItem", mItems.get(position));
                startActivity(intent);
            }
        });
        refresh();
        return rootView;
    }

    /**
     * Reloads only while the fragment is the visible page, so a hidden page in the pager does not
     * read the cart on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            refresh();
        }
    }

    /**
     * This can be called before onCreateView; the null check on mAdapter skips the reload until
     * the views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mAdapter != null) {
            refresh();
        }
    }

    /**
     * A null result from getAllSCItems is treated as an empty cart, which shows the empty label.
     */
    private void refresh() {
        mItems.clear();
        List<ShoppingCartItem> items = ShoppingCartUtils.getAllSCItems(getActivity());
        if (items != null) {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles only the submit button, the one view given this listener.
     */
    @Override
    public void onClick(View v) {
        if (mItems.isEmpty()) {
            ToastUtils.showShort(R.string.msg_cart_empty);
        } else {
            startActivity(new Intent(getActivity(), FirmOrderActivity.class));
        }
    }

    // 购物车行：与确认订单页的商品行相同（WareExpandListAdapter的子行，list_item_ware_count）
    private class CartAdapter extends BaseAdapter {
        /**
         * Wraps the cart as the only group of a WareExpandListAdapter with no group data, so cart
         * rows are drawn exactly like that adapter's child rows.
         */
        private final WareExpandListAdapter mRows = new WareExpandListAdapter(getActivity(),
                Collections.singletonList(mItems), Collections.<Map<String, String>>emptyList());

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cart position is drawn as child position of group 0; the recycled view is
            // passed through for reuse.
            return mRows.getChildView(0, position, false, convertView, parent);
        }
    }
}
