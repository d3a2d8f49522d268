package com.solsarex.saas.module.summary.sales_statistics;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;

import server.RecordedRequest;

/** I6: sales statistics open on the sales trend; the overview is exported to an e-mail address. */
public class SalesStatisticsJobTest extends JobTest {

    @Test
    public void salesTrendIsShownAndExported() {
        logIn();
        SalesStatisticsMainActivity screen = open(SalesStatisticsMainActivity.class);
        request("/dataCenter/getRunTrend");

        click(screen, R.id.toolbar_more);
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("mailBoxInputDialog");
        View view = dialog.getView();
        ((TextView) view.findViewById(R.id.et_mail)).setText("boss@example.com");
        view.findViewById(R.id.tv_confirm).performClick();
        settle();

        RecordedRequest request = request("/dataCenter/exportTableToEmail");
        assertEquals("boss@example.com", request.param("email"));
        assertEquals("1", request.param("type"));
    }
}
