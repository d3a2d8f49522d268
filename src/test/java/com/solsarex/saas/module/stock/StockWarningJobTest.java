package com.solsarex.saas.module.stock;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** F6: the stock warning list shows the products on sale and narrows to a searched name. */
public class StockWarningJobTest extends JobTest {

    @Test
    public void warningListShowsAndSearchesProducts() {
        logIn();
        BackendStandIn.seed("stock_buy", product("21", "富士苹果"));
        BackendStandIn.seed("stock_buy", product("22", "砂糖橘"));

        StockWarnActivity screen = open(StockWarnActivity.class);
        RecordedRequest first = request("/stock_buy_index");
        assertEquals("0", first.param("status"));
        ListView rows = screen.findViewById(R.id.lv_stock_warn);
        waitFor("both warning rows", () -> rows.getAdapter().getCount() == 2);

        BackendStandIn.clearRequests();
        EditText search = screen.findViewById(R.id.edit_search);
        search.setText("砂糖");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("砂糖", request("/stock_buy_index").param("word"));
        waitFor("the searched row", () -> rows.getAdapter().getCount() == 1);
    }

    private static Map<String, String> product(String id, String name) {
        Map<String, String> product = new HashMap<>();
        product.put("product_id", id);
        product.put("name", name);
        product.put("define_name", name);
        product.put("package", "3");
        product.put("weight", "30");
        return product;
    }
}
