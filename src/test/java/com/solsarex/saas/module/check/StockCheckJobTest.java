package com.solsarex.saas.module.check;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;

import server.RecordedRequest;

/** F2: a stock check of a warehouse with a counted product is saved as a draft. */
public class StockCheckJobTest extends JobTest {

    @Test
    public void aCountedProductIsSavedAsADraftCheck() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        CheckDetailActivity screen = open(CheckDetailActivity.class);

        // a TextItem takes clicks on its row, its first child
        ((ViewGroup) screen.findViewById(R.id.ti_store)).getChildAt(0).performClick();
        Intent warehouse = new Intent();
        warehouse.putExtra("STORE_ID", "5");
        warehouse.putExtra("STORE_NAME", "一号冷库");
        shadowOf(screen).receiveResult(started(screen), 1, warehouse);
        settle();

        click(screen, R.id.ll_select_merchant);
        ProductBean apple = new ProductBean();
        apple.setProduct_id("41");
        apple.setName("富士苹果");
        apple.setPackage_("8");
        apple.setWeight("80");
        ArrayList<ProductBean> counted = new ArrayList<>();
        counted.add(apple);
        Intent products = new Intent();
        products.putExtra("STOCK_ARRAY", counted);
        shadowOf(screen).receiveResult(started(screen), 1, products);
        settle();

        buttonWithText(screen.findViewById(R.id.ll_tab), "草稿").performClick();
        settle();

        RecordedRequest save = request("/stock_check_save");
        assertEquals("5", save.param("warehouse_id"));
        assertEquals("3", save.param("state"));
        assertTrue(save.getBody(), save.getBody().contains("\"product_id\":\"41\""));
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
