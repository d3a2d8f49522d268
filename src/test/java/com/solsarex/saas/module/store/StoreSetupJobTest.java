package com.solsarex.saas.module.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;

import server.RecordedRequest;

/** K1: a store that is not open yet is created from the store guide: name and contact reach the server. */
public class StoreSetupJobTest extends JobTest {

    @Test
    public void theGuideCreatesTheStore() {
        logIn();
        StoreGuideActivity guide = open(StoreGuideActivity.class);
        request("/store/storeState");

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
