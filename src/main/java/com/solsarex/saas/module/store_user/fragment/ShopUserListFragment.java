/*
 * Shows one page of shop users for the association status passed in the arguments, loading them
 * ten at a time through ShopUserController. Results arrive later as ShopUsersResult events on the
 * shared EventBus. Each tab's fragment receives them all, so the handler keeps only those whose
 * type matches. The field start is the next page to request. It is reset to 1 by pull-down, a new
 * search word or a CommonResultEvent, and a page-1 result replaces the list instead of appending.
 * Row taps open the user's details, their order history, or either a cancel-association dialog or
 * the associate screen.
 */
package com.solsarex.saas.module.store_user.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.store_user.ShopUserAdapter;
import com.solsarex.saas.bean.shop_user.ShopUserBean;
import com.solsarex.saas.bean.shop_user.ShopUsersResult;
import com.solsarex.saas.controller.ShopUserController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.module.buyereasyshop.order_manage.OrderManageActivity;
import com.solsarex.saas.module.common.NestedBaseLazyFragment;
import com.solsarex.saas.module.store_user.AssociateUserActivity;
import com.solsarex.saas.module.store_user.ShopUserInfoActivity;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShopUserListFragment extends NestedBaseLazyFragment {

    @BindView(R.id.user_list_view) PullToRefreshRecyclerView userListView;
    /**
     * The list handed to the adapter at creation. The association check reads rows from it by
     * position.
     */
    private List<ShopUserBean> shopUserBeans = new ArrayList<>();
    private ShopUserAdapter storeUserAdapter;
    ShopUserController shopUserController;
    /**
     * Stays -1 until onActivityCreated reads the argument.
     */
    int type = -1;
    /**
     * 1-based page number of the next request. It advances only after a full page arrives.
     */
    private int start = 1;
    private DefinedSecondDialog cancelAssociationDialog;
    /**
     * Starts empty, the same value a cancelled search posts, so cancelling before any search
     * fetches nothing.
     */
    private String searchWord = "";
    /**
     * Set to the row whose cancel-association was confirmed in the dialog.
     */
    ShopUserBean selectShopUserBean;

    /**
     * The type travels in the arguments bundle under "type", so it is restored if the system
     * recreates the fragment.
     */
    public static ShopUserListFragment newInstance(int type) {
        ShopUserListFragment fragment = new ShopUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        type = getArguments().getInt("type", -1);
        // Registered before the lazy load so a search word posted earlier is still stored.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void overrideInItView() {
        super.overrideInItView();
        initRecyclerView();
        initPullToRefreshRecyclerView();
    }

    private void initPullToRefreshRecyclerView() {
        userListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down resets to page 1 so the result handler clears the list. Pull-up reuses
                // start, which the last full page already advanced.
                start = 1;
                getUserList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getUserList(false);
            }
        });

    }

    private void initRecyclerView() {
        RecyclerView recyclerView = userListView.getRefreshableView();
        storeUserAdapter = new ShopUserAdapter(shopUserBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A 10dp gap in the bg_text color separates the rows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).color(getResources().getColor(R.color.bg_text)).size(SizeUtils.dp2px(10f)).build());
        recyclerView.setAdapter(storeUserAdapter);
        // Only these three child views raise the child-click callback below.
        storeUserAdapter.addChildClickViewIds(R.id.tv_purchase_history, R.id.content, R.id.cb_operate_association_status);
        storeUserAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ShopUserBean shopUserBean = storeUserAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.content:
                    //跳用户详情界面
                    Intent intent = new Intent(getActivity(), ShopUserInfoActivity.class);
                    // Integer.parseInt throws NumberFormatException if the bean's id is not
                    // numeric.
                    intent.putExtra("userId", Integer.parseInt(shopUserBean.getId()));
                    startActivity(intent);
                    break;
                case R.id.tv_purchase_history:
                    //跳转到订单管理
                    Intent intentOrderManager = new Intent(getActivity(), OrderManageActivity.class);
                    intentOrderManager.putExtra("word", shopUserBean.getPhone());
                    startActivity(intentOrderManager);
                    break;
                case R.id.cb_operate_association_status:
                    if (shopUserBeans.get(position).isAssociationed()) {
                        // The dialog is built once and reused. Its negative listener is replaced
                        // on each tap so that the confirmed cancel acts on the row just tapped.
                        if (cancelAssociationDialog == null) {
                            cancelAssociationDialog = DefinedSecondDialog.newInstance("", getString(R.string.ask_cancel_association));
                            cancelAssociationDialog.showTop(false);
                        }
                        cancelAssociationDialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                            @Override
                            public void OnClick() {
                                selectShopUserBean = shopUserBean;
                                // The fragment's type goes with the request, alongside the user's
                                // id and custom id.
                                shopUserController.cancelUser(shopUserBean.getId(), shopUserBean.getCustom_id(), type);
                            }
                        });
                        cancelAssociationDialog.show(getActivity().getFragmentManager(), "cancelAssociationDialog");
                    } else {
                        //关联门店用户
                        Intent intentAssociate = new Intent(getActivity(), AssociateUserActivity.class);
                        intentAssociate.putExtra("shopUserBean", shopUserBean);
                        startActivity(intentAssociate);
                    }
                    break;
            }
        });
    }

    @Override
    protected void loadData() {
        // The controller exists only from here on. The String and CommonResultEvent handlers skip
        // fetching while it is null, so no request goes out before the first lazy load.
        shopUserController = new ShopUserController(mContext);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only the first load and the CommonResultEvent reload pass true for showDialog; refreshes
        // and searches pass false.
        getUserList(true);
    }

    public void getUserList(Boolean showDialog) {
        // The page size of 10 must match the >= 10 check in the result handler, which decides
        // whether another page may exist.
        shopUserController.getStoreUserList(searchWord, type, start, 10, showDialog);
    }

    //获得门店用户列表
    public void onEventMainThread(ShopUsersResult event) {
        // Every tab is registered, so each list result reaches all four fragments. Only the one
        // whose type matches uses it.
        if (type != event.getType()) {
            return;
        }
        userListView.onRefreshComplete();
        // Example: the first request (start 1) returns 10 rows. The list is replaced, start
        // becomes 2 and mode BOTH enables pull-up. A pull-up then returns 4 rows, which are
        // appended. start stays 2 and the mode drops to PULL_FROM_START, so no further load-more
        // is offered.
        if (start == 1) {
            storeUserAdapter.getData().clear();
        }
        if (event.getData().getList() != null) {
            storeUserAdapter.getData().addAll(event.getData().getList());
            if (event.getData().getList().size() >= 10) {
                start++;
                userListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                userListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            // A null list leaves the current rows in place and disables load-more.
            userListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        storeUserAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(String s) {
        // A repeat of the stored word is dropped, such as a second Enter post or a cancel while
        // already unfiltered.
        if (Objects.equals(searchWord, s)) {
            return;
        }
        searchWord = s;
        start = 1;
        // Before the first lazy load the word is only stored, and loadData's first request uses
        // it.
        if (shopUserController != null) {
            getUserList(false);
        }
    }

    /**
     * Any CommonResultEvent reloads this list from page 1 with the progress dialog, provided
     * loading has already started.
     */
    public void onEventMainThread(CommonResultEvent event) {
        if (shopUserController == null) {
            return;
        }
        start = 1;
        getUserList(true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_just_pull_to_refresh_recycler;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens again in onActivityCreated or loadData, and both check isRegistered
        // first, so it is never doubled.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
