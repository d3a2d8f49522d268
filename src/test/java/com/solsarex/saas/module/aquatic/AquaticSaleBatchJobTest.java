package com.solsarex.saas.module.aquatic;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.module.log.agent.AgentSellLogDetailFisherActivity;
import com.solsarex.saas.module.log.agent.AgentSellProductDetailsFisherActivity;
import com.solsarex.saas.module.log.agent.SetSettledPriceFisherActivity;
import com.solsarex.saas.module.main.MainScreenTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;

/**
 * C7: the aquatic edition lists the batches on sale with what the scale sold of each; a tapped batch opens its detail
 * with the same figures; sold out, it is given its owner, whom its history row names. The sales history lists the sales
 * at the scale, a row opening its sale, which is shared; the member cards list those issued. A batch sold out is
 * settled with its owner (its commission set), its settlement shown, shared and revoked; the aquatic home counts the day's sales.
 */
public class AquaticSaleBatchJobTest extends MainScreenTest {

    @Test
    public void batchesOnSaleAreListedAndOneOpens() {
        logIn();
        // the batch (a car's load) and its sales are made at the market's scale, not in the app
        String batchId = seed("aquatic_batch", "batch_no", "P20261215", "car_no", "粤A12345");
        soldAtTheScale(batchId, "李四", "1", "40", "360");
        soldAtTheScale(batchId, "王五", "1", "60", "540");

        AquaticSaleBatchListActivity list = open(AquaticSaleBatchListActivity.class);
        waitFor("the batch in the list", () -> ScreenText.shows(list, "粤A12345"));
        View row = ScreenText.row(list, "粤A12345");
        assertNotNull(row);
        assertEquals("2", shown(row, R.id.tv_count));
        assertEquals("100", shown(row, R.id.tv_total_weight));
        assertEquals("900", shown(row, R.id.tv_total_amount));
        row.performClick();
        settle();

        Intent next = started(list);
        assertEquals(AquaticSaleBatchDetailActivity.class.getName(), next.getComponent().getClassName());
        AquaticSaleBatchDetailActivity detail = open(AquaticSaleBatchDetailActivity.class, next);
        assertEquals(batchId, request("/aquaticOrder/getBatchDetail").param("batch_id"));
        waitFor("the batch's figures", () -> text(detail, R.id.tv_batch_num).equals("P20261215"));
        assertEquals("2", text(detail, R.id.tv_sale_batch_count));
        assertEquals("100", text(detail, R.id.tv_sale_batch_weight));
        assertEquals("900", text(detail, R.id.tv_sale_batch_amount));

        // sold out (售罄), the batch is given its owner in the detail, whom the history row names
        String owner = seed("owner", "name", "张三货主");
        ScreenText.row(list, "粤A12345").findViewById(R.id.tv_clear).performClick();
        settle();
        ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("sellOutDialog")).getView().findViewById(R.id.tv_confirm).performClick();
        request("/aquaticOrder/finishSellBatch");
        AquaticSaleBatchDetailActivity sold = open(AquaticSaleBatchDetailActivity.class, next);
        waitFor("the sold-out batch", () -> text(sold, R.id.tv_settled).equals("去结算"));
        click(sold, R.id.et_owner);
        Picker.pick(sold, owners -> Picker.tap(owners, "张三货主"));
        assertEquals(owner, request("/aquaticOrder/setOwner").param("owner_id"));
        AquaticSaleBatchListActivity after = open(AquaticSaleBatchListActivity.class);
        Picker.tap(after, "历史批次");
        waitFor("the batch's owner", () -> ScreenText.shows(after, "货主：张三货主"));

        // the sales history lists the sales at the scale with their buyers; a row opens its sale
        AquaticHistoryActivity history = open(AquaticHistoryActivity.class);
        waitFor("the sales", () -> ScreenText.shows(history, "王五"));
        assertTrue(ScreenText.shows(history, "销售金额：\n900.00") && !ScreenText.shows(history, "null"));
        // no sale had a return
        assertFalse(ScreenText.shows(history, "有退货"));
        Picker.tap(history, "李四");
        AquaticOrderDetailActivity sale = open(AquaticOrderDetailActivity.class, started(history));
        waitFor("the sale", () -> text(sale, R.id.tv_custom_name).equals("李四"));
        View line = ScreenText.row(sale, "石斑鱼");
        assertEquals("the goods line shows whole", line.getHeight(), ScreenText.shown(line).height());
        assertEquals("¥360", text(sale, R.id.tv_receivable_amount));
        click(sale, R.id.tv_share);
        request("/aquaticOrder/shareOrder");
        waitFor("the sale shared", () -> shared().equals(COMPANY + "-李四的销售单(金额:360)，请查阅!"));
        // the member cards list the cards the market issued
        seed("aquatic_card", "card_no", "88001", "card_name", "金卡", "cate", "1", "state", "1");
        AquaticMembershipCardManageActivity cards = open(AquaticMembershipCardManageActivity.class);
        waitFor("the card", () -> ScreenText.shows(cards, "会员卡名称：金卡"));
        assertFalse(ScreenText.shows(cards, "null"));
    }

    @Test
    public void aSoldOutBatchIsSettledSharedAndRevoked() {
        // an account of the aquatic edition (extend_type 1)
        post("/__seed/account", "phone=" + PHONE + "&password=" + PASSWORD + "&extend_type=1");
        logIn();
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        seed("payment_type", "name", "运费", "type", "2", "state", "0");
        // sold out at the scale, where its owner was named
        String batchId = seed("aquatic_batch", "batch_no", "P20261216", "is_finish", "1", "owner_name", "张三货主");
        soldAtTheScale(batchId, "李四", "1", "40", "360");
        soldAtTheScale(batchId, "王五", "2", "60", "540");

        // the aquatic home counts today's sales at the scale
        View home = tab(openMain(), 0);
        waitFor("today's sales", () -> "900.00".equals(shown(home, R.id.tv_sale_money)));
        assertEquals("2", shown(home, R.id.tv_sale_count));

        // 去结算 opens the batch's statement: what its goods sold for, less the commission set (2 a 斤 of 100)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AquaticSaleBatchDetailActivity.class).putExtra("detailId", batchId);
        AquaticSaleBatchDetailActivity detail = open(AquaticSaleBatchDetailActivity.class, intent);
        waitFor("the sold-out batch", () -> text(detail, R.id.tv_settled).equals("去结算"));
        click(detail, R.id.tv_settled);
        AgentSellLogDetailFisherActivity statement = open(AgentSellLogDetailFisherActivity.class, started(detail));
        waitFor("the statement", () -> text(statement, R.id.tv_amount).equals("900"));
        // its goods' row shows whole and reads the weight in one unit, 斤, as 按商品's commission rows do
        View goods = ScreenText.row(statement, "石斑鱼");
        assertEquals("the goods row shows whole", goods.getHeight(), ScreenText.shown(goods).height());
        assertTrue(ScreenText.shows(statement, "3件100斤"));
        click(statement, R.id.ll_config);
        Dialog commission = ShadowDialog.getLatestDialog();
        Picker.tap(commission.getWindow().getDecorView(), "按商品");
        assertTrue(ScreenText.onScreen(commission.getWindow().getDecorView(), "100斤"));
        Picker.tap(commission.getWindow().getDecorView(), "统一设置");
        ((EditText) commission.findViewById(R.id.edit_price)).setText("2");
        Picker.tap(commission.getWindow().getDecorView(), "确定");
        assertEquals("2", request("/aquaticOrder/setCommission").param("commission"));
        waitFor("less the commission", () -> text(statement, R.id.tv_amount).equals("700"));

        // a fee paid for the owner (运费 6) is taken off, until it is deleted
        click(statement, R.id.tv_other_add);
        Picker.pick(statement, fees -> {
            Picker.tap(fees.findViewById(R.id.tv_charge_type));
            Picker.pick(fees, p -> Picker.tap(p, "运费"));
            Picker.tap(fees.findViewById(R.id.chose_balance));
            Picker.pick(fees, p -> Picker.tap(p, "现金"));
            type(fees, R.id.et_amount, "6");
            click(fees, R.id.tv_save);
            waitFor("the fee saved", fees::isFinishing);
        });
        assertTrue(request("/aquaticOrder/addOtherAmount").getBody().contains("\"amount\":\"6\""));
        resume(statement);
        waitFor("less the fee", () -> text(statement, R.id.tv_amount).equals("694"));
        Picker.tap(ScreenText.row(statement, "运费").findViewById(R.id.iv_delete));
        Picker.confirm(statement);
        request("/aquaticOrder/delOtherAmount");
        waitFor("the fee deleted", () -> text(statement, R.id.tv_amount).equals("700"));

        // 李四's 40 斤 settle at 8 rather than the 9 they sold at: 40 less
        Picker.tap(statement, "明细");
        AgentSellProductDetailsFisherActivity sold = open(AgentSellProductDetailsFisherActivity.class, started(statement));
        waitFor("the goods' sales", () -> ScreenText.shows(sold, "李四"));
        // its total counts the pieces sold, as the statement's row does
        assertTrue(ScreenText.shows(sold, "40斤") && ScreenText.shows(sold, "60斤") && ScreenText.shows(sold, "3件/100斤"));
        Picker.tap(sold, "李四");
        Picker.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "调整结算数据");
        SetSettledPriceFisherActivity price = open(SetSettledPriceFisherActivity.class, started(sold));
        type(price, R.id.et_settled_price, "8");
        click(price, R.id.tv_confirm);
        assertEquals("8", request("/aquaticOrder/setSettlePrice").param("settle_price"));
        resume(statement);
        waitFor("settled at 8", () -> text(statement, R.id.tv_amount).equals("660"));

        // settled, the statement shows its settlement, which is shared, then revoked
        click(statement, R.id.tv_go_settled);
        AquaticSaleBatchSettledActivity settle = open(AquaticSaleBatchSettledActivity.class, started(statement));
        assertEquals("660", text(settle, R.id.tv_settled_amount));
        click(settle, R.id.tv_save);
        request("/aquaticOrder/settleBatch");
        resume(statement);
        waitFor("the settlement", () -> text(statement, R.id.tv_title).equals("结算单详情") && !text(statement, R.id.tv_order_no).isEmpty());
        assertEquals("660", text(statement, R.id.tv_amount));
        click(statement, R.id.iv_share);
        request("/aquaticOrder/shareSettledDetail");
        waitFor("the settlement shared", () -> shared().equals("张三货主 P20261216结算单"));
        click(statement, R.id.tv_delete);
        Picker.confirm(statement);
        request("/aquaticOrder/revokeSettled");
        AquaticSaleBatchDetailActivity after = open(AquaticSaleBatchDetailActivity.class, intent);
        waitFor("to settle again", () -> text(after, R.id.tv_settled).equals("去结算"));
    }

    /** A batch on sale with no car number or owner (shown as "-") saves its note without sending "-" as either. */
    @Test
    public void aBatchsNoteIsSavedWithoutItsPlaceholders() {
        logIn();
        String batchId = seed("aquatic_batch", "batch_no", "P20261217");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AquaticSaleBatchDetailActivity.class).putExtra("detailId", batchId);
        AquaticSaleBatchDetailActivity detail = open(AquaticSaleBatchDetailActivity.class, intent);
        waitFor("the batch", () -> text(detail, R.id.tv_batch_num).equals("P20261217"));
        type(detail, R.id.et_note, "冰鲜");
        click(detail, R.id.tv_save);
        server.RecordedRequest save = request("/aquaticOrder/saveBatch");
        assertEquals("冰鲜", save.param("remark"));
        assertFalse(save.param("car_number"), "-".equals(save.param("car_number")) || "-".equals(save.param("owner")));
    }

    /** A sold-out batch's car number typed and not saved stays when the batch comes back to the front and is read again. */
    @Test
    public void aTypedCarNumberStaysWhenTheBatchIsReadAgain() {
        logIn();
        String batchId = seed("aquatic_batch", "batch_no", "P20261218", "is_finish", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AquaticSaleBatchDetailActivity.class).putExtra("detailId", batchId);
        AquaticSaleBatchDetailActivity detail = open(AquaticSaleBatchDetailActivity.class, intent);
        waitFor("the sold-out batch", () -> text(detail, R.id.tv_settled).equals("去结算"));
        type(detail, R.id.et_car_num, "粤B54321");
        // back from the image picker: the batch is read again, with a sale made at the scale meanwhile
        soldAtTheScale(batchId, "李四", "1", "40", "360");
        resume(detail);
        waitFor("the batch read again", () -> text(detail, R.id.tv_sale_batch_count).equals("1"));
        assertEquals("粤B54321", text(detail, R.id.et_car_num));
        click(detail, R.id.tv_save);
        assertEquals("粤B54321", request("/aquaticOrder/saveBatch").param("car_number"));
    }

    /** An adjustment typed when a batch is settled is taken off what its owner is paid. */
    @Test
    public void aSettlementTakesOffItsAdjustment() {
        post("/__seed/account", "phone=" + PHONE + "&password=" + PASSWORD + "&extend_type=1");
        logIn();
        String batchId = seed("aquatic_batch", "batch_no", "P20261219", "is_finish", "1", "owner_name", "张三货主");
        soldAtTheScale(batchId, "李四", "1", "40", "360");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AquaticSaleBatchDetailActivity.class).putExtra("detailId", batchId);
        AquaticSaleBatchDetailActivity detail = open(AquaticSaleBatchDetailActivity.class, intent);
        waitFor("the sold-out batch", () -> text(detail, R.id.tv_settled).equals("去结算"));
        click(detail, R.id.tv_settled);
        AgentSellLogDetailFisherActivity statement = open(AgentSellLogDetailFisherActivity.class, started(detail));
        waitFor("the statement", () -> text(statement, R.id.tv_amount).equals("360"));
        click(statement, R.id.tv_go_settled);
        AquaticSaleBatchSettledActivity settle = open(AquaticSaleBatchSettledActivity.class, started(statement));
        type(settle, R.id.et_adjust_amount, "10");
        click(settle, R.id.tv_save);
        request("/aquaticOrder/settleBatch");
        resume(statement);
        waitFor("the settlement less 10", () -> text(statement, R.id.tv_title).equals("结算单详情") && text(statement, R.id.tv_amount).equals("350"));
    }

    private static String shared() {
        return Platform.getLastShareParams() == null ? "" : String.valueOf(Platform.getLastShareParams().getText());
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A sale at the scale from the batch to this buyer: one line of these pieces, net weight (斤) and amount. */
    private static void soldAtTheScale(String batchId, String buyer, String pieces, String weight, String amount) {
        Map<String, Object> line = new HashMap<>();
        line.put("name", "石斑鱼");
        line.put("package", pieces);
        line.put("net_weight", weight);
        line.put("amount", amount);
        seed("aquatic_order", "batch_id", batchId, "name", buyer, "seller_card_no", "66001", "seller_card_name", "主卡",
                "products", Collections.singletonList(line));
    }
}
