/*
 * Shows a paged list of items whose suggested price can be edited, in the agent filter of the host
 * screen. Page requests go out through SellController using filters read from the host
 * AdjustGuidancePriceActivity. Replies arrive on the main thread as AdjustGuidancePriceAllEvent
 * for list pages and CommonResultEvent for saves. Tapping a row opens the price keyboard dialog.
 * Its next and confirm callbacks store the row index, price and next flag in fields, which the
 * save-result handler later reads to update that row and, for next, move the dialog on to the
 * following row.
 */
package com.solsarex.saas.module.owner.adjust;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dralelin.cancertool.Base.BaseFragment;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AdjustAgentAdapter;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.event.AdjustGuidancePriceAllEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.view.keyboard.KeyBoardHelper_AdjustPrice;

import de.greenrobot.event.EventBus;

public class AdjustAgentFragment extends BaseFragment {

    @BindView(R.id.rcy_agent)
    RecyclerView rcyAgent;

    private SellController sellController;
    /**
     * Whether the request in flight is a fresh load; the list handler reads it to choose between
     * replacing and appending rows.
     */
    private boolean isStart;
    private AdjustAgentAdapter adjustAgentAdapter;
    private KeyBoardHelper_AdjustPrice keyBoardHelperAdjustPrice;
    /**
     * Set by the dialog callbacks: true when next was pressed, so after a save, or an unchanged
     * price, the dialog moves on to the following row.
     */
    boolean isNext;
    /**
     * Row offset of the page to request; it grows by 15 per load-more and goes back to 0 on a
     * fresh load.
     */
    int start = 0;
    /**
     * Either 0 or 1, copied from the latest list reply and sent with every price change.
     */
    private int priceUnit;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_adjust_agent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // greenrobot EventBus throws if the same subscriber is registered twice, and the
        // registration is undone in onDestroyView, so this guard avoids a second registration when
        // onActivityCreated runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Passing true resets the offset to 0 and makes the reply replace the adapter's data
        // instead of appending to it.
        getSuggestPriceList(true);
    }


    private void initView() {
        keyBoardHelperAdjustPrice = new KeyBoardHelper_AdjustPrice();
        rcyAgent.setLayoutManager(new LinearLayoutManager(getContext()));
        sellController = new SellController(getContext());
        adjustAgentAdapter = new AdjustAgentAdapter();
        rcyAgent.setAdapter(adjustAgentAdapter);

        adjustAgentAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset moves forward before the request, so with pages of 15 the second
                // load-more asks for rows 30 to 44.
                start = start + 15;
                getSuggestPriceList(false);
            }
        });

        adjustAgentAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Remembered so that setSuggestPrice and the save-result handler know which row the
            // dialog is editing.
            initPosition = position;
            keyBoardHelperAdjustPrice.createDialog(getActivity()).setOnClickListener(new KeyBoardHelper_AdjustPrice.OnClickListener() {
                @Override
                public void onNext(String price, AdjustGuidancePriceAllEvent.DataBean.ListBean listBean) {
                    // The price is stored before saving because the save-result handler writes
                    // suggestPrice into the row at initPosition.
                    isNext = true;
                    suggestPrice = price;
                    setSuggestPrice(price, listBean);
                }

                @Override
                public void onConfirm(String price, AdjustGuidancePriceAllEvent.DataBean.ListBean listBean) {
                    isNext = false;
                    suggestPrice = price;
                    setSuggestPrice(price, listBean);
                }
            }).setGoodAttr((AdjustGuidancePriceAllEvent.DataBean.ListBean) adapter.getItem(initPosition)).show();
        });
    }

    /**
     * Adapter index of the row being edited, shared by the dialog callbacks, setSuggestPrice and
     * the save-result handler.
     */
    private int initPosition;
    String suggestPrice;

    /**
     * A request goes out only when the entered price differs from the row's suggest_price, and the
     * row changes only when the CommonResultEvent arrives. With an unchanged price, next moves to
     * the following row without a request and confirm does nothing. Stepping past the last row
     * undoes the increment and shows a toast, so initPosition stays a valid index.
     */
    final void setSuggestPrice(String price, AdjustGuidancePriceAllEvent.DataBean.ListBean listBean) {
        if (!price.equals(listBean.getSuggest_price())) {
            // An empty agent_sell_id is sent as "0"; the leading 2 matches the value this fragment
            // passes when it loads pages.
            sellController.setSuggestPrice(2,
                    listBean.getProduct_id(),
                    TextUtils.isEmpty(listBean.getAgent_sell_id()) ? "0" : listBean.getAgent_sell_id(),
                    listBean.getBatch_number(),
                    priceUnit,
                    price);
        } else if (isNext) {
            initPosition = initPosition + 1;
            if (initPosition < (adjustAgentAdapter.getData().size())) {
                keyBoardHelperAdjustPrice.setGoodAttr(adjustAgentAdapter.getItem(initPosition));
            } else {
                initPosition = initPosition - 1;
                ToastUtils.showShort("已经是最后一个了");
            }
        }
    }

    /**
     * Requests 15 rows at offset start. getActivity() must be an AdjustGuidancePriceActivity or
     * every cast throws. When isStart is true, the conditional assignment also resets start to 0.
     */
    public void getSuggestPriceList(boolean isStart) {
        this.isStart = isStart;
        sellController.getSuggestPriceList("1", ((AdjustGuidancePriceActivity) getActivity()).getOwnId(), 2,
                ((AdjustGuidancePriceActivity) getActivity()).getContainerId(), ((AdjustGuidancePriceActivity) getActivity()).getWarehouseId(),
                ((AdjustGuidancePriceActivity) getActivity()).getWord(), ((AdjustGuidancePriceActivity) getActivity()).getCatId(),
                isStart ? start = 0 : start, 15, ((AdjustGuidancePriceActivity) getActivity()).getIsShowEmpty());
    }

    /**
     * Both fragments get every AdjustGuidancePriceAllEvent, so the type check keeps only replies
     * to this list's requests.
     */
    public void onEventMainThread(AdjustGuidancePriceAllEvent event) {
        if (event.getType() != R.string.adjust_suggest_price_agent) {
            return;
        }
        // Any weight_unit other than 0 maps to 1.
        priceUnit = event.getData().getWeight_unit() == 0 ? 0 : 1;
        // A null list counts as empty; on a fresh load setNewData is still given that list.
        int size = event.getData().getList() == null ? 0 : event.getData().getList().size();
        if (this.isStart) {
            adjustAgentAdapter.setNewData(event.getData().getList());
        } else if (size > 0) adjustAgentAdapter.addData(event.getData().getList());

        // A page shorter than 15 ends paging: 15 rows keep it on, 7 rows end it. An exact last
        // page of 15 costs one more request that returns no rows.
        if (size < 15) {
            adjustAgentAdapter.getLoadMoreModule().loadMoreEnd(false);
        } else {
            adjustAgentAdapter.getLoadMoreModule().loadMoreComplete();
        }
        if (isStart) {
            adjustAgentAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }

    public void onEventMainThread(CommonResultEvent event) {
        if (event.getType() != R.string.adjust_set_suggest_price_agent) {
            return;
        }
        // The saved row is updated before initPosition moves on, so the new price lands on the row
        // that was actually saved.
        adjustAgentAdapter.setInitPosition(initPosition, suggestPrice);
        if (isNext) {
            initPosition = initPosition + 1;
            if (initPosition < adjustAgentAdapter.getData().size()) {
                keyBoardHelperAdjustPrice.setGoodAttr(adjustAgentAdapter.getItem(initPosition));
            } else {
                initPosition = initPosition - 1;
                ToastUtils.showShort("已经是最后一个了");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onActivityCreated, so no more events reach this fragment
        // after its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
