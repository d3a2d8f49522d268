package com.solsarex.saas.module.entry_appointment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** J5: the appointment history of a market lists the booked truck entries; a booking is cancelled. */
public class EntryAppointmentJobTest extends JobTest {

    @Test
    public void appointmentsAreListedAndOneIsCancelled() {
        logIn();
        Map<String, Object> entry = new HashMap<>();
        entry.put("carNumber", "粤A12345");
        entry.put("orderNo", "Y001");
        entry.put("tenantId", "88");
        entry.put("state", "0");
        BackendStandIn.seed("vehicle_entry", entry);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntryAppointmentHistoryActivity.class);
        intent.putExtra("marketId", "88");
        EntryAppointmentHistoryActivity screen = open(EntryAppointmentHistoryActivity.class, intent);

        RecordedRequest request = request("/vehicleEntry/getEntryList");
        assertEquals("88", request.param("zsy_market_id"));
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        waitFor("the appointment rows", () -> adapter.getData().size() == 1);

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cancle).performClick();
        settle();
        DialogFragment dialog = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            Fragment found = page.getChildFragmentManager().findFragmentByTag("common");
            if (found != null) {
                dialog = (DialogFragment) found;
            }
        }
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        settle();

        RecordedRequest cancel = request("/vehicleEntry/entryCancel");
        assertEquals("Y001", cancel.param("order_no"));
        assertEquals("88", cancel.param("zsy_market_id"));
    }
}
