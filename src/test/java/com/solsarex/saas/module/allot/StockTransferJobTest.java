package com.solsarex.saas.module.allot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.bean.ProductBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.BackendStandIn;
import server.RecordedRequest;

/** F3: goods are moved from one warehouse to another; the saved transfer opens its detail. */
public class StockTransferJobTest extends JobTest {

    @Test
    public void goodsAreTransferredBetweenWarehouses() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        AllotOrderAddNewActivity screen = open(AllotOrderAddNewActivity.class);

        click(screen, R.id.ll_warehouse_out);
        shadowOf(screen).receiveResult(started(screen), 1, warehouse("7", "一号冷库"));
        click(screen, R.id.ll_warehouse_in);
        shadowOf(screen).receiveResult(started(screen), 1, warehouse("8", "二号冷库"));
        settle();

        click(screen, R.id.tv_product_add);
        ProductBean orange = new ProductBean();
        orange.setProduct_id("61");
        orange.setName("脐橙");
        orange.setPackage_("4");
        orange.setWeight("40");
        orange.setPrice("5");
        orange.setIs_fixed("1");
        orange.setCost_price("4");
        orange.setUnit_name("件");
        ArrayList<ProductBean> goods = new ArrayList<>();
        goods.add(orange);
        Intent picked = new Intent();
        picked.putExtra("STOCK_ARRAY", goods);
        shadowOf(screen).receiveResult(started(screen), 1, picked);
        settle();

        click(screen, R.id.btn_submit);
        RecordedRequest save = request("/stockAllot/save");
        assertEquals("7", save.param("out_warehouse_id"));
        assertEquals("8", save.param("in_warehouse_id"));
        assertEquals("0", save.param("state"));
        assertTrue(save.getBody(), save.getBody().contains("\"product_id\":\"61\""));
        waitFor("the transfer detail", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(AllotOrderDetailNewActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void theSameWarehouseCannotReceiveTheGoods() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        SpUtils.put("sp_shop_settings", new ShopSetEntity());
        AllotOrderAddNewActivity screen = open(AllotOrderAddNewActivity.class);

        click(screen, R.id.ll_warehouse_out);
        shadowOf(screen).receiveResult(started(screen), 1, warehouse("7", "一号冷库"));
        click(screen, R.id.ll_warehouse_in);
        shadowOf(screen).receiveResult(started(screen), 1, warehouse("7", "一号冷库"));
        settle();

        assertEquals("请选择不同仓库", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.btn_submit);
        assertEquals("请选择调入仓库", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/stockAllot/save").isEmpty());
    }

    private static Intent warehouse(String id, String name) {
        Intent data = new Intent();
        data.putExtra("STORE_ID", id);
        data.putExtra("STORE_NAME", name);
        return data;
    }
}
