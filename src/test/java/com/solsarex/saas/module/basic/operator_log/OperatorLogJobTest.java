package com.solsarex.saas.module.basic.operator_log;

import static org.junit.Assert.assertEquals;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.BackendStandIn;
import server.RecordedRequest;

/** M4: the operator log asks for today's entries, and a search asks again for the typed content. */
public class OperatorLogJobTest extends JobTest {

    @Test
    public void todaysLogIsSearched() {
        logIn();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        OperatorLogActivity screen = open(OperatorLogActivity.class);
        RecordedRequest first = request("/system_behavior_list");
        assertEquals(today, first.param("start_date"));
        assertEquals(today, first.param("end_date"));
        assertEquals("0", first.param("start"));
        assertEquals("15", first.param("limit"));

        android.widget.EditText search = screen.findViewById(R.id.mEtvSearch);
        search.setText("删除");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        waitFor("the search", () -> BackendStandIn.requests("/system_behavior_list").size() == 2);
        assertEquals("删除", request("/system_behavior_list").param("content"));
    }
}
