package com.solsarex.saas.module.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.BackendStandIn;
import server.RecordedRequest;

/** D1: a purchase order with a supplier, a warehouse and goods, confirmed at the cashier, is saved. */
public class PurchaseOrderJobTest extends JobTest {

    @Test
    public void savesAPurchaseOrder() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        PurchaseOrderNewActivity screen = open(PurchaseOrderNewActivity.class);
        waitFor("the form", () -> ((RecyclerView) screen.findViewById(R.id.rv_goods)).getAdapter() != null);

        click(screen, R.id.tv_supplier_select);
        Intent supplier = new Intent();
        supplier.putExtra("SUPPLIER_ID", "3");
        supplier.putExtra("SUPPLIER_NAME", "老王果业");
        shadowOf(screen).receiveResult(started(screen), 1, supplier);

        click(screen, R.id.ll_warehouse);
        Intent warehouse = new Intent();
        warehouse.putExtra("STORE_ID", "1");
        warehouse.putExtra("STORE_NAME", "主仓");
        shadowOf(screen).receiveResult(started(screen), 1, warehouse);

        click(screen, R.id.tv_product_add);
        ProductBean apple = new ProductBean();
        apple.setProduct_id("5");
        apple.setName("红富士苹果");
        apple.setPackage_("10");
        apple.setWeight("100");
        apple.setPrice("3");
        apple.setAmount("300");
        ArrayList<ProductBean> goods = new ArrayList<>();
        goods.add(apple);
        Intent picked = new Intent();
        picked.putExtra("goodsList", goods);
        shadowOf(screen).receiveResult(started(screen), 1, picked);
        settle();

        click(screen, R.id.tv_purchase);
        Dialog cashier = ShadowDialog.getLatestDialog();
        assertNotNull(ShadowToast.getTextOfLatestToast(), cashier);
        payOnCredit(cashier);
        cashier.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertFalse(ShadowToast.getTextOfLatestToast(), cashier.isShowing());

        RecordedRequest save = request("/buy/save");
        assertTrue(save.getBody(), save.getBody().contains("\"supplier_id\":\"3\""));
        assertTrue(save.getBody().contains("\"product_id\":\"5\""));
        assertEquals(1, BackendStandIn.records("buy").size());
    }

    /** Picks the cashier's credit account (赊账), which the cashier always lists first. */
    private static void payOnCredit(Dialog cashier) {
        View decor = cashier.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        View row = ScreenText.find(decor, "赊账");
        assertNotNull(row);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
    }

    @Test
    public void refusesAnOrderWithoutASupplier() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        PurchaseOrderNewActivity screen = open(PurchaseOrderNewActivity.class);
        waitFor("the form", () -> ((RecyclerView) screen.findViewById(R.id.rv_goods)).getAdapter() != null);

        click(screen, R.id.tv_purchase);

        assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(BackendStandIn.requests("/buy/save").isEmpty());
    }
}
