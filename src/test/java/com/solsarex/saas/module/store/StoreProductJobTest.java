package com.solsarex.saas.module.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * K2: the company's products are put into the store and one's stock and price set in the batch adjustment; one is taken off
 * sale and shows only with the off-sale ones; one is priced by weight on its form.
 */
public class StoreProductJobTest extends JobTest {

    @Test
    public void productsAreImportedAndTakenOffSale() {
        logIn();
        product("红富士苹果");
        product("海南香蕉");
        // What the main screen keeps from /system/get (here: no settings made).
        SystemSetting.setSystemConfig(new SystemConfig());
        StoreProductManageActivity manage = open(StoreProductManageActivity.class);
        // Opening the manage screen loads the store's list; the call is consumed here so later
        // reads of this path see only newer calls.
        request("/store/customProductList");

        click(manage, R.id.tv_import_product_storeProductManageActivity);
        StoreProductImportActivity importing = open(StoreProductImportActivity.class, started(manage));
        waitFor("the company's products", () -> ScreenText.shows(importing, "海南香蕉"));
        click(importing, R.id.tv_select_all_storeProductImportActivity);
        click(importing, R.id.tv_import_storeProductImportActivity);
        // The import goes out only when the category dialog, found by its "common" tag, is
        // confirmed.
        DialogFragment category = (DialogFragment) importing.getSupportFragmentManager().findFragmentByTag("common");
        category.getView().findViewById(R.id.tv_confirm_storeProductImportCategoryDIalog).performClick();
        settle();
        RecordedRequest imported = request("/store/batchAemsProduct");
        // The products parameter doubles as the failure message, so a mismatch prints what was
        // sent; confirming without picking a category must send id "0".
        assertTrue(imported.param("products"), imported.param("products").contains("\"store_category_id\":\"0\""));
        // 去设置: the imported goods' stock and prices are set in one go (海南香蕉: 20 in stock at 9.5), which the list then shows
        Picker.confirm(importing);
        StoreProductAdjustPriceAndInventoryActivity adjust = open(StoreProductAdjustPriceAndInventoryActivity.class, started(importing));
        ScreenText.row(adjust, "海南香蕉").findViewById(R.id.tv_stock_storeProductAdjustPriceAndInventoryItem).performClick();
        StockSteps.keys(adjust.findViewById(R.id.v_k1), "20><<<<<9.5=");
        waitFor("the adjustment saved", adjust::isFinishing);

        StoreProductManageActivity products = open(StoreProductManageActivity.class);
        waitFor("the store's products", () -> ScreenText.shows(products, "红富士苹果") && ScreenText.shows(products, "海南香蕉"));
        View apple = ScreenText.row(products, "红富士苹果");
        // The first row's visible part must be as tall as the row, so no bar overlaps it.
        assertEquals("the first goods row shows whole", apple.getHeight(), ScreenText.shown(apple).height());
        View banana = ScreenText.row(products, "海南香蕉");
        assertEquals("20", ((TextView) banana.findViewById(R.id.tv_stock_storeProductManageItem)).getText().toString());
        // Only the leading 9.5 is pinned, leaving whatever follows the figure free.
        assertTrue(((TextView) banana.findViewById(R.id.tv_price_storeProductManageItem)).getText().toString().startsWith("9.5"));
        Picker.tap(products, "红富士苹果");
        request("/store/customProductDetail");
        Dialog info = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.tv_down_or_up_storeProductInfoDialog).performClick();
        settle();
        Picker.confirm(products);
        RecordedRequest operate = request("/store/customProductOperate");
        // Taking a product off sale sends status "1".
        assertEquals("1", operate.param("status"));
        waitFor("the product off sale to go", () -> !ScreenText.shows(products, "红富士苹果"));
        assertTrue(ScreenText.shows(products, "海南香蕉"));

        click(products, R.id.tv_show_down_shelf_storeProductManageActivity);
        // Showing off-sale products reloads the list with an empty status, so the apple comes
        // back.
        assertEquals("", request("/store/customProductList").param("status"));
        waitFor("the products off sale too", () -> ScreenText.shows(products, "红富士苹果"));

        // The count is taken before typing so the wait below notices the new search call rather
        // than the earlier list calls.
        int before = BackendStandIn.requests("/store/customProductList").size();
        type(products, R.id.et_search_storeProductManageActivity, "苹果");
        waitFor("the search", () -> BackendStandIn.requests("/store/customProductList").size() > before);
        assertEquals("苹果", request("/store/customProductList").param("word"));
        waitFor("the products found", () -> !ScreenText.shows(products, "海南香蕉"));
        assertTrue(ScreenText.shows(products, "红富士苹果"));

        Picker.tap(products, "红富士苹果");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit_storeProductInfoDialog).performClick();
        StoreProductDetailActivity form = open(StoreProductDetailActivity.class, started(products));
        // 8.5 is the price seeded by `product`.
        waitFor("the product's form", () -> ScreenText.shows(form, "红富士苹果") && ScreenText.shows(form, "8.5"));
        // priced by weight: its price unit (元/件, with the package weight row) is changed to the weight unit, which has none
        assertTrue(ScreenText.shows(form, "包装重量"));
        Picker.tap(form, "元/件");
        Picker.tap(StockSteps.dialog(), "元/" + SystemSetting.getWeightUnit());
        // The weight unit has no package weight row, so the row must go once the unit changes.
        assertTrue(!ScreenText.shows(form, "包装重量"));
        Picker.tap(form, "保存");
        // Choosing the weight unit saves price_unit "1".
        assertEquals("1", request("/store/customProductSave").param("price_unit"));

        StoreCategoryManageActivity categories = open(StoreCategoryManageActivity.class);
        click(categories, R.id.tv_add_storeCategoryManageActivity);
        StoreCategoryDetailActivity newCategory = open(StoreCategoryDetailActivity.class, started(categories));
        assertTrue(ScreenText.shows(newCategory, "添加分类"));
        type(newCategory, R.id.et_name, "水果");
        click(newCategory, R.id.tv_confirm);
        assertEquals("水果", request("/store/customProductCategorySave").param("name"));
        // The category list is resumed so that it reloads and shows the new category, which starts
        // at 序号:0.
        resume(categories);
        waitFor("the new category", () -> ScreenText.shows(categories, "水果"));
        assertTrue(ScreenText.find(ScreenText.row(categories, "水果"), "序号:0") != null);
    }

    /** A product of the company's own catalogue. */
    private static void product(String name) {
        // Seeds a fixed product priced 8.5, the figure the product's form is later expected to
        // show.
        seed("product", "name", name, "is_fixed", "1", "price", "8.5", "img_url", "apple.jpg");
    }
}
