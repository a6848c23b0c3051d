/*
 * Turns a list of order maps into rows of list_item_unfinished_orders, showing app order number,
 * order number, dates, a user label, product count and a status label. The user label takes the
 * first non-null of AppUserRealName, AppUserWx and AppUserMobile. AppStatus is compared with two
 * ApiConstant values to pick one of three fixed labels and a text color. Rows are reused through a
 * ViewHolder kept in the view's tag.
 */
package com.fenrelix.wlzx.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.common.ApiConstant;
import com.fenrelix.wlzx.utils.CommonUtils;

import java.util.List;
import java.util.Map;

public class UnfinishedOrderAdapter extends BaseAdapter implements ListAdapter {
    /**
     * Held by reference, so the caller's edits show after notifyDataSetChanged.
     */
    private List<Map<String, Object>> dataList;
    private Context mContext;
    private LayoutInflater inflater;

    public UnfinishedOrderAdapter(List<Map<String, Object>> datas, Context mContext) {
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
        // The position serves as the id, so ids shift when orders are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Map<String, Object> order = dataList.get(position);
        ViewHolder holder;

        // Inflates and caches the holder only for a new row; reused rows take the holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_unfinished_orders, null);
            holder.tvOrderLsno = (TextView) convertView.findViewById(R.id.tv_order_lsno);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.tvDeliveryDate = (TextView) convertView.findViewById(R.id.tv_delivery_date);
            holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.tvUser = (TextView) convertView.findViewById(R.id.tv_user);
            holder.tvProductCount = (TextView) convertView.findViewById(R.id.tv_product_count);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing key or null value leaves the field's previous text in place on a reused row.
        if (order.containsKey("AppOrderNo")) {
            if (order.get("AppOrderNo") != null)
                holder.tvOrderLsno.setText(order.get("AppOrderNo").toString());
        }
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

        // Fallback order: for example, with AppUserRealName null and AppUserWx set, the AppUserWx
        // value is shown; if all three are missing the previous text stays.
        if (order.containsKey("AppUserRealName") && order.get("AppUserRealName") != null) {
            holder.tvUser.setText(order.get("AppUserRealName").toString());
        } else if (order.containsKey("AppUserWx") && order.get("AppUserWx") != null) {
            holder.tvUser.setText(order.get("AppUserWx").toString());
        } else if (order.containsKey("AppUserMobile") && order.get("AppUserMobile") != null) {
            holder.tvUser.setText(order.get("AppUserMobile").toString());
        }
        if (order.containsKey("ProductCount")) {
            if (order.get("ProductCount") != null)
                holder.tvProductCount.setText(CommonUtils.trimPointAndZero(order.get("ProductCount").toString()));
        }
        if (order.containsKey("AppStatus")) {
            if (order.get("AppStatus") != null) {
                String value = order.get("AppStatus").toString();
                // Any non-null value other than ORDER_STATUS_UNHANDLE or ORDER_STATUS_HANDLED,
                // including an unexpected one, gets the third label in gray.
                if (value.equals(ApiConstant.ORDER_STATUS_UNHANDLE)) {
                    holder.tvStatus.setText("未处理");
                    // The color is set on every bind because a reused row may still carry the gray
                    // of an earlier status.
                    holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.primary));
                } else if (value.equals(ApiConstant.ORDER_STATUS_HANDLED)) {
                    holder.tvStatus.setText("已处理");
                    holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.primary));
                } else {
                    holder.tvStatus.setText("已撤销");
                    holder.tvStatus.setTextColor(Color.GRAY);
                }
            }
        }


        return convertView;
    }

    private final class ViewHolder {
        public TextView tvOrderLsno; //手机订单编号
        public TextView tvOrderNo; //集采订单编号
        public TextView tvDeliveryDate; //配送日期
        public TextView tvOrderTime; //下单时间
        public TextView tvUser; //用户
        public TextView tvProductCount; //商品数量
        public TextView tvStatus; //订单状态

    }
}
