package com.solsarex.saas.module.basic.box;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;

import com.google.gson.JsonObject;

import server.BackendStandIn;

/** F8: the crate list shows the crate types; a new crate type with its deposit is added. */
public class CrateJobTest extends JobTest {

    @Test
    public void aNewCrateTypeIsSaved() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("metarial", "name", "大周转筐");

        BoxManageActivity list = open(BoxManageActivity.class);
        request("/metarial/index");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor("the crate row", () -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);

        click(list, R.id.toolbar_save);
        Intent add = started(list);
        BoxAddActivity form = open(BoxAddActivity.class, add);
        type(form, R.id.et_name, "小周转筐");
        type(form, R.id.et_deposit, "15");
        click(form, R.id.tv_save);

        request("/metarial/save");
        waitFor("the saved crate", () -> BackendStandIn.records("metarial").size() == 2);
        JsonObject saved = BackendStandIn.records("metarial").get(1);
        assertEquals("小周转筐", saved.get("name").getAsString());
        assertEquals("15", saved.get("deposit").getAsString());
    }
}
