/*
 * Renders wares as rows with photo, name, spec and unit, plus plus and minus controls that edit
 * the ware's shopping cart item through ShoppingCartUtils. Each bind looks up the cart item by
 * ware id, and the quantity and minus control are shown only when that item exists. Plus creates
 * an item with weight "1", taking the parent type from WareTypeDao, or adds one to the weight;
 * minus subtracts one, or deletes the item when the weight is exactly 1. Each click calls
 * notifyDataSetChanged, so rows are rebound and read the cart again.
 */
package com.fenrelix.wlzx.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.dao.WareTypeDao;
import com.fenrelix.wlzx.models.ShoppingCartItem;
import com.fenrelix.wlzx.models.Ware;
import com.fenrelix.wlzx.models.WareType;
import com.fenrelix.wlzx.utils.DoubleUtil;
import com.fenrelix.wlzx.utils.ShoppingCartUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class WareContentAdapter extends BaseAdapter implements ListAdapter {
    /**
     * Held by reference; list changes show after notifyDataSetChanged.
     */
    private List<Ware> wareList;
    private Context mContext;
    private LayoutInflater inflater;

    public WareContentAdapter(List<Ware> datas, Context mContext) {
        super();
        this.wareList = datas;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return wareList.size();
    }

    @Override
    public Object getItem(int position) {
        return wareList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Ware ware = wareList.get(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // New rows are inflated once and their views cached in a tag holder for reuse.
            convertView = inflater.inflate(R.layout.list_item_ware_content, null);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_product_icon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_order_product_title);
            holder.tvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);

            holder.imgOrderSub = (MaterialIconView) convertView.findViewById(R.id.img_order_sub);
            holder.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.imgOrderAdd = (MaterialIconView) convertView.findViewById(R.id.img_order_add);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imgOrderAdd.setVisibility(View.VISIBLE);

        // Wares with an empty name get no binding or click listeners at all. A recycled row is
        // cleared below to what a new row shows, so it keeps no previous ware's content or
        // listeners.
        if (!TextUtils.isEmpty(ware.getName())) {
            holder.tvTitle.setText(ware.getName());

            if (TextUtils.isEmpty(ware.getPhoto())) {
                holder.imgIcon.setImageResource(R.drawable.noimg);
            } else {
                // The photo path is appended directly to the shop's supplier URL with no separator
                // added, so the two must join into a valid address.
                String imageUrl = App.getShop().getSupplierUrl() + ware.getPhoto();
                Picasso.with(mContext).load(imageUrl).into(holder.imgIcon);
            }

            holder.tvStandard.setText(ware.getStandard());
            holder.tvUnit.setText(ware.getOrgUnit());
            // Captured as final, so both listeners act on the item found at this bind; each rebind
            // installs fresh listeners with a fresh lookup.
            final ShoppingCartItem shoppingCartItem = ShoppingCartUtils.getSCItemByWareID(mContext, ware.getId());
            if (shoppingCartItem != null) {
                isShow(holder, View.VISIBLE);
                // Weight and unit are joined without a space, e.g. weight "2.0" and unit "box"
                // show "2.0box".
                holder.tvOrderNum.setText(shoppingCartItem.getWeight() + shoppingCartItem.getOrgUnit());
            } else {
                isShow(holder, View.GONE);
            }

            // The minus control is visible only when shoppingCartItem is non-null, since isShow
            // hides it otherwise.
            holder.imgOrderSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    double num = 0.0; //当前商品的数量
                    // An empty weight counts as 0, which falls through both branches and leaves
                    // the cart unchanged.
                    if (shoppingCartItem.getWeight().length() == 0) {
                        num = 0.0;
                    } else {
                        num = Double.parseDouble(shoppingCartItem.getWeight());
                    }
                    // Worked cases: 2.5 becomes 1.5 and is saved, exactly 1 removes the item, and
                    // a weight between 0 and 1 such as 0.5 is left as it is.
                    if (num > 1) {
                        double tmp = DoubleUtil.doubleSub(num, 1);
                        shoppingCartItem.setWeight(tmp + "");
                        ShoppingCartUtils.updateSCItem(mContext, shoppingCartItem);
                    } else if (num == 1) {
                        ShoppingCartUtils.deleteSCItemByWareId(mContext, ware.getId());
                        // The count refresh runs only when an item is added or removed, not when
                        // only a weight changes.
                        ShoppingCartUtils.refreshSCCount(mContext);
                    }
                    notifyDataSetChanged();
                }
            });
            holder.imgOrderAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (shoppingCartItem != null) {
                        // An existing weight is parsed and increased by one, e.g. "1" becomes 2.0
                        // and is stored as "2.0".
                        double num = Double.parseDouble(shoppingCartItem.getWeight()); //当前商品的数量
                        double tmp = DoubleUtil.doubleAdd(num, 1);
                        shoppingCartItem.setWeight(tmp + "");
                        ShoppingCartUtils.updateSCItem(mContext, shoppingCartItem);
                    } else {
                        // Stay empty when the ware's type has no parent in WareTypeDao.
                        String parentTypeID = "";
                        String parentTypeName = "";
                        String parentTypeCode = "";
                        try {
                            WareTypeDao wareTypeDao = new WareTypeDao(mContext);
                            WareType parentType = wareTypeDao.searchParentByChildId(ware.getWareTypeID());
                            if (parentType != null) {
                                parentTypeID = parentType.getId();
                                parentTypeName = parentType.getName();
                                parentTypeCode = parentType.getCode();
                            }
                            // A new cart item gets a random UUID as its id and weight "1".
                            ShoppingCartItem newItem = new ShoppingCartItem(
                                    UUID.randomUUID().toString(),
                                    ware.getWareTypeID(),
                                    ware.getId(),
                                    ware.getName(),
                                    ware.getPhoto(),
                                    ware.getStandard(),
                                    ware.getOrgUnit(),
                                    "1",
                                    "",
                                    "",
                                    parentTypeID,
                                    parentTypeName,
                                    parentTypeCode,
                                    ware.getCode());
                            ShoppingCartUtils.addSCItem(mContext, newItem);
                            ShoppingCartUtils.refreshSCCount(mContext);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    notifyDataSetChanged();
                }
            });

        } else {
            holder.tvTitle.setText("");
            holder.imgIcon.setImageResource(R.drawable.noimg);
            holder.tvStandard.setText("");
            holder.tvUnit.setText("");
            isShow(holder, View.GONE);
            holder.imgOrderSub.setOnClickListener(null);
            holder.imgOrderAdd.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Keeps the quantity text and minus control in step, both shown or both hidden.
     */
    private void isShow(ViewHolder holder, int visibility) {
        holder.tvOrderNum.setVisibility(visibility);
        holder.imgOrderSub.setVisibility(visibility);
    }

    private final class ViewHolder {
        public ImageView imgIcon;
        public TextView tvTitle;
        public TextView tvStandard;
        public TextView tvUnit;

        public MaterialIconView imgOrderSub;
        public TextView tvOrderNum;
        public MaterialIconView imgOrderAdd;
    }
}
