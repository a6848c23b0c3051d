/*
 * Shows the names of a list of ware types as list_item_ware_type rows by position, reusing rows
 * through a ViewHolder kept as the view's tag. Nothing here filters by parent; the rows are
 * exactly the list the caller passes, kept by reference.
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
 * Child ware types of the root picked in the type picker; row 0 is NewOrderFragment's "all" entry.
 */
public class SubWareTypeAdapter extends BaseAdapter {
    private List<WareType> mTypeList;
    private LayoutInflater inflater;

    public SubWareTypeAdapter(List<WareType> typeList, Context context) {
        this.mTypeList = typeList;
        inflater = LayoutInflater.from(context);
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Names are trimmed for display only; a null name throws here, so every entry, including
        // row 0, needs a name.
        holder.tvName.setText(mTypeList.get(position).getName().trim());
        return convertView;
    }

    private final class ViewHolder {
        public TextView tvName;
    }
}
