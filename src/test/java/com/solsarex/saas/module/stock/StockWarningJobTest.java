package com.solsarex.saas.module.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.basic.product.ProductDetailActivity;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;

import java.util.List;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * F6: the stock warning list shows the goods on sale whose stock is at or below the warning level set in the goods
 * form or above its upper level, with what is left, and narrows to a searched name.
 */
public class StockWarningJobTest extends JobTest {

    @Test
    public void warningListShowsAndSearchesProductsInWarning() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("category", "name", "水果", "have_child", "0", "pinyin", "shuiguo");
        String supplier = seed("supplier", "name", "老王果业");
        String warehouse = seed("warehouse", "name", "主仓");
        // Against each lowest level: 3 ≤ 5 puts 富士苹果 in warning, and 5 ≤ 5 puts 砂糖橘 in warning at
        // the boundary. 香蕉's 5 > 2 keeps it out.
        StockSteps.purchase(supplier, warehouse, product("富士苹果", "5"), "0", "3", "90");
        StockSteps.purchase(supplier, warehouse, product("砂糖橘", "5"), "0", "5", "100");
        StockSteps.purchase(supplier, warehouse, product("香蕉", "2"), "0", "5", "60");
        // set 5 ~ 30 and holding 38: above its upper level
        StockSteps.purchase(supplier, warehouse, product("哈密瓜", "5"), "0", "38", "380");

        StockWarnActivity screen = open(StockWarnActivity.class);
        // The warning filter comes from these request flags, filter_alarm and is_sell, so the
        // screen must send them.
        RecordedRequest first = request("/stock_index");
        assertEquals("1", first.param("filter_alarm"));
        assertEquals("1", first.param("is_sell"));
        ListView rows = screen.findViewById(R.id.lv_stock_warn);
        // The three rows are 富士苹果, 砂糖橘 and 哈密瓜, which is above its upper level of 30. 香蕉 is
        // excluded.
        waitFor("the three goods in warning", () -> rows.getAdapter().getCount() == 3);
        assertTrue(ScreenText.shows(screen, "数量: 5 件"));
        assertFalse(ScreenText.shows(screen, "香蕉"));

        // The load's request is dropped here, so the next `/stock_index` looked up is the one the
        // search sends.
        BackendStandIn.clearRequests();
        EditText search = screen.findViewById(R.id.edit_search);
        search.setText("砂糖");
        // Setting the text alone is not enough. The query goes out on the keyboard's search
        // action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("砂糖", request("/stock_index").param("word"));
        waitFor("the searched row", () -> rows.getAdapter().getCount() == 1);
    }

    /** A good in pieces made in the goods form, its lowest stock set on the form's 库存预警 screen; its id. */
    private static String product(String name, String lowest) {
        ProductDetailActivity form = open(ProductDetailActivity.class);
        ((EditTextItem) form.findViewById(R.id.et_name)).setContent(name);
        ((ViewGroup) form.findViewById(R.id.ti_category)).getChildAt(0).performClick();
        Picker.pick(form, p -> Picker.tap(p, "水果"));
        click(form, R.id.rb_fixed);
        click(form, R.id.ll_stock_warn);
        Picker.pick(form, warning -> {
            click(warning, R.id.sv_stock_warn);
            type(warning, R.id.et_lower, lowest);
            type(warning, R.id.et_higher, "30");
            click(warning, com.dralelin.common.R.id.toolbar_save);
        });
        // The count is taken before saving because the save completes later. The wait watches for
        // the record list to grow, and the new good is then read at index `before`.
        int before = BackendStandIn.records("product").size();
        click(form, R.id.bt_save);
        waitFor(name + " saved", () -> BackendStandIn.records("product").size() > before);
        // The lowest level typed on the warning screen must reach the save request as
        // warn_number_low.
        assertEquals(lowest, request("/product_save").param("warn_number_low"));
        List<JsonObject> products = BackendStandIn.records("product");
        return products.get(before).get("id").getAsString();
    }
}
