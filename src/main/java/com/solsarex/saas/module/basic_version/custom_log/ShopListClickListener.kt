package com.solsarex.saas.module.basic_version.custom_log

import android.view.View

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.service.FinanceService

class ShopListClickListener(val activity: BasicCustomerAmountsActivity) : View.OnClickListener {
    /**
     * Every click sends a new request, and the result reaches the activity only through
     * ShopListObserver.
     */
    override fun onClick(view: View) {
        // The third parameter keeps its default value; state and filter_shop as CustomerAmountsActivity sends them
        FinanceService.getShopList(0, 100, state = "0", filter_shop = "1")
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(ShopListObserver(this@ShopListClickListener))
    }
}
