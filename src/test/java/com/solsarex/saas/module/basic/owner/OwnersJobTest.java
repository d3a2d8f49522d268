package com.solsarex.saas.module.basic.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.event.owner.OwnerListItemEntity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** E5: the owners list shows the stored owners and what is owed them; a new owner typed in the detail screen is saved. */
public class OwnersJobTest extends JobTest {

    @Test
    public void listsOwnersAndSavesANewOne() {
        logIn();
        Map<String, String> owner = new HashMap<>();
        owner.put("name", "张三货主");
        owner.put("phone", "13900000011");
        BackendStandIn.seed("owner", owner);
        seed("warehouse", "name", "主仓");
        seed("product", "name", "红富士苹果", "is_fixed", "1", "package_unit_name", "件");
        // 5 of the owner's pieces sold at 30: 150 owed to the owner
        StockSteps.intake("张三货主", "主仓", "GH001", "红富士苹果", "12", null);
        MoneySteps.sell("红富士苹果", "5", "30");

        OwnerManageListActivity list = open(OwnerManageListActivity.class);
        request("/owner/getOwnerList");
        assertTrue(shows(list, "张三货主"));
        waitFor("the owner's balance", () -> ScreenText.shows(list, "应付余额: ¥150"));
        Picker.tap(list, "应付余额: ¥150");
        OwnerCoverActivity cover = open(OwnerCoverActivity.class, started(list));
        waitFor("the owner's balance in the detail", () -> "150.00".equals(text(cover, R.id.tv_owed_amount)));
        // an opening payable of 100 (期初应付) adds to what is owed
        cover.findViewById(R.id.ll_init).performClick();
        Picker.pick(cover, init -> {
            ((TextView) init.findViewById(R.id.et_amount)).setText("100");
            click(init, R.id.toolbar_save);
        });
        waitFor("the opening payable owed", () -> "250.00".equals(text(cover, R.id.tv_owed_amount)));

        click(list, R.id.img_add);
        OwnerDetailActivity detail = open(OwnerDetailActivity.class, started(list));
        ((TextView) detail.findViewById(R.id.et_name)).setText("李四货主");
        click(detail, com.dralelin.common.R.id.toolbar_more);

        assertTrue(request("/owner/save").getBody().contains("李四货主"));
        assertEquals(2, BackendStandIn.records("owner").size());
    }

    /** Whether the list's rows (under their initial-letter headers) hold an owner of this name. */
    private static boolean shows(OwnerManageListActivity list, String name) {
        for (OwnerListItemEntity row : list.getMDatas()) {
            if (row.getItem() != null && name.equals(row.getItem().getName())) {
                return true;
            }
        }
        return false;
    }
}
