package com.solsarex.saas.module.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.entity.SourceEnterParams;
import com.solsarex.saas.entity.SourceEnterProductParams;
import com.solsarex.saas.entity.SourceLeaveDetailParams;
import com.solsarex.saas.entity.SourceLeaveParams;
import com.solsarex.saas.service.MarketService;
import com.solsarex.saas.util.TimeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.BackendStandIn;
import server.RecordedRequest;

/** J4: the market's business data sums the ledger sales per day, month and quarter, switched with the period buttons. */
public class SourceDataCenterJobTest extends JobTest {

    @Test
    public void ledgerSalesAreSummedPerPeriod() {
        logIn();
        // Gives the screens a freshly constructed system config before any of them open.
        com.solsarex.saas.constant.SystemSetting.setSystemConfig(new com.solsarex.saas.entity.SystemConfig());
        // the goods-in entry the sales take out of, as the 来货 form registers it
        SourceEnterProductParams goods = new SourceEnterProductParams();
        goods.setProduct_id("31");
        goods.setNumber("100");
        SourceEnterParams entry = new SourceEnterParams();
        entry.setZsy_market_id("88");
        entry.setProducts(Collections.singletonList(goods));
        // The subscription ignores both the answer and the error, so the wait on the next line is
        // what orders the entry before the sales; sell reads the source code of the entry's ledger
        // record.
        MarketService.INSTANCE.ledgerSave(entry).subscribe(answer -> { }, error -> { });
        waitFor("the entry", () -> !BackendStandIn.records("market_ledger").isEmpty());
        // Today: 10 × 12.05 = 120.5 and 3 × 10 = 30, so the day total is 150.5. The sale forty
        // days back is 5 × 10 = 50.
        sell(TimeUtil.getDate(), "10", "12.05");
        sell(TimeUtil.getDate(), "3", "10");
        sell(TimeUtil.getPastDate(40), "5", "10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourceDataCenterNewActivity.class);
        intent.putExtra("marketId", "88");
        SourceDataCenterNewActivity screen = open(SourceDataCenterNewActivity.class, intent);

        RecordedRequest days = request("/companyMarket/getLedgerStatisticsNew");
        assertEquals("88", days.param("zsy_market_id"));
        assertEquals("1", days.param("type"));
        waitFor("today's sales", () -> ScreenText.shows(screen, TimeUtil.getDate()));
        assertTrue(ScreenText.shows(screen, "150.5"));
        // The day view must not list the date of the sale forty days back.
        assertTrue(!ScreenText.shows(screen, TimeUtil.getPastDate(40)));
        ScreenText.row(screen, TimeUtil.getDate()).performClick();
        settle();
        // Opens the detail screen with the intent that the row click started from the statistics
        // screen.
        SourceDataCenterDetailActivity detail = open(SourceDataCenterDetailActivity.class, started(screen));
        // The day's sales list is requested with pay_type 0.
        assertEquals("0", request("/companyMarket/getLedgerReceiveLogNew").param("pay_type"));
        waitFor("the day's sales", () -> ScreenText.shows(detail, "王五"));
        assertTrue(text(detail, R.id.tv_total_amount).contains("150.5"));
        // Two orders: only the sales dated today count here.
        assertEquals("2", text(detail, R.id.tv_order_count));
        // The 120.50 row is the 10-package sale at 12.05.
        ScreenText.row(detail, "120.50").performClick();
        settle();
        SourceLeaveDetailActivity sale = open(SourceLeaveDetailActivity.class, started(detail));
        request("/companyMarket/ledgerOutDetail");
        waitFor("the sale", () -> ScreenText.shows(sale, "王五") && ScreenText.shows(sale, "单价：12.05元"));

        click(screen, R.id.rb_month);
        assertEquals("2", request("/companyMarket/getLedgerStatisticsNew").param("type"));
        // Month view: the screen shows the TimeUtil.getDateFour text and the value 50 from the
        // older sale.
        waitFor("the months", () -> ScreenText.shows(screen, TimeUtil.getDateFour()) && ScreenText.shows(screen, "50"));
        assertEquals("月份", text(screen, R.id.tv_date_label));

        click(screen, R.id.rb_quarter);
        RecordedRequest quarters = request("/companyMarket/getLedgerStatisticsNew");
        assertEquals("3", quarters.param("type"));
        // The quarter request's start_date is TimeUtil.getDateFive(), and the quarter labels begin
        // with that same text.
        assertEquals(TimeUtil.getDateFive(), quarters.param("start_date"));
        waitFor("the quarters", () -> ScreenText.shows(screen, TimeUtil.getDateFive() + "年第"));
        assertEquals("季度", text(screen, R.id.tv_date_label));
    }

    /** A sale registered in the ledger (as SourceLeaveAddActivity sends it): packages of the entry's batch at a price on a day. */
    private static void sell(String date, String packages, String price) {
        SourceLeaveDetailParams line = new SourceLeaveDetailParams();
        line.setProduct_id("31");
        line.setNumber(packages);
        line.setPrice(price);
        SourceLeaveParams sale = new SourceLeaveParams();
        sale.setZsy_market_id("88");
        sale.setCustom_name("王五");
        // Takes the batch code from the first ledger record, so the goods-in entry must be saved
        // before any sale.
        sale.setSource_code(BackendStandIn.records("market_ledger").get(0).get("source_code").getAsString());
        sale.setTdate(date);
        sale.setDetails(Collections.singletonList(line));
        // The sale is confirmed by counting recorded batch-save requests before and after the
        // call, since the subscription drops the answer.
        int before = BackendStandIn.requests("/companyMarket/ledgerOutSaveBatch").size();
        MarketService.INSTANCE.ledgerOutSaveBatch(sale).subscribe(answer -> { }, error -> { });
        waitFor("the sale", () -> BackendStandIn.requests("/companyMarket/ledgerOutSaveBatch").size() > before);
    }
}
