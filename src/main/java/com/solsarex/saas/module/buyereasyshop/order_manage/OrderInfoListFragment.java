/*
 * Shows one paged list of orders, filtered by the order state, order type and return state passed
 * in its arguments. Each request goes through OrderManageController.getOrderList with startIndex
 * as the offset. Results come back later as BaseOrderListEntity events, and only those matching
 * this fragment's three filters are used: they replace the list when startIndex is 0 and are
 * appended otherwise. Refresh, search, filter and order-status events reset startIndex to 0 and
 * request again. Row buttons open confirmation dialogs that call controller actions. The adapter
 * is built on adapterData, so overrideInItData must run before overrideInItView.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dralelin.common.R;
import com.solsarex.saas.adapter.buyer_easy_shop.OrderStatusAdapter;
import com.solsarex.saas.controller.OrderManageController;
import com.solsarex.saas.entity.buyer_easy_shop.BaseOrderListEntity;
import com.solsarex.saas.entity.buyer_easy_shop.FilterEventEntity;
import com.solsarex.saas.entity.buyer_easy_shop.OrderListEntity;
import com.solsarex.saas.entity.buyer_easy_shop.OrderSendCancelEntity;
import com.solsarex.saas.entity.buyer_easy_shop.OrderSendStatusChangeEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RefreshPageEntity;
import com.solsarex.saas.entity.buyer_easy_shop.SearchEventEntity;
import com.solsarex.saas.module.common.NestedBaseLazyFragment;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description 订单详情列表Fragment
 *
 */

public class OrderInfoListFragment extends NestedBaseLazyFragment {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Built in overrideInItView on the same adapterData list, so changes to that list show up
     * after a notify or setNewData.
     */
    private OrderStatusAdapter orderStatusAdapter;
    List<OrderListEntity.DataBean.ListBean> adapterData;

    /**
     * orderState, orderType and returnState are read in loadData, sent with every request and
     * compared against each result event to pick out this fragment's data.
     */
    private String orderState;
    private int orderType;
    private String returnState;
    /**
     * Offset of the next request; 0 means the result replaces the list, and any other value means
     * it is appended.
     */
    private int startIndex;

    private DefinedSecondDialog delDialogFragment;

    OrderManageController orderManageController;

    /**
     * Row whose button was tapped last; the send-success prompt reads its order id.
     */
    private OrderListEntity.DataBean.ListBean changeBean;

    /**
     * Set only when a send is confirmed here, so the success prompt appears only for sends started
     * by this fragment.
     */
    private boolean sendPending;

    /**
     * The filters travel in the arguments Bundle and are read back in loadData.
     */
    public static OrderInfoListFragment newInstance(String orderState, int orderType, String returnState) {
        OrderInfoListFragment fragment = new OrderInfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderState", orderState);
        bundle.putInt("orderType", orderType);
        bundle.putString("returnState", returnState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void overrideInItData() {
        super.overrideInItData();
        orderManageController = new OrderManageController(getContext());
        adapterData = new ArrayList<>();
    }

    @Override
    protected void overrideInItView() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.solsarex.saas.R.color.color_26));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from the first row.
                startIndex = 0;
                requestData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderStatusAdapter = new OrderStatusAdapter(adapterData);
        orderStatusAdapter.setState(orderState);
        // Only these four row views report child clicks; their handling is set up later in
        // loadData.
        orderStatusAdapter.addChildClickViewIds(com.solsarex.saas.R.id.tv_resale_order, com.solsarex.saas.R.id.tv_cancel_order, com.solsarex.saas.R.id.tv_confirm_delivery, com.solsarex.saas.R.id.tv_confirm_pay);
        recyclerView.setAdapter(orderStatusAdapter);
        orderStatusAdapter.setOnItemClickListener(((adapter, view, i) -> {
            Intent intent = new Intent(getContext(), OrdersInfoActivity.class);
            intent.putExtra("orderId", adapterData.get(i).getOrder_id());
            startActivity(intent);
        }));

        orderStatusAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of rows already held, e.g. with 20 rows loaded the next
                // page starts at 20.
                startIndex = adapterData.size();
                requestData();
            }
        });

    }

    @Override
    protected void loadData() {
        orderState = getArguments().getString("orderState");
        orderType = getArguments().getInt("orderType");
        returnState = getArguments().getString("returnState");
        // Set again because orderState was still unset when the adapter was built in
        // overrideInItView.
        orderStatusAdapter.setState(orderState);

        orderStatusAdapter.setOnItemChildClickListener(((adapter, view, i) -> {
            changeBean = adapterData.get(i);
            // A final copy lets each dialog act on the row tapped now, even if changeBean is
            // replaced by a later tap while the dialog is open.
            final OrderListEntity.DataBean.ListBean tapped = changeBean;
            switch (view.getId()) {
                case com.solsarex.saas.R.id.tv_cancel_order:
                    DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("", "是否确定取消订单?");
                    dialog.showTop(false);
                    dialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            orderManageController.orderCancel(tapped.getOrder_id());
                        }
                    });
                    dialog.show(getActivity().getFragmentManager(), "cancelDialog");
                    break;
                case com.solsarex.saas.R.id.tv_resale_order:
                    Intent intent = new Intent(getContext(), ChangeGoodsResaleOrderActivity.class);
                    intent.putExtra("orderId", adapterData.get(i).getOrder_id());
                    startActivity(intent);
                    break;
                case com.solsarex.saas.R.id.tv_confirm_delivery:
                    DefinedSecondDialog dialog1 = DefinedSecondDialog.newInstance("", "是否确定发货?");
                    dialog1.showTop(false);
                    dialog1.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            // changeBean is restored to this row because another tap may have
                            // overwritten it while the dialog was open; sendPending marks the
                            // coming status event as ours.
                            changeBean = tapped;
                            sendPending = true;
                            orderManageController.orderSend(tapped.getOrder_id());
                        }
                    });
                    dialog1.show(getActivity().getFragmentManager(), "deliveryDialog");
                    break;
                case com.solsarex.saas.R.id.tv_confirm_pay:
                    // 确认支付
                    if (delDialogFragment == null) {
                        delDialogFragment = DefinedSecondDialog.newInstance("", getString(com.solsarex.saas.R.string.ask_order_confirm_payment));
                        delDialogFragment.showTop(false);
                    }

                    delDialogFragment.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            orderManageController.orderConfirmPayment(tapped.getOrder_id());
                        }
                    });
                    delDialogFragment.show(getActivity().getFragmentManager(), "changePayState");
                    break;
            }
        }));

        // 请求数据
        requestData();
    }

    public void onEventMainThread(RefreshPageEntity entity) {
        startIndex = 0;
        requestData();
    }

    public void onEventMainThread(OrderSendCancelEntity entity) {
        startIndex = 0;
        requestData();
    }

    /**
     * Reloads from the first row. After a successful send it also offers to open the tapped order
     * with the logistics form requested. Nothing is shown unless a send was confirmed in this fragment.
     */
    public void onEventMainThread(OrderSendStatusChangeEntity entity) {
        startIndex = 0;
        requestData();
        // The event code is compared with a string resource id; only the send code can lead to the
        // logistics prompt.
        if(entity.getCode() == com.solsarex.saas.R.string.order_send){
            if (changeBean != null && sendPending){
                sendPending = false;
                DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("", "订单发货成功");
                dialog.showTop(false);
                dialog.setLeftAndRightText("稍后填写", "填写物流信息");
                dialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        Intent intent = new Intent(getContext(), OrdersInfoActivity.class);
                        // Reads changeBean when the button is pressed, not when the prompt was
                        // built.
                        intent.putExtra("orderId", changeBean.getOrder_id());
                        intent.putExtra("fillLogisticsInformation", true);
                        startActivity(intent);
                    }
                });
                dialog.show(getActivity().getFragmentManager(), "cancelDialog");

            }

        }
    }

    public void onEventMainThread(BaseOrderListEntity entity) {
        // Result events may be meant for other list fragments, so all three filters must match.
        // TextUtils.equals counts two nulls as equal.
        if (entity.getOrderType() == orderType && TextUtils.equals(entity.getOrderState(), orderState) && TextUtils.equals(entity.getReturnState(), returnState)) {
            swipeRefreshLayout.setRefreshing(false);

            // A first-page result replaces the whole list, as after a refresh, search or filter.
            if (startIndex == 0) {
                adapterData.clear();
                adapterData.addAll(entity.getOrderListEntity().getData().getList());
                orderStatusAdapter.setNewData(adapterData);
            } else {
                adapterData.addAll(entity.getOrderListEntity().getData().getList());
                orderStatusAdapter.notifyDataSetChanged();
                // The total arrives as a string and is parsed. With 40 rows held and a count of
                // "45", more can load; at 45 or more, load-more ends.
                if (adapterData.size() >= Integer.parseInt(entity.getOrderListEntity().getData().getCount())) {
                    orderStatusAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    orderStatusAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        }
    }

    public void onEventMainThread(SearchEventEntity entity) {
        // Search and filter events apply only to list fragments of the same order type.
        if (orderType == entity.getOrderType()) {
            startIndex = 0;
            requestData();
        }
    }

    public void onEventMainThread(FilterEventEntity entity) {
        if (entity.getOrderType() == orderType) {
            startIndex = 0;
            requestData();
        }
    }

    public void requestData() {
        String word = "";
        String startDate = "";
        String endDate = "";
        // Keyword and date range come from the parent fragment's fields; with any other parent, or
        // none, empty strings are sent.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (parentFragment instanceof PickUpOrderFragment) {
                startDate = ((PickUpOrderFragment) parentFragment).startDate;
                endDate = ((PickUpOrderFragment) parentFragment).endDate;
                word = ((PickUpOrderFragment) parentFragment).word;
            } else if (parentFragment instanceof DeliveryOrderFragment) {
                startDate = ((DeliveryOrderFragment) parentFragment).startDate;
                endDate = ((DeliveryOrderFragment) parentFragment).endDate;
                word = ((DeliveryOrderFragment) parentFragment).word;
            }
        }
        orderManageController.getOrderList(word, startDate, endDate, returnState,
                orderState, orderType, startIndex);
    }

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.fragment_order_info_list;
    }

}
