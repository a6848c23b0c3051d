/*
 * Shows wares on two tabs: all wares with a category picker, and frequent wares built from stored
 * CommonWare entries. Tapping either list starts SingleWareOrderActivity with the tapped Ware
 * under "ware". onCreateView injects views, then getData loads both ware lists, showContent wires
 * clicks and adapters, and initTypeList builds the category tree and sets isPrepared. A category
 * choice flows from the root list to the child list and into refreshWareList, which replaces
 * wareList and rebinds mLvWare. onResume and setUserVisibleHint reload everything once when the
 * App sync flag is set, then refresh the adapter of the tab on show.
 */
package com.fenrelix.wlzx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenrelix.wlzx.App;
import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.dao.CommonWareDao;
import com.fenrelix.wlzx.dao.WareDao;
import com.fenrelix.wlzx.dao.WareTypeDao;
import com.fenrelix.wlzx.models.CommonWare;
import com.fenrelix.wlzx.models.Ware;
import com.fenrelix.wlzx.models.WareType;
import com.fenrelix.wlzx.ui.SearchWareActivity;
import com.fenrelix.wlzx.ui.SingleWareOrderActivity;
import com.fenrelix.wlzx.ui.adapters.SubWareTypeAdapter;
import com.fenrelix.wlzx.ui.adapters.WareContentAdapter;
import com.fenrelix.wlzx.ui.adapters.WareTypeAdapter;
import com.fenrelix.wlzx.utils.ShoppingCartUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewOrderFragment extends Fragment implements View.OnClickListener{

    @InjectView(R.id.tv_all_category)
    TextView       mTvAllCategory;
    @InjectView(R.id.tv_frequent)
    TextView       mTvFrequent;
    @InjectView(R.id.line_all_category)
    View           mLineAllCategory;
    @InjectView(R.id.line_frequent)
    View           mLineFrequent;
    @InjectView(R.id.lv_ware)
    ListView       mLvWare;
    @InjectView(R.id.lv_frequent)
    ListView       mLvFrequent;
    @InjectView(R.id.lv_root)
    ListView       mLvRoot;
    @InjectView(R.id.lv_children)
    ListView       mLvChildren;
    @InjectView(R.id.lyt_select_type)
    LinearLayout   mLytSelectType;
    @InjectView(R.id.layout_all_category)
    LinearLayout   mLayoutAllCategory;
    @InjectView(R.id.txt_search)
    EditText mTxtSearch;

    /**
     * Backs mLvWare. getData and refreshWareList may swap it for a new list, so the item click
     * listener reads this field on each click rather than a captured list.
     */
    private List<Ware>               wareList           = new ArrayList<Ware>();
    /**
     * Holds one ware per stored frequent entry, in the order the CommonWare rows come back.
     * Entries whose ware id finds no ware are left out.
     */
    private List<Ware>               frequentWareList   = new ArrayList<Ware>();
    /**
     * rootWareTypeList, childWareTypeList and childrenCountList are parallel by index: entry i of
     * each describes the same row of mLvRoot. When any root exists, index 0 is the added catch-all
     * entry.
     */
    private List<WareType>           rootWareTypeList   = new ArrayList<WareType>();
    private List<List<WareType>>     childWareTypeList;
    /**
     * Counts the real children of each root before the catch-all child is prepended, so a value
     * above zero means the root has a child list to show.
     */
    private List<Integer>            childrenCountList  = new ArrayList<Integer>();
    private WareTypeAdapter          rootAdapter;
    private SubWareTypeAdapter       childAdapter;
    private WareContentAdapter       wareContentAdapter;
    private WareContentAdapter       frequentAdapter;
    /**
     * oldPosition and selectPosition track the previously and currently tapped root rows. Both
     * start at 0, the catch-all row.
     */
    private int oldPosition = 0;
    private int selectPosition = 0;
    /**
     * Becomes true only at the end of initTypeList, after views are injected and type lists are
     * loaded, and false again in onDestroyView. It keeps setUserVisibleHint from touching views
     * that are not there.
     */
    private boolean isPrepared;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_order_new,container,false);
        ButterKnife.inject(this, rootView);
        // Order matters: views must be injected before getData sets adapters, and showContent
        // needs the lists that getData filled.
        getData();
        showContent();
        initTypeList();
        return rootView;
    }

    private void getData() {
        try {
            WareDao wareDao = new WareDao(getActivity());
            wareList = wareDao.searchAll();

            CommonWareDao commonWareDao=new CommonWareDao(getActivity());
            List<CommonWare>commonWareList=commonWareDao.searchAll();
            frequentWareList.clear();
            for(CommonWare commonWare:commonWareList){
                // One query per frequent entry; a ware that is not found comes back null and is
                // skipped.
                Ware ware=wareDao.searchById(commonWare.getWareId());
                if(ware!=null){
                    frequentWareList.add(ware);
                }
            }

            // Both list views get new adapters around the freshly loaded lists at once, the tab not
            // shown too, since switching tabs does not refresh and its list view would keep an
            // adapter bound to the replaced or changed list.
            wareContentAdapter = new WareContentAdapter(wareList, getActivity());
            mLvWare.setAdapter(wareContentAdapter);
            frequentAdapter = new WareContentAdapter(frequentWareList, getActivity());
            mLvFrequent.setAdapter(frequentAdapter);
        } catch (SQLException e) {
            // On a database error the rest of the loading is skipped, the error is only printed,
            // and the fragment still shows.
            e.printStackTrace();
        }
    }

    private void showContent() {
        // TYPE_NULL keeps the keyboard from opening, so the field acts as a button that leads to
        // the search screen.
        mTxtSearch.setInputType(InputType.TYPE_NULL);//设置不可输入
        mTxtSearch.setOnClickListener(this);//设置点击事件
        mTvAllCategory.setOnClickListener(this);
        mTvFrequent.setOnClickListener(this);
        // 展示全部商品
        wareContentAdapter = new WareContentAdapter(wareList, getActivity());
        mLvWare.setAdapter(wareContentAdapter);
        mLvWare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes into the current wareList. This matches the list view's rows as
                // long as each replacement of wareList is followed by a new adapter.
                Ware ware = wareList.get(position);
                Intent intent = new Intent(getActivity(),
                        SingleWareOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ware", ware);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });
        // 展示常订购商品

        frequentAdapter = new WareContentAdapter(frequentWareList,getActivity());
        mLvFrequent.setAdapter(frequentAdapter);
        mLvFrequent.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Ware ware = frequentWareList.get(position);
                Intent intent = new Intent(getActivity(), SingleWareOrderActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("ware",ware);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ShoppingCartUtils.refreshSCCount(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only for the page the user sees; a hidden page waits for setUserVisibleHint.
        if (getUserVisibleHint()) {
            if (App.isHasSyncedWares()) {
                getData();
                initTypeList();
                // Clearing the flag after reloading makes one sync cause one reload, whichever of
                // onResume or setUserVisibleHint sees it first.
                App.setHasSyncedWares(false);
            }
            refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView or after onDestroyView, when the injected views
        // are null; isPrepared guards both cases.
        if (isVisibleToUser && isPrepared) {
            if (App.isHasSyncedWares()) {
                getData();
                initTypeList();
                App.setHasSyncedWares(false);
            }
            refresh();
        }
    }

    private void refresh() {
        // mLayoutAllCategory being visible means the all-wares tab is showing. Otherwise the
        // frequent tab is showing, and the category picker is closed.
        if (mLayoutAllCategory.getVisibility() == View.VISIBLE) {
            if (wareContentAdapter != null) {
                wareContentAdapter.notifyDataSetChanged();
            } else {
                wareContentAdapter = new WareContentAdapter(wareList, getActivity());
                mLvWare.setAdapter(wareContentAdapter);
            }
        } else {
            mLytSelectType.setVisibility(View.GONE);
            if (frequentAdapter != null) {
                frequentAdapter.notifyDataSetChanged();
            } else {
                frequentAdapter = new WareContentAdapter(frequentWareList, getActivity());
                mLvFrequent.setAdapter(frequentAdapter);
            }
        }

    }

    private void initTypeList() {
        initTypeData();
        mLvRoot.setOnItemClickListener(new OnRootItemClick());
        // A new adapter is built each time because initTypeData assigns a new root list object,
        // which an old adapter would not see.
        rootAdapter = new WareTypeAdapter(rootWareTypeList, childrenCountList, getActivity());
        mLvRoot.setAdapter(rootAdapter);
        mLvChildren.setOnItemClickListener(new OnChildItemClick());
        isPrepared = true;
    }

    private void initTypeData() {
        try {
            // childWareTypeList is replaced, while childrenCountList is cleared in place, so an
            // adapter holding the counts list sees the new values.
            childWareTypeList = new ArrayList<List<WareType>>();
            childrenCountList.clear();
            WareTypeDao wareTypeDao = new WareTypeDao(getActivity());
            // An empty parent id selects the top-level types.
            rootWareTypeList = wareTypeDao.searchByParentId("");

            if (rootWareTypeList.size() > 0) {
                WareType wareType = new WareType();
                wareType.setName("\u5168\u90e8\u5206\u7c7b");
                // Example: root A with three children and root B with none give rootWareTypeList
                // [catch-all, A, B], childrenCountList [0, 3, 0] and childWareTypeList [[],
                // [catch-all A, a1, a2, a3], []].
                rootWareTypeList.add(0, wareType);
                childrenCountList.add(0);
                childWareTypeList.add(new ArrayList<WareType>());
            }

            // Starts at 1 to skip the catch-all root added above. When no roots exist, the loop
            // does not run and all three lists stay empty.
            for (int i = 1; i < rootWareTypeList.size(); i++) {
                WareType rootType = rootWareTypeList.get(i);
                List<WareType> tmpList = wareTypeDao.searchByParentId(rootType.getId());

                if (tmpList != null && tmpList.size() > 0) {
                    // The count is taken before the catch-all child is inserted at index 0, so it
                    // counts only real children.
                    childrenCountList.add(tmpList.size());
                    WareType wareType = new WareType();
                    // The catch-all child carries only a name. OnChildItemClick maps position 0
                    // back to the root type instead of using this entry's id.
                    wareType.setName("\u5168\u90e8" + rootType.getName().trim());
                    tmpList.add(0, wareType);
                    childWareTypeList.add(tmpList);
                } else {
                    childrenCountList.add(0);
                    childWareTypeList.add(new ArrayList<WareType>());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the child list of the root at index; for a root without children this is an empty
     * list, which clears the child pane.
     */
    private void initChildAdapter(int index) {
        childAdapter = new SubWareTypeAdapter(childWareTypeList.get(index),
                getActivity());
        mLvChildren.setAdapter(childAdapter);
        childAdapter.notifyDataSetChanged();
    }

    private class OnRootItemClick implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            oldPosition = selectPosition;
            selectPosition = position;
            changeItemBackground(oldPosition,selectPosition);
            // A root with children keeps the picker open and shows its children. A root without
            // children, including the catch-all row at 0, loads its wares at once and closes the
            // picker.
            if (childrenCountList.get(position) > 0) {
                initChildAdapter(position);
                rootAdapter.notifyDataSetChanged();
            } else {
                initChildAdapter(position);
                WareType wareType = rootWareTypeList.get(position);
                mTvAllCategory.setText(wareType.getName().trim());
                // If the type's id is empty or null, refreshWareList loads every ware; otherwise
                // it loads the wares of that single type.
                refreshWareList(wareType.getId(), false, null);
                hideSelectWareTypeList();
            }
        }

    }

    private class OnChildItemClick implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            hideSelectWareTypeList();
            // The root index comes from the adapter's selection, set in changeItemBackground on
            // the last root tap, so the child list and this index refer to the same root.
            int rootIndex = rootAdapter.getSelected();
            boolean isRoot = false;

            List<WareType> childrenList = childWareTypeList.get(rootIndex);
            WareType wareType;

            // Position 0 is the catch-all child: the root's name is shown, and isRoot makes
            // refreshWareList gather the wares of every child of that root.
            if (position == 0) {
                wareType = rootWareTypeList.get(rootIndex);
                isRoot = true;
            } else {
                wareType = childrenList.get(position);
            }

            mTvAllCategory.setText(wareType.getName().trim());
            refreshWareList(wareType.getId(), isRoot, childrenList);
        }

    }

    private void refreshWareList(String typeId, boolean isRootType,
                                 List<WareType> typeList) {
        try {
            WareDao wareDao = new WareDao(getActivity());
            // Three cases: an empty id loads every ware; a root type collects the wares of each
            // child in typeList from index 1, skipping the catch-all at 0; any other id loads that
            // type's wares only. For root A with children a1, a2 and a3, wareList becomes a1's
            // wares followed by a2's and a3's.
            if (TextUtils.isEmpty(typeId)) {
                wareList = wareDao.searchAll();
            } else if (isRootType) {
                // The root case clears and refills the current list object, while the other cases
                // replace it with the list the DAO returns.
                wareList.clear();
                for (int i = 1; i < typeList.size(); i++) {
                    WareType type = typeList.get(i);
                    List<Ware> tmpList = wareDao.searchByWareTypeID(type.getId());
                    wareList.addAll(tmpList);
                }
            } else {
                wareList = wareDao.searchByWareTypeID(typeId);
            }
            // A new adapter is set in every case, so mLvWare follows whichever list wareList now
            // holds.
            wareContentAdapter = new WareContentAdapter(wareList, getActivity());
            mLvWare.setAdapter(wareContentAdapter);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void hideSelectWareTypeList() {
        mLytSelectType.setVisibility(View.GONE);
        mLvWare.setVisibility(View.VISIBLE);
    }

    private void showSelectWareTypeList() {
        mLytSelectType.setVisibility(View.VISIBLE);
        mLvWare.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_category:
                mTvAllCategory.setTextColor(getResources().getColor(R.color.primary));
                mTvFrequent.setTextColor(getResources().getColor(R.color.primary_text));
                mLineFrequent.setVisibility(View.GONE);
                mLineAllCategory.setVisibility(View.VISIBLE);
                // Tapping the all-wares tab while it is hidden only switches to it. Tapping it
                // while it is shown toggles the category picker open or closed.
                if (mLayoutAllCategory.getVisibility() == View.GONE) {
                    mLayoutAllCategory.setVisibility(View.VISIBLE);
                    mLvFrequent.setVisibility(View.GONE);
                } else if (mLytSelectType.getVisibility() == View.GONE) {
                    showSelectWareTypeList();
                } else if (mLytSelectType.getVisibility() == View.VISIBLE) {
                    hideSelectWareTypeList();
                }
                break;
            case R.id.tv_frequent:
                mTvFrequent.setTextColor(getResources().getColor(R.color.primary));
                mTvAllCategory.setTextColor(getResources().getColor(R.color.primary_text));
                mLineAllCategory.setVisibility(View.GONE);
                mLineFrequent.setVisibility(View.VISIBLE);
                // The frequent tab hides the whole all-wares layout, picker included, and shows
                // the frequent list.
                mLayoutAllCategory.setVisibility(View.GONE);
                mLvFrequent.setVisibility(View.VISIBLE);
                break;
            case R.id.menu_title:
                startActivity(new Intent(getActivity(), SearchWareActivity.class));
            case R.id.txt_search://点击「搜索」按钮
                startActivity(new Intent(getActivity(), SearchWareActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset the injected fields are null until the next onCreateView, which is why
        // isPrepared is cleared here.
        ButterKnife.reset(this);
        isPrepared = false;
    }

    //切换根分类列表中新旧选中项的背景
    private void changeItemBackground(int oldPosition,int newPosition) {
        // Both views come from getViewByPosition. For rows outside the visible range it returns a
        // newly built view that is not in the list, so only visible rows change colour here.
        View oldCateView = getViewByPosition(oldPosition, mLvRoot);
        View cateView = getViewByPosition(newPosition, mLvRoot);
        oldCateView.setBackgroundColor(getResources().getColor(R.color.gray));
        cateView.setBackgroundResource(R.drawable.selector_choose_eara_ite);
        int lastVisiblePosition = mLvRoot.getLastVisiblePosition();
        int firstVisiblePosition = mLvRoot.getFirstVisiblePosition();

        // Scrolls the new row into view when it is at or past the last visible row, or at or
        // before the first. For example, with rows 3 to 9 visible, tapping 9 calls
        // setSelection(9), while tapping 5 leaves the scroll as it is.
        if (newPosition >= lastVisiblePosition) {//上滑
            mLvRoot.setSelection(newPosition);
        } else if (firstVisiblePosition >= newPosition) {//下拉
            mLvRoot.setSelection(newPosition);
        }
        // Stores the selected index in the adapter; OnChildItemClick later reads it back through
        // getSelected.
        rootAdapter.setSelected(newPosition);
    }

    //获取列表中指定位置的条目视图
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        // Visible rows run from the first visible position over getChildCount rows. For example, a
        // first position of 5 with 4 children covers rows 5 to 8, and position 7 maps to child
        // index 2.
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        final View childAt;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            // Outside that range, the adapter builds a fresh view without a recycled one, and that
            // view is not attached to the list.
            childAt = listView.getAdapter().getView(pos, null, listView);
        }else{
            final int childIndex = pos - firstListItemPosition;
            childAt = listView.getChildAt(childIndex);
        }
        return childAt;
    }
}
