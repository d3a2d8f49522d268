package com.solsarex.saas.module.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;

import org.junit.Test;

import server.BackendStandIn;
import server.RecordedRequest;

/** K1: the store guide creates the store and a pickup point where the map puts it; the guide and the manage screen then show them. */
public class StoreSetupJobTest extends JobTest {

    @Test
    public void theGuideCreatesTheStoreAndAPickupPoint() {
        logIn();
        // The seeded map place is what the address search finds, and its lat and lon are expected
        // unchanged in the saved pickup point.
        seed("map_place", "name", "江南果菜市场", "addr", "广州市白云区江南大道1号", "lat", "23.10", "lon", "113.26");
        StoreGuideActivity guide = open(StoreGuideActivity.class);
        request("/store/storeState");
        // Before a store exists the guide offers 去创建, and it turns to 已创建 after the save.
        waitFor("the guide", () -> text(guide, R.id.tv_create_shop).equals("去创建"));

        click(guide, R.id.tv_create_shop);
        Intent next = started(guide);
        assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
        StoreDetailActivity detail = open(StoreDetailActivity.class, next);
        type(detail, R.id.et_store_name_storeDetailActivity, "鲜果铺");
        type(detail, R.id.et_contacts_storeDetailActivity, "王五");
        click(detail, R.id.tv_confirm_storeDetailActivity);
        RecordedRequest save = request("/store/customStoreSetSave");
        assertEquals("鲜果铺", save.param("name"));
        assertEquals("王五", save.param("person"));
        waitFor("the detail screen to close", detail::isFinishing);
        waitFor("the created store", () -> text(guide, R.id.tv_create_shop).equals("已创建"));

        click(guide, R.id.tv_create_point);
        StoreSelfPickPointDetailActivity point = open(StoreSelfPickPointDetailActivity.class, started(guide));
        click(point, R.id.tv_address_storeSelfPickupPointDetailActivity);
        // The address row opens a search screen, and tapping a result there opens a map whose
        // confirm hands the place back to the point form.
        Picker.pick(point, search -> {
            type(search, R.id.et_search, "江南");
            Picker.tap(search, "江南果菜市场");
            Picker.pick(search, map -> click(map, R.id.tv_confirm));
        });
        type(point, R.id.et_contacts_storeSelfPickupPointDetailActivity, "赵六");
        type(point, R.id.et_phone_storeSelfPickupPointDetailActivity, "13900000003");
        click(point, R.id.tv_save_storeSelfPickupPointDetailActivity);
        RecordedRequest mention = request("/store/saveCustomMention");
        assertEquals("江南果菜市场", mention.param("mention_name"));
        // The coordinates are compared as one "lat,lon" string, so a swapped pair also fails.
        assertEquals("23.10,113.26", mention.param("lat") + "," + mention.param("lon"));
        waitFor("the guide's pickup points", () -> ScreenText.shows(guide, "已添加 1 个自提点"));

        // The pickup point list is opened from the intent the point screen started after saving.
        StoreSelfPickupPointManageActivity points = open(StoreSelfPickupPointManageActivity.class, started(point));
        waitFor("the pickup point row", () -> ScreenText.shows(points, "江南果菜市场"));
        StoreManageActivity manage = open(StoreManageActivity.class);
        waitFor("the store", () -> text(manage, R.id.tv_name_storeManageActivity).equals("鲜果铺"));
        // The date must read as yyyy-MM-dd, then anything, then a space and 创建.
        assertTrue(text(manage, R.id.tv_date_storeManageActivity).matches("\\d{4}-\\d\\d-\\d\\d.* 创建"));
        assertEquals("模板1", text(manage, R.id.tv_page_setup));
    }

    @Test
    public void aStoreNeedsAName() {
        logIn();
        StoreDetailActivity detail = open(StoreDetailActivity.class);
        click(detail, R.id.tv_confirm_storeDetailActivity);

        assertEquals("请输入店铺名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(server.BackendStandIn.requests("/store/customStoreSetSave").isEmpty());
    }
}
