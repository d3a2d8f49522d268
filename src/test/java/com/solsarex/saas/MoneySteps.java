package com.solsarex.saas;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsarex.saas.entity.GoodItemParams;
import com.solsarex.saas.entity.SalesOrderParams;
import com.solsarex.saas.service.BuyApi;
import com.solsarex.saas.service.SalesOrderApi;
import com.solsarex.saas.util.HttpUtils;

import java.util.Collections;

import cn.solsarex.android.saas.sales.entity.PurchaseGoodItemParams;
import cn.solsarex.android.saas.sales.entity.PurchaseOrderBody;

/**
 * Steps the money job tests share: a sale or purchase saved through the app's own save call (the body the order
 * forms post), and a pick in a picker screen whose result goes back to the screen that opened it.
 */
public final class MoneySteps {
    private MoneySteps() {
    }

    /** A sale of one line, submitted (state 0); received "" is on credit, else paid into accountId. Its id. */
    public static String sale(String customId, String accountId, String received, String productId, String name,
                              String pieces, String weight, String amount) {
        GoodItemParams line = new GoodItemParams();
        line.setProduct_id(productId);
        line.setName(name);
        line.setPackageValue(pieces);
        line.setWeight(weight);
        line.setAmount(amount);
        SalesOrderParams sale = new SalesOrderParams();
        sale.setState("0");
        sale.setCustom_id(customId);
        sale.setAccount_id(accountId);
        sale.setAccount_type_id(received.isEmpty() ? "credit" : "1");
        sale.setReceived_amount(received);
        sale.setOriginalTotal(amount);
        sale.setFloor_amount("0");
        sale.setProducts(Collections.singletonList(line));
        return HttpUtils.INSTANCE.retrofit(ZhiApplication.getBaseUrl()).create(SalesOrderApi.class).save(sale)
                .blockingFirst().getData().getSell_id();
    }

    /** A purchase of one line, submitted; paid "0" is on credit, else paid from accountId. */
    public static void purchase(String supplierId, String accountId, String paid, String productId, String pieces, String amount) {
        PurchaseGoodItemParams line = new PurchaseGoodItemParams();
        line.setProduct_id(productId);
        line.setPackageValue(pieces);
        line.setAmount(amount);
        PurchaseOrderBody purchase = new PurchaseOrderBody();
        purchase.setState("0");
        purchase.setSupplier_id(supplierId);
        purchase.setAccount_id(accountId);
        purchase.setPaid_amount(paid);
        purchase.setFloor_amount("0");
        purchase.setProducts(Collections.singletonList(line));
        HttpUtils.INSTANCE.retrofit(ZhiApplication.getBaseUrl()).create(BuyApi.class).save(purchase).blockingFirst();
    }

    /** Taps what shows this text in the view (its nearest ancestor that takes clicks), as a finger would. */
    public static void tap(View root, String text) {
        View view = ScreenText.find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        JobTest.settle();
    }

    /** Opens the picker that the caller started last, taps the row showing this text and hands its result back. */
    public static <T extends Activity> T pick(Activity caller, Class<T> picker, String text) {
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        T screen = JobTest.open(picker, shadowOf(caller).getNextStartedActivity());
        JobTest.waitFor(text, () -> ScreenText.shows(screen, text));
        View row = ScreenText.find(screen.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof AdapterView) && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        }
        JobTest.settle();
        assertNotNull("no pick", shadowOf(screen).getResultIntent());
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        JobTest.settle();
        return screen;
    }
}
