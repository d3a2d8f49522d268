/*
 * Shows one shelf tab's goods in a list with offset paging and three sort modes: default, sold
 * weight and sold package. Each request goes through the controller with the current type, sort,
 * direction and offset. The reply comes back as a BaseShelvesGoodsEntity event and is kept only if
 * its shelf type matches this fragment's type. startIndex decides what happens to the reply: 0
 * replaces the list, and any other value appends to it. Batch management opens another screen with
 * the current list. A successful result reloads the list and posts RefreshPageEntity.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buyer_easy_shop.ShelvesGoodsAdapter;
import com.solsarex.saas.constant.ShelvesGoodsTypeList;
import com.solsarex.saas.controller.ShelvesGoodsController;
import com.solsarex.saas.entity.buyer_easy_shop.BaseShelvesGoodsEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RefreshPageEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ShelvesGoodsEntity;
import com.solsarex.saas.module.common.NestedBaseLazyFragment;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShelvesGoodsFragment extends NestedBaseLazyFragment {


    @BindView(R.id.tv_batch_manage)
    TextView tvBatchManage;
    @BindView(R.id.rb_default)
    RadioButton rbDefault;
    @BindView(R.id.cb_package)
    CheckBox cbPackage;
    @BindView(R.id.cb_weight)
    CheckBox cbWeight;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Read from the arguments. Incoming events are checked against it, and the TakeOff value hides
     * batch management.
     */
    private int shelvesType;
    /**
     * Offset for the next request. 0 means reload and replace the list, and any other value is the
     * current list size, so the reply is appended.
     */
    private int startIndex;
    /**
     * Both stay null until a sort control is tapped, so the first loads send null sort and null
     * direction to the controller.
     */
    private String sort;
    private String desc;
    private ShelvesGoodsAdapter shelvesGoodsAdapter;
    /**
     * The adapter is built with this same list instance, and it is changed in place and passed
     * back through setNewData.
     */
    private List<ShelvesGoodsEntity.DataBean.ListBean> adapterData;
    private ShelvesGoodsController shelvesGoodsController;


    /**
     * Putting the type in the arguments keeps it available when the system recreates the fragment.
     * overrideInItData reads it from there.
     */
    public static ShelvesGoodsFragment getInstance(int shelvesType) {
        ShelvesGoodsFragment shelvesGoodsFragment = new ShelvesGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("shelvesType", shelvesType);
        shelvesGoodsFragment.setArguments(bundle);
        return shelvesGoodsFragment;
    }

    @Override
    protected void overrideInItData() {
        super.overrideInItData();
        adapterData = new ArrayList<>();
        shelvesType = getArguments().getInt("shelvesType");
        shelvesGoodsController = new ShelvesGoodsController(mContext);
    }

    @Override
    protected void overrideInItView() {
        rbDefault.setChecked(true);
        // The TakeOff shelf type hides batch management. Every other type shows it.
        if (shelvesType == ShelvesGoodsTypeList.ShelvesGoodsType.TakeOff.getOrderType()) {
            tvBatchManage.setVisibility(View.GONE);
        } else {
            tvBatchManage.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_26));
        shelvesGoodsAdapter = new ShelvesGoodsAdapter(adapterData);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(shelvesGoodsAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always starts again from the first item.
                startIndex = 0;
                requestData();
            }
        });
        shelvesGoodsAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of rows already loaded. With 20 rows shown, the next
                // request starts at 20.
                startIndex = adapterData.size();
                requestData();
            }
        });

        shelvesGoodsAdapter.addChildClickViewIds(R.id.tv_edit_goods);
        // Reads the tapped row's fields from adapterData by position and passes them to the edit
        // screen as extras.
        shelvesGoodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_edit_goods:
                    Intent intent = new Intent(mContext, EditGoodsActivity.class);
                    intent.putExtra("soldWeight", adapterData.get(position).getSold_weight());
                    intent.putExtra("fixed", adapterData.get(position).getIs_fixed());
                    intent.putExtra("productId", adapterData.get(position).getProduct_id());
                    intent.putExtra("sku", adapterData.get(position).getSku());
                    intent.putExtra("package", adapterData.get(position).getPackageX());
                    intent.putExtra("weight", adapterData.get(position).getWeight());
                    intent.putExtra("soldPackage", adapterData.get(position).getSold_package());
                    intent.putExtra("soldAmount", adapterData.get(position).getSold_amount());

                    startActivity(intent);
                    break;
            }
        });
    }

    /**
     * Handling this event reloads this fragment's first page. Any other registered fragment that
     * gets the event does the same.
     */
    public void onEventMainThread(RefreshPageEntity event) {
        startIndex = 0;
        requestData();
    }

    /**
     * The first lazy load runs with startIndex still 0, so its reply replaces the list.
     */
    @Override
    protected void loadData() {
        requestData();
    }

    public void onEventMainThread(BaseShelvesGoodsEntity event) {
        // Replies for other shelf types are ignored, and so is their refresh indicator state.
        if (event.getShelvesType() == shelvesType) {
            swipeRefreshLayout.setRefreshing(false);
            ShelvesGoodsEntity.DataBean data = event.getShelvesGoodsEntity().getData();
            // A reload clears the old rows before adding the new page, so rows are not duplicated.
            if (startIndex == 0) {
                adapterData.clear();
                adapterData.addAll(data.getList());
                shelvesGoodsAdapter.setNewData(adapterData);
            } else {
                // count is parsed from a string, and a non-numeric value throws
                // NumberFormatException. Example: 20 loaded plus 20 received is at least a count
                // of 35, so load-more ends. A count of 50 would allow another page instead.
                if (adapterData.size() + data.getList().size() >= Integer.parseInt(data.getCount())) {
                    shelvesGoodsAdapter.getLoadMoreModule().loadMoreEnd();

                    adapterData.addAll(data.getList());
                    shelvesGoodsAdapter.notifyDataSetChanged();
                } else {
                    shelvesGoodsAdapter.getLoadMoreModule().loadMoreComplete();

                    adapterData.addAll(data.getList());
                    shelvesGoodsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The controller's reply arrives later as a BaseShelvesGoodsEntity event, not as a return
     * value.
     */
    private void requestData() {
        shelvesGoodsController.getProductList(shelvesType, sort, desc, startIndex);
    }

    @OnClick({R.id.tv_batch_manage, R.id.rb_default, R.id.cb_package, R.id.cb_weight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_batch_manage:
                Intent intent = new Intent(mContext, GoodsBatchManagementActivity.class);
                // The list is passed as the extra directly, which works because adapterData is an
                // ArrayList. Request code 90 is the one onActivityResult checks.
                intent.putExtra("data", (Serializable) adapterData);
                startActivityForResult(intent, 90);
                break;
            case R.id.rb_default:
                checkDefault();
                break;
            case R.id.cb_weight:
                checkWeight();
                break;
            case R.id.cb_package:
                checkPackage();
                break;
        }
    }

    /**
     * The checkbox has already toggled when the click arrives, so its new state picks the
     * direction. The first tap checks it and gives DESC, and the next tap gives ASC. The offset
     * goes back to 0 so the sorted reply replaces the list.
     */
    private void checkWeight() {
        sort = ShelvesGoodsTypeList.ShelvesGoodsSort.SoldWeight.getshelvesSort();
        startIndex = 0;
        if (cbWeight.isChecked()) {
            desc = "DESC";
        } else {
            desc = "ASC";
        }
        requestData();

        rbDefault.setChecked(false);
        cbWeight.setTextColor(getResources().getColor(R.color.color_26));
        cbPackage.setTextColor(getResources().getColor(R.color.color_black));

        setRightDrawable(R.drawable.check_cb_shelves, cbWeight);
        setRightDrawable(R.drawable.ic_sort_default, cbPackage);
    }

    /**
     * Same as checkWeight, but it sorts by sold package and highlights the package control
     * instead.
     */
    private void checkPackage() {
        sort = ShelvesGoodsTypeList.ShelvesGoodsSort.SoldPackage.getshelvesSort();
        startIndex = 0;
        if (cbPackage.isChecked()) {
            desc = "DESC";
        } else {
            desc = "ASC";
        }
        requestData();

        rbDefault.setChecked(false);
        cbPackage.setTextColor(getResources().getColor(R.color.color_26));
        cbWeight.setTextColor(getResources().getColor(R.color.color_black));

        setRightDrawable(R.drawable.check_cb_shelves, cbPackage);
        setRightDrawable(R.drawable.ic_sort_default, cbWeight);
    }

    /**
     * An empty direction string is sent for the default sort. Both sort controls are reset to
     * black text and the default icon.
     */
    private void checkDefault() {
        sort = ShelvesGoodsTypeList.ShelvesGoodsSort.Default.getshelvesSort();
        desc = "";
        startIndex = 0;
        requestData();

        cbPackage.setTextColor(getResources().getColor(R.color.color_black));
        cbWeight.setTextColor(getResources().getColor(R.color.color_black));

        setRightDrawable(R.drawable.ic_sort_default, cbWeight);
        setRightDrawable(R.drawable.ic_sort_default, cbPackage);
    }

    private void setRightDrawable(int res, CheckBox checkBox) {
        Drawable drawable = getResources().getDrawable(res);
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to its
        // minimum size first. Without them it would not show at a usable size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        checkBox.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the batch-management screen (request code 90) triggers the
        // broadcast and reload. Any other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 90) {
                EventBus.getDefault().post(new RefreshPageEntity());
                startIndex = 0;
                requestData();
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_shelves_goods;
    }
}
