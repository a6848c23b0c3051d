/*
 * Adapts category data to a two-level expandable list: each group is a root name shown with its
 * count, and each child is a map whose "name" and "count" values fill two text views. The three
 * constructor lists are parallel by group index: getGroupCount uses the size of the root-name
 * list, so the count list and the child list must each have at least that many entries, or the get
 * calls throw IndexOutOfBoundsException. Both view methods reuse recycled rows through a holder
 * kept in the view tag. Every group and child reports id 0, and no child can be selected.
 */
package com.fenrelix.wlzx.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenrelix.wlzx.R;

import java.util.List;
import java.util.Map;

public class WareTypeExpandListAdapter extends BaseExpandableListAdapter {
    // 商品分类数据
    private Context mContext; // 上下文对象
    private List<String> mTjRootNames; // 根节点名称
    private List<Integer> mTjRootCounts; // 根节点数量
    /**
     * Index i holds the child rows of group i; each map is read only for its "name" and "count"
     * keys.
     */
    private List<List<Map<String, String>>> mSubTypeList; // 子节点列表
    private LayoutInflater mFatherInflater; // 根节点布局
    private LayoutInflater mSonInflater; // 子节点布局

    /**
     * The lists are stored as given, so changes the caller makes to them show up on the next
     * redraw.
     */
    public WareTypeExpandListAdapter(Context context,
                                     List<String> tjRootNames,
                                     List<Integer> tjRootCounts,
                                     List<List<Map<String, String>>> tjSubList) {
        mContext = context;
        mTjRootNames = tjRootNames;
        mTjRootCounts = tjRootCounts;
        mSubTypeList = tjSubList;
        mFatherInflater = LayoutInflater.from(mContext);
        mSonInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        return mTjRootNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's inner list directly, so a null inner list throws NullPointerException
        // instead of counting as zero children.
        return mSubTypeList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTjRootNames.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mSubTypeList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports the same id 0, and hasStableIds returns false to match.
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

    // 设置根节点布局
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A null convertView means no row can be recycled, so a new row is inflated and its holder
        // stored in the tag; a recycled row already carries its holder.
        TypeViewHolder holder;
        if (convertView == null) {
            convertView = mFatherInflater.inflate(R.layout.list_item_type_count, null);
            holder = new TypeViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder) convertView.getTag();
        }

        // Name and count share tvName, for example " Drinks " with count 12 becomes "Drinks  [12]"
        // with two spaces, while tvCount keeps what the layout set.
        holder.tvName.setText(mTjRootNames.get(groupPosition).trim() +
                "  [" + mTjRootCounts.get(groupPosition) + "]");
        return convertView;
    }

    // 设置子节点布局
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // The cast holds because getChild returns an element of mSubTypeList, whose elements are
        // typed as string maps.
        Map<String, String> map = (Map<String, String>) getChild(groupPosition, childPosition);
        TypeViewHolder holder;
        if (view == null) {
            view = mSonInflater.inflate(R.layout.list_item_type_expand, null);
            holder = new TypeViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvCount = (TextView) view.findViewById(R.id.tv_count);
            view.setTag(holder);
        } else {
            holder = (TypeViewHolder) view.getTag();
        }
        // A map without a "name" or "count" entry makes trim throw NullPointerException.
        holder.tvName.setText(map.get("name").trim());
        holder.tvCount.setText(map.get("count").trim());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Both row layouts must contain tv_name and tv_count, because the same holder type is used for
     * group rows and child rows.
     */
    private final class TypeViewHolder {
        public TextView tvName; // 商品分类名称
        public TextView tvCount; // 商品数量
    }
}
