package com.solsarex.saas.module.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** F6: the stock warning list shows the goods on sale in stock, with what is left, and narrows to a searched name. */
public class StockWarningJobTest extends JobTest {

    @Test
    public void warningListShowsAndSearchesProducts() {
        logIn();
        String supplier = seed("supplier", "name", "老王果业");
        String warehouse = seed("warehouse", "name", "主仓");
        StockSteps.purchase(supplier, warehouse, product("富士苹果"), "0", "3", "90");
        StockSteps.purchase(supplier, warehouse, product("砂糖橘"), "0", "5", "100");

        StockWarnActivity screen = open(StockWarnActivity.class);
        RecordedRequest first = request("/stock_buy_index");
        assertEquals("0", first.param("status"));
        ListView rows = screen.findViewById(R.id.lv_stock_warn);
        waitFor("both warning rows", () -> rows.getAdapter().getCount() == 2);
        assertTrue(ScreenText.shows(screen, "数量: 5 件"));

        BackendStandIn.clearRequests();
        EditText search = screen.findViewById(R.id.edit_search);
        search.setText("砂糖");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("砂糖", request("/stock_buy_index").param("word"));
        waitFor("the searched row", () -> rows.getAdapter().getCount() == 1);
    }

    private static String product(String name) {
        Map<String, String> product = new HashMap<>();
        product.put("name", name);
        product.put("is_fixed", "1");
        product.put("package_unit_name", "件");
        return BackendStandIn.seed("product", product).get("id").getAsString();
    }
}
