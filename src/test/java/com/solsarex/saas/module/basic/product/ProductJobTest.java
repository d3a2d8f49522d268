/*
 * Exercises the goods screens against a recorded backend. The list loads products and re-queries
 * by typed name, and the detail form saves a new product with its category, origin, bulk type and
 * a grade. The Basic edition form disables goods that hold stock and saves a guide price, and a
 * category made on its own screen is picked for fixed goods. Tests seed records, open screens, act
 * through Picker and type, then assert on captured request parameters and on the list adapter's
 * data read by rows. A child screen's result reaches the list only when passed back with
 * receiveResult on the launching activity's shadow.
 */
package com.solsarex.saas.module.basic.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.entity.ProductManager;
import com.solsarex.saas.module.basic.defined_category.DefinedCategoryHomeActivity;
import com.solsarex.saas.module.basic_version.product.BasicProductAddActivity;
import com.solsarex.saas.module.basic_version.product.ProductManageActivity;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.widget.ToggleButton;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.BackendStandIn;
import server.RecordedRequest;

/** G1: the goods list shows the company's products, narrows them by the typed name, and adds a new one. */
public class ProductJobTest extends JobTest {

    @Test
    public void goodsListShowsProductsAndSearchesByName() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seedProduct("苹果");
        seedProduct("香蕉");
        ProductHomeActivity screen = open(ProductHomeActivity.class);

        // Waiting on the first index request makes sure the initial load is in before rows are
        // counted.
        request("/product/index");
        waitFor("two products", () -> rows(screen).size() == 2);

        // Dropping the opening load's request means the next request() call returns the search
        // query, not the initial one.
        BackendStandIn.clearRequests();
        type(screen, R.id.edit_search, "香蕉");
        // Typing into the search box fires a new index request that carries the text as word.
        assertEquals("香蕉", request("/product/index").param("word"));
        waitFor("one product", () -> rows(screen).size() == 1);
        // After filtering, the adapter holds one ProductManager row, the banana.
        assertEquals("香蕉", ((ProductManager) rows(screen).get(0)).getName());
    }

    @Test
    public void aNewProductIsSavedWithItsCategoryAndListedByName() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        // the market's category tree, which the platform keeps
        String category = seed("category", "name", "水果", "have_child", "0", "pinyin", "shuiguo");
        ProductHomeActivity list = open(ProductHomeActivity.class);
        click(list, com.dralelin.common.R.id.toolbar_save);
        Intent add = started(list);
        // The list's toolbar save must launch the detail form, and this checks which activity the
        // intent targets.
        assertEquals(ProductDetailActivity.class.getName(), add.getComponent().getClassName());

        ProductDetailActivity screen = open(ProductDetailActivity.class, add);
        ((EditTextItem) screen.findViewById(R.id.et_name)).setContent("葡萄");
        ((ViewGroup) screen.findViewById(R.id.ti_category)).getChildAt(0).performClick();
        Picker.pick(screen, p -> Picker.tap(p, "水果"));
        // the origin: a district of 赣州市
        Picker.tap(screen, "产地");
        // StockSteps.origin walks the region picker down to the district whose id the save is
        // expected to send as area_id.
        StockSteps.origin(screen);
        click(screen, R.id.rb_bulk);
        // 商品等级 on, with a grade 特级
        Picker.tap(((ViewGroup) ((ViewGroup) screen.findViewById(R.id.si_good_level)).getChildAt(0)).getChildAt(2));
        Picker.tap(screen.findViewById(R.id.fl_add_good_level));
        View grade = screen.findViewById(R.id.et_good_level_name);
        ((TextView) grade).setText("特级");
        // The save button is looked up from the name field's grandparent, the dialog's root, so
        // the lookup stays inside the dialog.
        Picker.tap(((View) grade.getParent().getParent()).findViewById(R.id.tv_save));
        click(screen, R.id.bt_save);

        RecordedRequest save = request("/product_save");
        assertEquals("葡萄", save.param("define_name"));
        assertEquals(category, save.param("category_id"));
        assertEquals("360702", save.param("area_id"));
        // With bulk chosen on the form, is_fixed is expected as "2".
        assertEquals("2", save.param("is_fixed"));
        // Robolectric does not pass results between separately opened activities, so the detail's
        // result code and intent are delivered to the list by hand. That makes the list reload.
        shadowOf(list).receiveResult(add, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor("the new product", () -> rows(list).size() == 1);
        assertEquals("葡萄", ((ProductManager) rows(list).get(0)).getName());
        // reopened, it reads its 产地
        Picker.tap(list, "葡萄");
        ProductDetailActivity saved = open(ProductDetailActivity.class, started(list));
        waitFor("its origin", () -> ScreenText.shows(saved, "江西省赣州市章贡区"));
        // its grade got an id, which the edit sends back and keeps
        String level = BackendStandIn.records("product").get(0).getAsJsonArray("product_level").get(0).getAsJsonObject().get("level_id").getAsString();
        assertTrue(ScreenText.shows(saved, "特级"));
        // Clearing the recorded requests makes the next request() call return the edit's save.
        BackendStandIn.clearRequests();
        click(saved, R.id.bt_save);
        // The edit must send the existing level_id back, and the stored record must still hold
        // that same id afterwards.
        assertTrue(request("/product_save").getBody().contains("\"level_id\":\"" + level + "\""));
        assertEquals(level, BackendStandIn.records("product").get(0).getAsJsonArray("product_level").get(0).getAsJsonObject().get("level_id").getAsString());
    }

    /** The Basic edition's goods whose stock a purchase moved are not deleted: 删除 offers 停用, which disables them. */
    @Test
    public void goodsInStockAreDisabledInsteadOfDeleted() {
        logIn();
        String grapes = seed("product", "name", "葡萄", "is_fixed", "1", "status", "0");
        // The purchase moves stock of the seeded goods, and that stock is what makes deletion be
        // refused.
        com.solsarex.saas.StockSteps.purchase(seed("supplier", "name", "老王果业"), seed("warehouse", "name", "主仓"), grapes, "0", "10", "300");
        com.dralelin.cancertool.Util.SpUtils.put("sp_version_type", 5);
        BasicProductAddActivity screen = open(BasicProductAddActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), BasicProductAddActivity.class).putExtra("productId", grapes));
        // The state switch turns checked once the loaded product is shown, so waiting avoids
        // acting before the detail arrives.
        waitFor("its state", () -> ((android.widget.CompoundButton) screen.findViewById(R.id.sv_state)).isChecked());
        click(screen, R.id.toolbar_more);
        // The first confirm accepts the delete. After the delete request, a second dialog tagged
        // "common" offers 停用, and the next confirm accepts that.
        Picker.confirm(screen);
        request("/product/delete");
        waitFor("停用 offered", () -> screen.getSupportFragmentManager().findFragmentByTag("common") != null);
        Picker.confirm(screen);
        request("/Product/block");
        // After /Product/block the switch goes unchecked, and the product record itself remains,
        // so the count stays 1.
        waitFor("the goods disabled", () -> !((android.widget.CompoundButton) screen.findViewById(R.id.sv_state)).isChecked());
        assertEquals(1, BackendStandIn.records("product").size());
    }

    /** The Basic edition's goods form (商品管理's 添加): a guide price (销售指导价) keyed on it is saved as suggest_price. */
    @Test
    public void theBasicGoodsFormSavesItsGuidePrice() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("category", "name", "水果", "have_child", "0", "pinyin", "shuiguo");
        ProductManageActivity list = open(ProductManageActivity.class);
        click(list, com.dralelin.common.R.id.toolbar_save);
        BasicProductAddActivity screen = open(BasicProductAddActivity.class, started(list));
        type(screen, R.id.et_product_name, "葡萄");
        Picker.tap(screen, "请选择类目");
        Picker.pick(screen, p -> Picker.tap(p, "水果"));
        Picker.tap(screen, "定装");
        // The guide price field is tapped by its hint before typing, and the save must send the
        // value as suggest_price.
        Picker.tap(screen, "请输入销售指导价");
        type(screen, R.id.et_sales_guidance_price, "12");
        Picker.tap(screen, "保存");
        assertEquals("12", request("/product/save").param("suggest_price"));
    }

    @Test
    public void aCategoryMadeOnItsScreenIsPickedForFixedGoods() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("category", "name", "水果", "have_child", "0", "pinyin", "shuiguo");
        DefinedCategoryHomeActivity categories = open(DefinedCategoryHomeActivity.class);
        click(categories, com.dralelin.common.R.id.toolbar_save);
        // The toolbar opens an add dialog, which the lambda fills in and saves.
        Picker.pick(categories, made -> {
            ((EditTextItem) made.findViewById(R.id.et_name)).setContent("进口水果");
            click(made, R.id.bt_save);
        });
        waitFor("the category, in use", () -> ScreenText.shows(categories, "进口水果"));
        // A freshly made category is in use, so no 已停用 label may show.
        assertFalse(ScreenText.shows(categories, "已停用"));

        // the goods form picks it and, for fixed goods, a package unit of the platform's
        String box = seed("unit", "name", "箱");
        ProductHomeActivity list = open(ProductHomeActivity.class);
        click(list, com.dralelin.common.R.id.toolbar_save);
        Intent add = started(list);
        ProductDetailActivity screen = open(ProductDetailActivity.class, add);
        ((EditTextItem) screen.findViewById(R.id.et_name)).setContent("苹果");
        ((ViewGroup) screen.findViewById(R.id.ti_category)).getChildAt(0).performClick();
        Picker.pick(screen, p -> Picker.tap(p, "水果"));
        ((ViewGroup) screen.findViewById(R.id.ti_cat)).getChildAt(0).performClick();
        Picker.pick(screen, p -> Picker.tap(p, "进口水果"));
        click(screen, R.id.rb_fixed);
        click(screen, R.id.ll_package_unit);
        Picker.pick(screen, p -> Picker.tap(p, "箱"));
        click(screen, R.id.bt_save);
        // The category made on its screen is stored under seller_cats, and its id must arrive as
        // cat_id.
        assertEquals(BackendStandIn.records("seller_cats").get(0).get("id").getAsString(), request("/product_save").param("cat_id"));
        assertEquals(box, request("/product_save").param("package_unit_id"));
        shadowOf(list).receiveResult(add, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The new goods' row quotes its price per the picked package unit, so 元/箱 shows.
        waitFor("the new goods", () -> ScreenText.shows(list, "元/箱"));
    }

    /** 商品等级 on: 新增等级's dialog names its inputs and switch; the level keyed there is listed on the form. */
    @Test
    public void aLevelIsKeyedInItsNamedDialog() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        ProductHomeActivity list = open(ProductHomeActivity.class);
        click(list, com.dralelin.common.R.id.toolbar_save);
        ProductDetailActivity screen = open(ProductDetailActivity.class, started(list));
        List<ToggleButton> levels = new ArrayList<>();
        // Gathers the ToggleButtons among the grade section's touchables, and the first of them
        // turns grades on.
        for (View view : screen.findViewById(R.id.si_good_level).getTouchables()) {
            if (view instanceof ToggleButton) {
                levels.add((ToggleButton) view);
            }
        }
        Picker.tap(levels.get(0));
        Picker.tap(screen, "新增等级");
        for (String word : new String[]{"等级名称", "等级编码", "建议售价", "启售"}) {
            // Each label of the level dialog must be on screen once it opens.
            assertTrue(word, ScreenText.onScreen(screen, word));
        }
        type(screen, R.id.et_good_level_name, "一级果");
        // The dialog root is the grandparent of the name field, so its own tv_save is used.
        View dialog = (View) screen.findViewById(R.id.et_good_level_name).getParent().getParent();
        Picker.tap(dialog.findViewById(R.id.tv_save));
        assertTrue(ScreenText.shows(screen, "一级果"));
    }

    private static void seedProduct(String name) {
        // Every product seeded here carries the unit 斤.
        seed("product", "name", name, "unit_name", "斤");
    }

    private static List<?> rows(ProductHomeActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Reads the adapter's backing data rather than the views, so the counts do not depend on
        // layout.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
