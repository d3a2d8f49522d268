/*
 * Shows the user's pickup addresses as a paged list with pull-to-refresh, and opens
 * ChangeAddressActivity to add an address or edit one. Requests go out through AddressController
 * and come back as EventBus events, which onEventMainThread(GetAddressEntity) merges into
 * adapterList. The field page holds how many rows have loaded so far and is sent as the request
 * offset. refresh resets that offset and the list, and so does a posted RefreshAddressEntity. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy, so responses reach it
 * only while it is alive.
 */
package com.solsarex.saas.module.buyereasyshop.manage_pickup_address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buyer_easy_shop.ManagePickupAddressAdapter;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.controller.AddressController;
import com.solsarex.saas.entity.buyer_easy_shop.GetAddressEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RefreshAddressEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ManagePickupAddressActivity extends BaseActivity {

    @BindView(R.id.pull_recycler_view)
    RecyclerView pullToRefreshRecyclerView;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbarSave;
    @BindView(com.dralelin.common.R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    private ManagePickupAddressAdapter managePickupAddressAdapter;
    /**
     * The adapter is built over this same list object, so rows are changed here and then followed
     * by notifyDataSetChanged rather than handed to the adapter.
     */
    private List<GetAddressEntity.DataBean.ListBean> adapterList = new ArrayList<>();
    private AddressController addressController;
    /**
     * Despite its name this is a row offset, not a page number: it grows by each response's row
     * count and goes back to 0 on refresh.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_back.setText("");
        toolbarSave.setText("新增地址");
        toolbarSave.setCompoundDrawables(null, null, null, null);

        addressController = new AddressController(mContext);

        // The guard keeps a second register call from throwing if this instance is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initRecyclerView();
        // The first request goes out with offset 0, so the response handler starts from an empty
        // list.
        getAllAddress();
    }

    private void initRecyclerView() {
        swipe_refresh_layout.setColorSchemeColors(Constant.SWIPE_REFRESH_LAYOUT_COLORS);
        swipe_refresh_layout.setOnRefreshListener(this::refresh);

        managePickupAddressAdapter = new ManagePickupAddressAdapter(adapterList);
        pullToRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pullToRefreshRecyclerView.setAdapter(managePickupAddressAdapter);
        managePickupAddressAdapter.addChildClickViewIds(R.id.iv_edit_address);
        // Each load-more request reuses the current offset, so it asks for the rows after those
        // already shown.
        managePickupAddressAdapter.getLoadMoreModule().setOnLoadMoreListener(
                new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        getAllAddress();
                    }
                }
        );
        managePickupAddressAdapter.addChildClickViewIds(R.id.iv_edit_address);
        managePickupAddressAdapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            if (view1.getId() == R.id.iv_edit_address) {
                Intent intent = new Intent(mContext, ChangeAddressActivity.class);
                // The edit screen gets this row's mention id. A new address instead gets "-1" from
                // the toolbar button.
                intent.putExtra("id", adapterList.get(position).getMention_id());
                startActivity(intent);
            }
        });

    }

    private void refresh() {
        // The offset is reset before the request so that the response is treated as a first page
        // and replaces the list instead of appending to it.
        page = 0;
        adapterList.clear();
        managePickupAddressAdapter.notifyDataSetChanged();
        addressController.getAllAddress(page);
    }


    private void getAllAddress() {
        addressController.getAllAddress(page);
    }

    private View getEmptyView() {
        View view = View.inflate(this, R.layout.layout_empty, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Any posted RefreshAddressEntity reloads the list from the start, the same as a
     * pull-to-refresh.
     */
    public void onEventMainThread(RefreshAddressEntity entity) {
        refresh();
    }


    /**
     * Handles both first-page and load-more responses, because the only difference between them is
     * whether page is 0.
     */
    public void onEventMainThread(GetAddressEntity getAllAddressEntity) {
        if (swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.setRefreshing(false);
        }
        // Clearing here as well as in refresh also covers the first load from onCreate, where
        // refresh was not called.
        if (page == 0) {
            adapterList.clear();
        }
        adapterList.addAll(getAllAddressEntity.getData().getList());
        managePickupAddressAdapter.notifyDataSetChanged();

        // The empty view is set only when no rows have loaded at all.
        if (adapterList.size() == 0) {
            managePickupAddressAdapter.setEmptyView(getEmptyView());
        }
        // Example: a first response of 10 rows sets page to 10 and keeps load-more enabled. A next
        // response of 4 rows sets page to 14, and because 4 is under 10, loadMoreEnd stops further
        // loading.
        page += getAllAddressEntity.getData().getList().size();
        if (getAllAddressEntity.getData().getList().size() < 10) {
            managePickupAddressAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            managePickupAddressAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @OnClick(com.dralelin.common.R.id.toolbar_save)
    public void onViewClicked() {
        Intent intent = new Intent(mContext, ChangeAddressActivity.class);
        // "-1" goes in place of a real mention id, unlike the edit icon, which passes the row's
        // id.
        intent.putExtra("id", "-1");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding this destroyed activity and calling its
        // handlers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_manage_pickup_address;
    }
}
