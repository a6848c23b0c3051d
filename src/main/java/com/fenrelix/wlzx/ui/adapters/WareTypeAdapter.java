/*
 * Lists ware types with a child count beside each and a highlight on one selected row. The counts
 * come from a second list that must match the type list position for position. setSelected only
 * records the index, so the caller must refresh the list to redraw the highlight.
 */
package com.fenrelix.wlzx.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.models.WareType;

import java.util.List;

/**
 * Root ware types of the type picker. The selected row is drawn with selector_choose_eara_ite,
 * the others gray, as NewOrderFragment.changeItemBackground paints them.
 */
public class WareTypeAdapter extends BaseAdapter {
    private List<WareType> mTypeList;
    /**
     * Read at the same index as mTypeList; it must be at least as long, or getView throws for the
     * last rows.
     */
    private List<Integer> mChildCounts;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is highlighted until the caller picks another.
     */
    private int mSelected = 0;

    public WareTypeAdapter(List<WareType> typeList, List<Integer> childCounts, Context context) {
        this.mTypeList = typeList;
        this.mChildCounts = childCounts;
        inflater = LayoutInflater.from(context);
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * Does not redraw; call notifyDataSetChanged after it.
     */
    public void setSelected(int selected) {
        mSelected = selected;
    }

    @Override
    public int getCount() {
        return mTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_ware_type, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mTypeList.get(position).getName().trim());
        // Zero shows an empty count, not "0"; for example 3 children show "3" and none shows
        // nothing.
        int count = mChildCounts.get(position);
        holder.tvCount.setText(count > 0 ? "" + count : "");
        // Both branches set a background, because a recycled row may still carry the highlight
        // from the row it drew before.
        if (position == mSelected) {
            convertView.setBackgroundResource(R.drawable.selector_choose_eara_ite);
        } else {
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.gray));
        }
        return convertView;
    }

    private final class ViewHolder {
        public TextView tvName;
        public TextView tvCount;
    }
}
