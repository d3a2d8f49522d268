/*
 * Shows a paged list of items whose suggested price can be edited, for the unfiltered "all" view
 * of the host screen. Pages are requested through SellController with only the warehouse, word,
 * category and show-empty filters taken from the host AdjustGuidancePriceActivity. Replies arrive
 * as AdjustGuidancePriceAllEvent for pages and CommonResultEvent for saves. Tapping a row opens
 * the price keyboard dialog, whose callbacks record row, price and next flag in fields. The save
 * handler then reads those fields to refresh the row and step forward.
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
import com.solsarex.saas.adapter.AdjustAllAdapter;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.event.AdjustGuidancePriceAllEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.view.keyboard.KeyBoardHelper_AdjustPrice;

import de.greenrobot.event.EventBus;

public class AdjustAllFragment extends BaseFragment {
    @BindView(R.id.rcy_all)
    RecyclerView rcyAll;

    private SellController sellController;
    /**
     * True only while a fresh load is in flight, telling the list handler to replace the rows
     * instead of appending.
     */
    private boolean isStart;
    private AdjustAllAdapter adjustAllAdapter;
    private KeyBoardHelper_AdjustPrice keyBoardHelperAdjustPrice;
    /**
     * True after next was pressed in the dialog; the save handler and setSuggestPrice then advance
     * to the following row.
     */
    boolean isNext;
    /**
     * Row offset of the page to request, advanced by 15 on each load-more.
     */
    int start = 0;
    /**
     * Either 0 or 1, taken from the last list reply and passed along with each price change.
     */
    private int priceUnit;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_adjust_all;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard prevents a second registration, which EventBus rejects, when onActivityCreated
        // runs again after onDestroyView unregistered nothing else.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // The first load passes false, so the first page is appended at start (reset to 0 here
        // for the new adapter) rather than replacing the list.
        start = 0;
        getSuggestPriceList(false);
    }


    private void initView() {
        keyBoardHelperAdjustPrice = new KeyBoardHelper_AdjustPrice();
        rcyAll.setLayoutManager(new LinearLayoutManager(getContext()));
        sellController = new SellController(getContext());
        adjustAllAdapter = new AdjustAllAdapter();
        rcyAll.setAdapter(adjustAllAdapter);

        adjustAllAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Step the offset before asking: after three load-mores start is 45 and the
                // request covers rows 45 to 59.
                start = start + 15;
                getSuggestPriceList(false);
            }
        });

        adjustAllAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Kept so the save handler knows which row to update and where next should continue
            // from.
            initPosition = position;
            keyBoardHelperAdjustPrice.createDialog(getActivity()).setOnClickListener(new KeyBoardHelper_AdjustPrice.OnClickListener() {
                @Override
                public void onNext(String price, AdjustGuidancePriceAllEvent.DataBean.ListBean listBean) {
                    // suggestPrice must be set before saving because the save-result handler
                    // copies it into the row at initPosition.
                    isNext = true;
                    suggestPrice = price;
                    setSuggestPrice(price, listBean);
                }

                @Override
                public void onConfirm(String price, AdjustGuidancePriceAllEvent.DataBean.ListBean listBean) {
                    isNext = false;
                    suggestPrice = price;
                    setSuggestPrice(suggestPrice, listBean);
                }
            }).setGoodAttr((AdjustGuidancePriceAllEvent.DataBean.ListBean) adapter.getItem(initPosition)).show();
        });
    }

    /**
     * Index of the row open in the dialog; read and changed by the dialog callbacks,
     * setSuggestPrice and the save handler.
     */
    private int initPosition;
    String suggestPrice;

    /**
     * Only a changed price triggers a save request with 0 as its first argument, and the row is
     * refreshed when the reply event arrives. An unchanged price with next skips ahead without a
     * request; with confirm nothing happens. Moving past the last row is undone and a toast is
     * shown, keeping initPosition in range.
     */
    final void setSuggestPrice(String price, AdjustGuidancePriceAllEvent.DataBean.ListBean listBean) {
        if (!price.equals(listBean.getSuggest_price())) {
            sellController.setSuggestPrice(0,
                    listBean.getProduct_id(),
                    TextUtils.isEmpty(listBean.getAgent_sell_id()) ? "0" : listBean.getAgent_sell_id(),
                    listBean.getBatch_number(),
                    priceUnit,
                    price);
        } else if (isNext) {
            initPosition = initPosition + 1;
            if (initPosition < (adjustAllAdapter.getData().size())) {
                keyBoardHelperAdjustPrice.setGoodAttr(adjustAllAdapter.getItem(initPosition));
            } else {
                initPosition = initPosition - 1;
                ToastUtils.showShort("已经是最后一个了");
            }
        }
    }

    /**
     * Asks for 15 rows at offset start, passing empty strings and 0 where the agent list passes
     * its own filters. The host must be an AdjustGuidancePriceActivity or the casts throw, and a
     * true isStart zeroes start through the conditional assignment.
     */
    public void getSuggestPriceList(boolean isStart) {
        this.isStart = isStart;
        sellController.getSuggestPriceList("", "", 0,
                "", ((AdjustGuidancePriceActivity) getActivity()).getWarehouseId(),
                ((AdjustGuidancePriceActivity) getActivity()).getWord(), ((AdjustGuidancePriceActivity) getActivity()).getCatId(),
                isStart ? start = 0 : start, 15, ((AdjustGuidancePriceActivity) getActivity()).getIsShowEmpty());
    }

    public void onEventMainThread(AdjustGuidancePriceAllEvent event) {
        // The same event type carries the agent list's replies too, so only replies tagged for
        // this list are handled.
        if (event.getType() != R.string.adjust_suggest_price_all) {
            return;
        }
        // weight_unit 0 gives 0 and any other value gives 1.
        priceUnit = event.getData().getWeight_unit() == 0 ? 0 : 1;
        // A null list is treated as zero rows.
        int size = event.getData().getList() == null ? 0 : event.getData().getList().size();
        if (this.isStart) {
            adjustAllAdapter.setNewData(event.getData().getList());
        } else if (size > 0) adjustAllAdapter.addData(event.getData().getList());

        // Fewer than 15 rows means no further page: 12 rows end paging while 15 leave it on for
        // the next scroll.
        if (size < 15) {
            adjustAllAdapter.getLoadMoreModule().loadMoreEnd(false);
        } else {
            adjustAllAdapter.getLoadMoreModule().loadMoreComplete();
        }
        if (isStart) {
            adjustAllAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }

    public void onEventMainThread(CommonResultEvent event) {
        if (event.getType() != R.string.adjust_set_suggest_price_all) {
            return;
        }
        // Updates the saved row before initPosition is advanced, otherwise the new price would
        // land on the next row.
        adjustAllAdapter.setInitPosition(initPosition, suggestPrice);
        if (isNext) {
            initPosition = initPosition + 1;
            if (initPosition < adjustAllAdapter.getData().size()) {
                keyBoardHelperAdjustPrice.setGoodAttr(adjustAllAdapter.getItem(initPosition));
            } else {
                initPosition = initPosition - 1;
                ToastUtils.showShort("已经是最后一个了");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onActivityCreated so events stop reaching the adapter once
        // the view is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
