package com.solsarex.saas.module.aquatic;

import com.solsarex.saas.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * C7: the aquatic edition lists the batches on sale with what the scale sold of each; a tapped batch opens its detail
 * with the same figures; sold out, it is given its owner, whom its history row names. The sales history lists the sales
 * at the scale, a row opening its sale; the member cards list those issued.
 */
public class AquaticSaleBatchJobTest extends JobTest {

    @Test
    public void batchesOnSaleAreListedAndOneOpens() {
        logIn();
        // the batch (a car's load) and its sales are made at the market's scale, not in the app
        String batchId = seed("aquatic_batch", "batch_no", "P20261215", "car_no", "粤A12345");
        soldAtTheScale(batchId, "李四", "40", "360");
        soldAtTheScale(batchId, "王五", "60", "540");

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
        assertEquals("¥360", text(sale, R.id.tv_receivable_amount));
        // the member cards list the cards the market issued
        seed("aquatic_card", "card_no", "88001", "card_name", "金卡", "cate", "1", "state", "1");
        AquaticMembershipCardManageActivity cards = open(AquaticMembershipCardManageActivity.class);
        waitFor("the card", () -> ScreenText.shows(cards, "会员卡名称：金卡"));
        assertFalse(ScreenText.shows(cards, "null"));
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A sale at the scale from the batch to this buyer: one line of this net weight (kg) and amount. */
    private static void soldAtTheScale(String batchId, String buyer, String weight, String amount) {
        Map<String, Object> line = new HashMap<>();
        line.put("name", "石斑鱼");
        line.put("package", "1");
        line.put("net_weight", weight);
        line.put("amount", amount);
        seed("aquatic_order", "batch_id", batchId, "name", buyer, "seller_card_no", "66001", "seller_card_name", "主卡",
                "products", Collections.singletonList(line));
    }
}
