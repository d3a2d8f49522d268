package com.solsarex.saas.module.basic.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.event.owner.OwnerListItemEntity;
import com.solsarex.saas.module.basic.customer.CustomInitLogActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/**
 * E5: the owners list shows the stored owners and what is owed them; their opening payable's changes are logged (记录); an
 * owner is given a category in its detail; a new owner typed in the detail screen is saved; an owner's sales account
 * (货主开单) reopens for editing with its fields and permissions.
 */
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
        MoneySteps.sell(null, "主仓", "红富士苹果", "5", "30");

        OwnerManageListActivity list = open(OwnerManageListActivity.class);
        request("/owner/getOwnerList");
        assertTrue(shows(list, "张三货主"));
        waitFor("the owner's balance", () -> ScreenText.shows(list, "应付余额: ¥150"));
        // the letter header shows its letter, none of a row's controls
        assertNull(ScreenText.find(((android.view.ViewGroup) list.findViewById(R.id.rv)).getChildAt(0), "编辑"));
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
        // set again to 60: 记录 lists both changes, newest first, with who made them
        cover.findViewById(R.id.ll_init).performClick();
        Picker.pick(cover, init -> {
            ((TextView) init.findViewById(R.id.et_amount)).setText("60");
            click(init, R.id.toolbar_save);
        });
        waitFor("the changed payable owed", () -> "210.00".equals(text(cover, R.id.tv_owed_amount)));
        Picker.tap(cover, "记录");
        CustomInitLogActivity log = open(CustomInitLogActivity.class, started(cover));
        waitFor("both changes", () -> ScreenText.shows(log, "调整前金额：100") && ScreenText.shows(log, "调整后金额：60"));
        assertTrue(ScreenText.shows(log, "调整后金额：100") && !ScreenText.shows(log, "操作人：null"));
        // 更多详情: the owner is given a category by finger
        seed("owner_type", "name", "水果类");
        Picker.tap(cover, "更多详情");
        OwnerDetailActivity edit = open(OwnerDetailActivity.class, started(cover));
        waitFor("the owner", () -> text(edit, R.id.et_name).equals("张三货主"));
        Picker.tap(edit, "货主分类");
        Picker.pick(edit, types -> Picker.tap(types, "水果类"));
        click(edit, com.dralelin.common.R.id.toolbar_more);
        String typed = request("/owner/save").getBody();
        assertTrue(typed, typed.contains("\"type_name\":\"水果类\"") && typed.contains("\"type_id\":\"" + BackendStandIn.records("owner_type").get(0).get("id").getAsString()));
        // the cover shows one back icon, its close, which closes it
        assertTrue(ScreenText.shown(cover.findViewById(R.id.toolbar_back)).isEmpty());
        Picker.tap(cover.findViewById(R.id.toolbar_close));
        assertTrue(cover.isFinishing());

        click(list, R.id.img_add);
        OwnerDetailActivity detail = open(OwnerDetailActivity.class, started(list));
        ((TextView) detail.findViewById(R.id.et_name)).setText("李四货主");
        click(detail, com.dralelin.common.R.id.toolbar_more);

        assertTrue(request("/owner/save").getBody().contains("李四货主"));
        assertEquals(2, BackendStandIn.records("owner").size());
        // the list shows one back icon, its back arrow, which closes it
        assertTrue(ScreenText.shown(list.findViewById(R.id.toolbar_close)).isEmpty());
        Picker.tap(list.findViewById(R.id.toolbar_back));
        assertTrue(list.isFinishing());
    }

    /**
     * 货主开单: an owner's sales account is added with its owner, shop and role, whose permissions it previews; its row
     * (no "null" in it) opens it again for editing with what was saved and those permissions; each account's row reads its
     * owner's name.
     */
    @Test
    public void anOwnersSalesAccountReopensForEditing() {
        logIn();
        seed("owner", "name", "张三货主");
        // the platform's permission groups: 销售开单 (销售)
        seed("permission_group", "group_name", "销售", "apps", java.util.List.of(Map.of("app_id", "6", "name", "销售开单",
                "actions", java.util.List.of(Map.of("key", "add", "name", "开单")))));
        com.solsarex.saas.module.basic.owner.sell.OwnerSellListActivity list = open(com.solsarex.saas.module.basic.owner.sell.OwnerSellListActivity.class);
        click(list, R.id.toolbar_save);
        Picker.pick(list, add -> {
            type(add, R.id.et_phone, "13900000012");
            click(add, R.id.ll_related_owner);
            Picker.pick(add, owners -> Picker.tap(owners, "张三货主"));
            click(add, R.id.ll_shop);
            Picker.pick(add, shops -> Picker.tap(shops, COMPANY));
            click(add, R.id.ll_role);
            Picker.pick(add, roles -> Picker.tap(roles, "管理员"));
            assertEquals("1", request("/ownerSell/roleDetailInfo").param("role_id"));
            waitFor("the role's permissions", () -> ScreenText.shows(add, "销售开单") && ScreenText.shows(add, "开单"));
            click(add, R.id.tv_save);
            request("/ownerSell/save");
            waitFor("the account saved", add::isFinishing);
        });
        waitFor("the account listed", () -> ScreenText.shows(list, "所属门店：" + COMPANY));
        assertTrue(!ScreenText.shows(list, "null"));
        Picker.tap(list, "所属门店：" + COMPANY);
        com.solsarex.saas.module.basic.owner.sell.OwnerSellAddActivity edit = open(com.solsarex.saas.module.basic.owner.sell.OwnerSellAddActivity.class, started(list));
        String account = BackendStandIn.records("owner_sell").get(0).get("id").getAsString();
        assertEquals(account, request("/ownerSell/detail").param("role_id"));
        assertEquals(account, request("/ownerSell/permission").param("user_id"));
        waitFor("the account's fields", () -> "13900000012".equals(text(edit, R.id.et_phone)) && "张三货主".equals(text(edit, R.id.tv_related_owner))
                && "管理员".equals(text(edit, R.id.tv_role)));
        waitFor("its permissions", () -> ScreenText.shows(edit, "销售开单"));
        // a second account, of another owner: each row reads its owner's name
        seed("owner", "name", "李四货主");
        click(list, R.id.toolbar_save);
        Picker.pick(list, add -> {
            type(add, R.id.et_phone, "13900000013");
            click(add, R.id.ll_related_owner);
            Picker.pick(add, owners -> Picker.tap(owners, "李四货主"));
            click(add, R.id.ll_shop);
            Picker.pick(add, shops -> Picker.tap(shops, COMPANY));
            click(add, R.id.ll_role);
            Picker.pick(add, roles -> Picker.tap(roles, "管理员"));
            click(add, R.id.tv_save);
            waitFor("the account saved", add::isFinishing);
        });
        waitFor("both accounts by their owners", () -> ScreenText.shows(list, "张三货主") && ScreenText.shows(list, "李四货主"));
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
