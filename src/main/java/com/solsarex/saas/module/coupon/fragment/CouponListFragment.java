/*
 * Shows one page-by-page list of coupons for a single status, passed in through newInstance, with
 * pull-down reload and pull-up paging. The status and controller are set in loadData, and each
 * request goes through getCouponList with the current page and a page size of 10. Results come
 * back as EventBus events on the main thread: a CouponListResultBean fills the adapter, and any
 * CommonResultEvent reloads from page 1. Row buttons open the edit or details screens, or show a
 * dialog whose negative listener calls the controller to toggle the coupon's status or delete it.
 * The fragment registers on the bus while its view is set up and unregisters when the view is
 * destroyed.
 */
package com.solsarex.saas.module.coupon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.coupon.CouponAdapter;
import com.solsarex.saas.bean.coupon.CouponBean;
import com.solsarex.saas.bean.coupon.CouponListResultBean;
import com.solsarex.saas.controller.CouponController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.module.common.NestedBaseLazyFragment;
import com.solsarex.saas.module.coupon.CouponDetailsActivity;
import com.solsarex.saas.module.coupon.EditCouponDetailsActivity;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;

import de.greenrobot.event.EventBus;

public class CouponListFragment extends NestedBaseLazyFragment {
    @BindView(R.id.user_list_view)
    public PullToRefreshRecyclerView couponListView;

    CouponController couponController;
    private CouponAdapter couponAdapter;
    /**
     * Next page to request, counting from 1. It goes back to 1 on pull-down or on a
     * CommonResultEvent, and goes up only after a full page of 10 arrives.
     */
    private int page = 1;
    /**
     * Read from the arguments in loadData. It is sent with every list request and used to ignore
     * results meant for fragments of other statuses.
     */
    private String status;

    /**
     * Stores the status under the "status" key, which loadData reads back.
     */
    public static CouponListFragment newInstance(String status) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_just_pull_to_refresh_recycler;
    }

    @Override
    protected void overrideInItView() {
        super.overrideInItView();
        // The isRegistered check stops a second registration when the view is built again for the
        // same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        couponListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                getCouponList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up does not change page; it relies on page having been moved past the last
                // full page when that page arrived.
                getCouponList();
            }
        });
        RecyclerView couponRV = couponListView.getRefreshableView();
        // Starts with no data; rows are added and cleared through getData() in the result handler.
        couponAdapter = new CouponAdapter(null);

        couponRV.setLayoutManager(new LinearLayoutManager(mContext));
        couponRV.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(getResources().getColor(R.color.bg_text))
                .size(SizeUtils.dp2px(10))
                .build());
        couponRV.setAdapter(couponAdapter);

        // Only clicks on these four child ids reach the listener below.
        couponAdapter.addChildClickViewIds(R.id.tv_edit, R.id.tv_offline, R.id.tv_delete, R.id.cl_content);
        couponAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = null;
            // 点击子内容响应
            switch (view.getId()) {
                case R.id.tv_edit:
                    // 点击编辑
                    intent = new Intent(getActivity(), EditCouponDetailsActivity.class);
                    intent.putExtra("couponBean", couponAdapter.getData().get(position));
                    startActivity(intent);
                    break;
                case R.id.tv_offline:
                    // 点击发布/下线
                    CouponBean offBean = couponAdapter.getData().get(position);
                    DefinedSecondDialog offLineDialog = DefinedSecondDialog.newInstance(
                            "",
                            TextUtils.equals(offBean.getStatus(), "1") ? "是否下线该优惠券?" : "是否发布该优惠券?");
                    offLineDialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            // Sends the opposite status: "1" becomes "0", and anything else
                            // becomes "1". The status is read again when the listener runs.
                            couponController.setCouponStatus(offBean.getId(), TextUtils.equals(offBean.getStatus(), "1") ? "0" : "1");
                        }
                    });
                    offLineDialog.showTop(false);
                    offLineDialog.show(((BaseActivity) mContext).getFragmentManager(), "change_coupon_status");

                    break;
                case R.id.tv_delete:
                    // 点击删除
                    CouponBean deleteBean = couponAdapter.getData().get(position);
                    DefinedSecondDialog deleteDialog = DefinedSecondDialog.newInstance(
                            "",
                            "是否删除该优惠券?");
                    deleteDialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            // The list is not changed here; it reloads only when a
                            // CommonResultEvent comes in.
                            couponController.deleteCoupon(deleteBean.getId());
                        }
                    });
                    deleteDialog.showTop(false);
                    deleteDialog.show(((BaseActivity) mContext).getFragmentManager(), "delete_coupon");
                    break;
                case R.id.cl_content:
                    // 点击内容 进入优惠券明细
                    intent = new Intent(getActivity(), CouponDetailsActivity.class);
                    intent.putExtra("couponBean", couponAdapter.getData().get(position));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void loadData() {
        // The controller is made here and not in overrideInItView, so requests can only start once
        // the lazy load has run.
        status = getArguments().getString("status");
        couponController = new CouponController(mContext);
        getCouponList();
    }


    private void getCouponList() {
        // Pull gestures can fire before loadData has created the controller; those gestures are
        // ignored.
        if (couponController == null) return;
        couponController.getCouponList(status, page, 10);
    }

    // 列表
    public void onEventMainThread(CouponListResultBean resultBean) {
        // Every fragment sharing the bus gets each list result, so a result is used only when its
        // status matches this fragment's.
        if (TextUtils.equals(resultBean.getStauts(), status)) {
            couponListView.onRefreshComplete();
            // A page-1 result replaces the rows, while later pages are added after the existing
            // ones.
            if (page == 1) {
                couponAdapter.getData().clear();
            }
            if (resultBean.getData().getList() != null && !resultBean.getData().getList().isEmpty()) {
                couponAdapter.getData().addAll(resultBean.getData().getList());
            }
            // A full page of 10 enables pull-up and moves page on. For example, 10 items on page 1
            // make page 2, and a following reply of 4 items turns pull-up off, with page staying
            // at 2.
            if (resultBean.getData().getList() != null && resultBean.getData().getList().size() >= 10) {
                couponListView.setMode(PullToRefreshBase.Mode.BOTH);
                page++;
            } else {
                couponListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            couponAdapter.notifyDataSetChanged();
        }

    }

    // 刷新
    public void onEventMainThread(CommonResultEvent resultEvent) {
        // Reacts to any CommonResultEvent on the bus, whatever it holds, by reloading from the
        // first page.
        page = 1;
        getCouponList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in overrideInItView, so events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
