package com.solsarex.saas.module.loss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.bean.ProductBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.BackendStandIn;
import server.RecordedRequest;

/** F4: a loss report of a damaged product in a warehouse is saved as a draft. */
public class LossReportJobTest extends JobTest {

    @Test
    public void aDamagedProductIsReportedAsADraft() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        StockLossDetailActivity screen = open(StockLossDetailActivity.class);

        // a TextItem takes clicks on its row, its first child
        ((ViewGroup) screen.findViewById(R.id.ti_store)).getChildAt(0).performClick();
        Intent warehouse = new Intent();
        warehouse.putExtra("STORE_ID", "6");
        warehouse.putExtra("STORE_NAME", "二号冷库");
        shadowOf(screen).receiveResult(started(screen), 1, warehouse);
        settle();

        click(screen, R.id.ll_select_merchant);
        ProductBean pear = new ProductBean();
        pear.setProduct_id("51");
        pear.setName("雪梨");
        pear.setPackage_("2");
        pear.setWeight("20");
        ArrayList<ProductBean> damaged = new ArrayList<>();
        damaged.add(pear);
        Intent products = new Intent();
        products.putExtra("STOCK_ARRAY", damaged);
        shadowOf(screen).receiveResult(started(screen), 1, products);
        settle();

        View draft = buttonWithText(screen.findViewById(R.id.ll_tab), "草稿");
        assertNotNull("no draft button", draft);
        draft.performClick();
        settle();

        RecordedRequest save = request("/stock_loss_save");
        assertEquals("6", save.param("warehouse_id"));
        assertEquals("3", save.param("state"));
        assertTrue(save.getBody(), save.getBody().contains("\"product_id\":\"51\""));
    }

    @Test
    public void aReportWithoutProductsIsNotSent() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        StockLossDetailActivity screen = open(StockLossDetailActivity.class);

        buttonWithText(screen.findViewById(R.id.ll_tab), "草稿").performClick();
        settle();

        assertEquals("至少选择一个商品", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/stock_loss_save").isEmpty());
    }

    static View buttonWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = buttonWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
