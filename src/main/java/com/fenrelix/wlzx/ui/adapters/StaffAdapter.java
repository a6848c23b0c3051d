/*
 * Binds a list of users to list_item_staff rows by position. It reuses recycled rows through a
 * ViewHolder kept as the view's tag, so each row's two TextViews are looked up only once.
 */
package com.fenrelix.wlzx.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.models.User;
import com.fenrelix.wlzx.utils.CommonUtils;

import java.util.List;

/**
 * Staff rows: the real name, or the WeChat nickname when there is none, and the mobile.
 */
public class StaffAdapter extends BaseAdapter {
    private List<User> mUserList;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference; a caller that changes it must call notifyDataSetChanged for
     * the rows to follow.
     */
    public StaffAdapter(List<User> userList, Context context) {
        this.mUserList = userList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever the list is reordered or shortened.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User user = mUserList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_staff, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the real name is empty the nickname is shown instead. If that is null too, TextView
        // shows an empty line.
        holder.tvName.setText(CommonUtils.isEmpty(user.getRealName()) ? user.getWxNickName() : user.getRealName());
        holder.tvMobile.setText(user.getMobile());
        return convertView;
    }

    private final class ViewHolder {
        public TextView tvName;
        public TextView tvMobile;
    }
}
