/*
 * Shows cart items grouped by sub-type in an expandable list: group i is mSubTypeList entry i and
 * its children are the items in mWareList entry i, so both lists must have the same length and
 * order. Group rows show the type's name and count; child rows show name, weight, spec, unit,
 * description and a play icon when the item has a voice description. Group and child ids are all
 * 0, and children cannot be selected.
 */
package com.fenrelix.wlzx.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.models.ShoppingCartItem;

import java.util.List;
import java.util.Map;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class WareExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Indexed in parallel with mSubTypeList; getChildrenCount reads the inner list at the same
     * group position.
     */
    List<List<ShoppingCartItem>> mWareList;
    /**
     * Each map supplies a "name" and a "count" string for one group row.
     */
    List<Map<String, String>> mSubTypeList;
    private Context mContext;
    private LayoutInflater mFatherInflater, mSonInflater;

    public WareExpandListAdapter(Context context, List<List<ShoppingCartItem>> wareList,
                                 List<Map<String, String>> subTypeList) {
        super();
        this.mContext = context;
        this.mWareList = wareList;
        this.mSubTypeList = subTypeList;
        mFatherInflater = LayoutInflater.from(mContext);
        mSonInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getGroupCount() {
        return mSubTypeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if mWareList has fewer entries than mSubTypeList, because the group count comes
        // from mSubTypeList.
        return mWareList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSubTypeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<ShoppingCartItem> list = mWareList.get(groupPosition);
        return list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0, which matches hasStableIds returning false; positions, not ids, identify
        // rows.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Map<String, String> map = mSubTypeList.get(groupPosition);
        TypeViewHolder holder;
        // New group rows are inflated and cached in a TypeViewHolder, and reused rows take it from
        // the tag.
        if (convertView == null) {
            convertView = mFatherInflater.inflate(R.layout.list_item_type_count, null);
            holder = new TypeViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder) convertView.getTag();
        }

        // The name is trimmed and joined to the count by four spaces, e.g. " Fruit " with count
        // "3" shows "Fruit    3". "name" must be present or trim throws, and a missing count
        // prints as "null".
        holder.tvName.setText(map.get("name").trim() + "    " + map.get("count"));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Uses getChild, so an out-of-range childPosition throws from the inner list.
        final ShoppingCartItem item = (ShoppingCartItem) getChild(groupPosition, childPosition);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mSonInflater.inflate(R.layout.list_item_ware_count, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvWeight = (TextView) convertView.findViewById(R.id.tv_weight);
            holder.tvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.imgPlay = (MaterialIconView) convertView.findViewById(R.id.img_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches so a reused row does not keep the icon of an earlier
        // item.
        if(!TextUtils.isEmpty(item.getDescriptionVoice())) {
            holder.imgPlay.setVisibility(View.VISIBLE);
        } else {
            holder.imgPlay.setVisibility(View.GONE);
        }

        holder.tvName.setText(item.getWareName());
        holder.tvWeight.setText(item.getWeight());
        holder.tvStandard.setText(item.getStandard());
        holder.tvUnit.setText(item.getOrgUnit());
        holder.tvRemark.setText(item.getDescription());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes child rows non-selectable, so taps on them do not register as
        // child clicks.
        return false;
    }

    /**
     * Caches a child row's views; it is kept apart from TypeViewHolder because group and child
     * rows use different layouts.
     */
    private final class ViewHolder {
        public TextView tvName;
        public TextView tvWeight;
        public TextView tvStandard;
        public TextView tvUnit;
        public TextView tvRemark;
        public MaterialIconView imgPlay;
    }

    private final class TypeViewHolder {
        public TextView tvName;
        public TextView tvCount;
    }
}
