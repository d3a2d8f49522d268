/*
 * Presenter for the single-product sale keyboard: each method sends one service request, unwraps
 * it through ResponseTransformer and ties the subscription to the host activity's lifecycle so it
 * ends at destroy. It then hands the result back to the fragment for display, with getAccountList
 * feeding the account dialog and getBoardListData the batch popup. Both cast getActivity() to
 * Base2Activity, so the fragment must be attached to one.
 */
package com.solsarex.saas.util.keyboard.sale_single;

import com.dralelin.cancertool.Base.Base2Activity;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.entity.ProductBoardEntity;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.service.OrderNewService;
import com.solsarex.saas.service.StockService;
import com.solsarex.saas.util.HttpObserver;

import java.util.ArrayList;
import java.util.List;

public class KeyboardProductSingleFragment_Presenter {
    private KeyboardProductSingleFragment fragment;

    public KeyboardProductSingleFragment_Presenter(KeyboardProductSingleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 获取付款账户数据
     */
    public void getAccountList() {
        // The server list is widened before display: a credit entry with an empty id goes to index
        // 0 and a multi-account entry with id "more" goes last, so three fetched accounts reach
        // the dialog as five.
        OrderNewService.INSTANCE.getUsuallyAccountList()
                .compose(ResponseTransformer.transform())
                .compose(((Base2Activity) fragment.getActivity()).<ArrayList<Account>>bindUntilDestroy())
                .subscribe(new HttpObserver<ArrayList<Account>>() {
                    @Override
                    protected void onSucceed(ArrayList<Account> list) throws Exception {
                        Account bean = new Account("", "赊账");
                        bean.setAccount_type_id("credit");
                        Account bean1 = new Account("more", "多账户");
                        bean1.setAccount_type_id("more");
                        list.add(0, bean);
                        list.add(bean1);

                        fragment.showAccountDialog(list);
                    }

                });
    }

    /**
     * 可用批次，选择商品
     */
    void getBoardListData(GoodsItem bean, String searchText, boolean isSearch, String warning) {
        // The shop setting is sent as "1" only when it equals "1"; any other value sends null for
        // that parameter.
        ShopSetEntity shopSetEntity = SpUtils.get("sp_shop_settings", ShopSetEntity.class);
        String no_batch_cancel_stock = null;
        if ("1".equals(shopSetEntity.getNo_batch_cancel_stock())) {
            no_batch_cancel_stock = "1";
        }

        // Agent items query by container number and others by batch number; the popup opens only
        // for a non-null response, and isSearch tells it whether a search produced the list.
        StockService.INSTANCE.getProductBoardList(bean.getAgent_sell_id(),
                bean.isAgent() ? bean.getContainer_no() : bean.getBatch_number(),
                searchText, bean.getProduct_id(), warning, 1, no_batch_cancel_stock, null)
                .compose(ResponseTransformer.transform())
                .compose(((Base2Activity) fragment.getActivity()).<List<ProductBoardEntity>>bindUntilDestroy())
                .subscribe(new HttpObserver<List<ProductBoardEntity>>() {
                    @Override
                    protected void onSucceed(List<ProductBoardEntity> list) throws Exception {
                        if (list != null) {
                            fragment.showBoardSelectPop(isSearch, list);
                        }
                    }
                });
    }
}
