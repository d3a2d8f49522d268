/*
 * Drives the operator log end to end. It first saves a customer through the add screen so that an
 * operation is recorded, then opens the log and checks that the first query is bounded to today's
 * date. It then filters the log by typed content and narrows it through the filter screen's four
 * pickers. Each step waits on a recorded request or on screen text before asserting, so the order
 * matters: the customer save must be recorded before the log opens, and the search is cleared
 * before the filter screen is used.
 */
package com.solsarex.saas.module.basic.operator_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.basic.customer_new.CustomerAddActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.BackendStandIn;
import server.RecordedRequest;

/** M4: the operator log lists today's operations (a customer just added) and a search narrows it to the typed content. */
public class OperatorLogJobTest extends JobTest {

    @Test
    public void todaysOperationsAreListedAndSearched() {
        logIn();
        // A default-constructed SystemConfig is installed before any screen opens.
        SystemSetting.setSystemConfig(new SystemConfig());
        CustomerAddActivity add = open(CustomerAddActivity.class);
        type(add, R.id.et_name, "李四");
        type(add, R.id.et_tel, "13900000004");
        click(add, R.id.tv_save);
        // Waiting for the save request means the customer's operation exists before the log
        // queries for it.
        request("/custom/save");

        // The log's first query spans a single day, so start_date and end_date must both equal
        // this yyyy-MM-dd string.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        OperatorLogActivity screen = open(OperatorLogActivity.class);
        RecordedRequest first = request("/system_behavior_list");
        assertEquals(today, first.param("start_date"));
        assertEquals(today, first.param("end_date"));
        RecyclerView rows = screen.findViewById(R.id.mRv);
        // The rows arrive after the list request answers, so the check polls rather than asserting
        // at once.
        waitFor("the entry", () -> ScreenText.shows(screen, "新增 客户 李四"));
        assertNotNull(ScreenText.find(rows, "操作人: " + PHONE));

        EditText search = screen.findViewById(R.id.mEtvSearch);
        search.setText("删除");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two list requests are expected: the one made on opening and the one the search action
        // fires. The next assertion reads the content of the second.
        waitFor("the search", () -> BackendStandIn.requests("/system_behavior_list").size() == 2);
        assertEquals("删除", request("/system_behavior_list").param("content"));
        // No recorded operation matches 删除, so the customer-add row must leave the list.
        waitFor("no deletion", () -> !ScreenText.shows(screen, "新增 客户 李四"));

        // the filter's pickers offer what the log holds: its module (named as the app names it), the module's event, the port
        // and the system
        search.setText("");
        // Submitting an empty search drops the content filter, so the filter's result can bring
        // the entry back.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        click(screen, R.id.mViewSort);
        // The intent the list launched is kept because it both opens the filter and routes its
        // result back.
        android.content.Intent filtering = started(screen);
        OperatorFilterActivity filter = open(OperatorFilterActivity.class, filtering);
        // Each expected label is paired by index with the field in fields: module, action, port,
        // then device type.
        String[][] picks = {{"客户"}, {"新增"}, {"APP"}, {"Android"}};
        int[] fields = {R.id.tv_module_name, R.id.tv_action_name, R.id.tv_app_name, R.id.tv_device_type_name};
        for (int i = 0; i < fields.length; i++) {
            String pick = picks[i][0];
            click(filter, fields[i]);
            // The wait inside the picker covers its items loading before one is tapped.
            Picker.pick(filter, items -> {
                waitFor("the pick " + pick, () -> ScreenText.shows(items, pick));
                Picker.tap(items, pick);
            });
            assertEquals(pick, text(filter, fields[i]));
        }
        click(filter, R.id.tv_confirm);
        // Handing the filter's result back through the launching intent makes the list issue a
        // new, narrowed request.
        Picker.returned(screen, filtering, filter);
        RecordedRequest narrowed = request("/system_behavior_list");
        assertEquals("1", narrowed.param("app_id"));
        assertEquals("store", narrowed.param("action_id"));
        waitFor("the entry", () -> ScreenText.shows(screen, "新增 客户 李四"));
    }
}
