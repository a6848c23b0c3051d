/*
 * Turns a list of order maps into rows of list_item_history_orders, filling order number, delivery
 * date, submit time, product count and status. Inflated rows are reused through a ViewHolder kept
 * in the view's tag, so the child views are looked up once per inflated row and only their text
 * changes on later binds.
 */
package com.fenrelix.wlzx.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.utils.CommonUtils;

import java.util.List;
import java.util.Map;

public class HistoryOrderAdapter extends BaseAdapter implements ListAdapter {
    /**
     * The caller's list is kept by reference, so its changes show after notifyDataSetChanged.
     */
    private List<Map<String, Object>> dataList;
    private Context mContext;
    private LayoutInflater inflater;

    public HistoryOrderAdapter(List<Map<String, Object>> datas, Context mContext) {
        super();
        this.dataList = datas;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an order when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Map<String, Object> order = dataList.get(position);
        ViewHolder holder;

        // A null convertView means a new row must be inflated and its holder stored in the tag;
        // otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_history_orders, null);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.tvDeliveryDate = (TextView) convertView.findViewById(R.id.tv_delivery_date);
            holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.tvProductCount = (TextView) convertView.findViewById(R.id.tv_product_count);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing key or null value leaves the TextView as it was, so a reused row keeps the
        // text it showed for an earlier order.
        if (order.containsKey("OrderNo")) {
            if (order.get("OrderNo") != null)
                holder.tvOrderNo.setText(order.get("OrderNo").toString());
        }
        if (order.containsKey("DeliveryDate")) {
            if (order.get("DeliveryDate") != null)
                holder.tvDeliveryDate.setText(order.get("DeliveryDate").toString());
        }
        if (order.containsKey("SubmitDate")) {
            if (order.get("SubmitDate") != null)
                holder.tvOrderTime.setText(order.get("SubmitDate").toString());
        }
        if (order.containsKey("ProductCount")) {
            if (order.get("ProductCount") != null)
                holder.tvProductCount.setText(CommonUtils.trimPointAndZero(order.get("ProductCount").toString()));
        }
        if (order.containsKey("Status")) {
            if (order.get("Status") != null)
                holder.tvStatus.setText(order.get("Status").toString());
        }


        return convertView;
    }

    /**
     * Caches the row's TextViews so rebinding a reused row needs no findViewById calls.
     */
    private final class ViewHolder {
        public TextView tvOrderNo;
        public TextView tvDeliveryDate;
        public TextView tvOrderTime;
        public TextView tvProductCount;
        public TextView tvStatus;

    }
}
