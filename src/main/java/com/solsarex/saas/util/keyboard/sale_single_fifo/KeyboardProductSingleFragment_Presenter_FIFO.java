/*
 * Loads the usual payment accounts for the product fragment and shows them in its account dialog,
 * with a credit entry added first and a multi-account entry added last.
 */
package com.solsarex.saas.util.keyboard.sale_single_fifo;

import com.dralelin.cancertool.Base.Base2Activity;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.service.OrderNewService;
import com.solsarex.saas.util.HttpObserver;

import java.util.ArrayList;

public class KeyboardProductSingleFragment_Presenter_FIFO {
    private KeyboardProductSingleFragment_FIFO fragment;

    public KeyboardProductSingleFragment_Presenter_FIFO(KeyboardProductSingleFragment_FIFO fragment) {
        this.fragment = fragment;
    }

    /**
     * The request is tied to the host activity through bindUntilDestroy. That activity must be a
     * Base2Activity, or the cast throws. Only the success path is handled here.
     */
    public void getAccountList() {
        OrderNewService.INSTANCE.getUsuallyAccountList()
                .compose(ResponseTransformer.transform())
                .compose(((Base2Activity)fragment.getActivity()).bindUntilDestroy())
                .subscribe(new HttpObserver<ArrayList<Account>>() {
                    @Override
                    protected void onSucceed(ArrayList<Account> data) throws Exception {
                        // The two entries are added around the server list. For example, a server
                        // list [A, B] becomes [credit, A, B, more]; the credit entry has an empty
                        // id and type "credit", and the last entry uses "more" for both id and
                        // type.
                        Account account = new Account("","赊账");
                        account.setAccount_type_id("credit");
                        Account account2 = new Account("more","多账户");
                        account2.setAccount_type_id("more");
                        data.add(0,account);
                        data.add(account2);
                        fragment.showAccountDialog(data);
                    }
                });
    }
}
