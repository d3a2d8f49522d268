/*
 * Shows a paged list of goods for the self adjust type and lets the user edit a suggested price
 * for each row in a keypad dialog. Pages of 15 are requested through SellController, with filters
 * read from the host AdjustGuidancePriceActivity. Results come back over EventBus as
 * AdjustGuidancePriceAllEvent, and save results as CommonResultEvent. Both are filtered by a
 * string resource type id. A row tap opens the dialog, and its onNext or onConfirm goes through
 * setSuggestPrice. The fragment shares initPosition, isNext, suggestPrice, start and isStart
 * between the request methods and the event handlers. It registers in onActivityCreated and
 * unregisters in onDestroyView.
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
import com.solsarex.saas.adapter.AdjustSelfAdapter;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.event.AdjustGuidancePriceAllEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.view.keyboard.KeyBoardHelper_AdjustPrice;

import de.greenrobot.event.EventBus;

public class AdjustSelfFragment extends BaseFragment {
    @BindView(R.id.rcy_self)
    RecyclerView rcySelf;
    private AdjustSelfAdapter adjustSelfAdapter;
    /**
     * Index of the row open in the dialog; after a move forward it is pulled back so it stays
     * below the data size.
     */
    private int initPosition;
    /**
     * Set by the last dialog action: true for onNext, false for onConfirm; decides whether the
     * dialog moves to the next row.
     */
    boolean isNext;
    /**
     * Price last sent, written into the row when the save result event arrives.
     */
    String suggestPrice;
    private KeyBoardHelper_AdjustPrice keyBoardHelperAdjustPrice;
    private SellController sellController;
    /**
     * Offset of the page to request: 0, then 15, 30 and so on with each load more, and reset to 0
     * on a fresh load.
     */
    int start = 0;
    /**
     * 0 when the latest list response has weight unit 0, otherwise 1; it is sent with each price
     * update.
     */
    private int priceUnit;
    /**
     * Whether the latest list request was a fresh load; the result handler uses it to choose
     * between replacing and appending.
     */
    private boolean isStart;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_adjust_self;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard matters because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getSuggestPriceList(true);
    }

    private void initView() {
        keyBoardHelperAdjustPrice = new KeyBoardHelper_AdjustPrice();
        rcySelf.setLayoutManager(new LinearLayoutManager(getContext()));
        sellController = new SellController(getContext());
        adjustSelfAdapter = new AdjustSelfAdapter();
        rcySelf.setAdapter(adjustSelfAdapter);
        adjustSelfAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is raised before the request, so the second page asks from 15.
                start += 15;
                getSuggestPriceList(false);
            }
        });
        adjustSelfAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // The dialog's item is read back from initPosition, so this must be set first.
            initPosition = i;
            // One helper instance is reused for every tap; a new dialog is created each time.
            keyBoardHelperAdjustPrice.createDialog(getActivity()).setOnClickListener(new KeyBoardHelper_AdjustPrice.OnClickListener() {
                @Override
                public void onNext(String suggestPrice, AdjustGuidancePriceAllEvent.DataBean.ListBean goodAttr) {
                    isNext = true;
                    AdjustSelfFragment.this.suggestPrice = suggestPrice;
                    setSuggestPrice(suggestPrice, goodAttr);

                }

                @Override
                public void onConfirm(String suggestPrice, AdjustGuidancePriceAllEvent.DataBean.ListBean goodAttr) {
                    isNext = false;
                    AdjustSelfFragment.this.suggestPrice = suggestPrice;
                    setSuggestPrice(suggestPrice, goodAttr);
                }
            }).setGoodAttr((AdjustGuidancePriceAllEvent.DataBean.ListBean) baseQuickAdapter.getItem(initPosition)).show();
        });
    }

    /**
     * 调整市场价
     */
    final void setSuggestPrice(String suggestPrice, AdjustGuidancePriceAllEvent.DataBean.ListBean goodAttr) {
        // This is a plain string comparison, so "12.5" against a stored "12.50" counts as changed
        // and sends a request. An empty agent sell id is sent as "0".
        if (!suggestPrice.equals(goodAttr.getSuggest_price())) {  //判断价格和后台一样
            sellController.setSuggestPrice(1, goodAttr.getProduct_id(), TextUtils.isEmpty(goodAttr.getAgent_sell_id()) ? "0" : goodAttr.getAgent_sell_id(), goodAttr.getBatch_number(), priceUnit, suggestPrice);
        } else {
            // An unchanged price sends no request and brings no result event, so the dialog moves
            // to the next row here instead.
            if (isNext) {
                initPosition++;
                // With 15 rows and initPosition 14, 15 is not below 15, so the index goes back to
                // 14 and a toast says it is the last row.
                if (initPosition < adjustSelfAdapter.getData().size()) {
                    keyBoardHelperAdjustPrice.setGoodAttr(adjustSelfAdapter.getItem(initPosition));
                } else {
                    initPosition--;
                    ToastUtils.showShort("已经是最后一个了");
                }
            }
        }
    }

    /**
     * 分页获取指导价列表
     */
    public void getSuggestPriceList(boolean isStart) {
        this.isStart = isStart;
        if (isStart) {
            start = 0;
        }
        // A fresh load always sends offset 0. The page size of 15 must match the step in load more
        // and the end-of-list check. getActivity is cast, so the host must be
        // AdjustGuidancePriceActivity.
        sellController.getSuggestPriceList("0", ""
                , ((AdjustGuidancePriceActivity) getActivity()).getBatchType()
                , ((AdjustGuidancePriceActivity) getActivity()).getBatchNumber()
                , ((AdjustGuidancePriceActivity) getActivity()).getWarehouseId()
                , ((AdjustGuidancePriceActivity) getActivity()).getWord()
                , ((AdjustGuidancePriceActivity) getActivity()).getCatId(), isStart ? 0 : start, 15, ((AdjustGuidancePriceActivity) getActivity()).getIsShowEmpty());
    }


    /**
     * 获取指导价列表
     */
    public void onEventMainThread(AdjustGuidancePriceAllEvent event) {
        // Other fragments may receive the same event class; only responses tagged with this
        // fragment's string resource id are handled.
        if (event.getType() != R.string.adjust_suggest_price_self) {
            return;
        }
        if (event.getData().getWeight_unit() == 0) {  //斤
            priceUnit = 0;
        } else {
            priceUnit = 1;
        }
        // A null list counts as size 0, so nothing is appended and the list is marked as ended.
        int size = event.getData().getList() == null ? 0 : event.getData().getList().size();
        if (isStart) {
            adjustSelfAdapter.setNewData(event.getData().getList());
        } else {
            if (size > 0) {
                adjustSelfAdapter.addData(event.getData().getList());
            }
        }
        // A short page is read as the last one: 7 rows end load more, while exactly 15 allow
        // another request.
        if (size < 15) {
            adjustSelfAdapter.getLoadMoreModule().loadMoreEnd(false);
        } else {
            adjustSelfAdapter.getLoadMoreModule().loadMoreComplete();
        }
        if (isStart) {
            // Load more is switched back on after a fresh load, so a list ended earlier can page
            // again.
            adjustSelfAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }

    /**
     * 调整市场价回调
     */
    public void onEventMainThread(CommonResultEvent event) {
        if (event.getType() != R.string.adjust_set_suggest_price_self) {
            return;
        }
        // The row at initPosition shows the price that was sent, not a value taken from the result
        // event.
        adjustSelfAdapter.setInitPosition(initPosition, suggestPrice);
        // Same move forward as the unchanged-price branch in setSuggestPrice, run here only after
        // the server has answered.
        if (isNext) {
            initPosition++;
            if (initPosition < adjustSelfAdapter.getData().size()) {
                keyBoardHelperAdjustPrice.setGoodAttr(adjustSelfAdapter.getItem(initPosition));
            } else {
                initPosition--;
                ToastUtils.showShort("已经是最后一个了");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so events stop reaching a fragment
        // whose views are gone.
        EventBus.getDefault().unregister(this);
    }
}
