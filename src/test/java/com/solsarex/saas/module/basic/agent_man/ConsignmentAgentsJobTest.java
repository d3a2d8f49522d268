/*
 * Checks that the agents home lists a seeded agent and that tapping it opens its detail with the
 * phone. It then adds a second agent from the toolbar and checks the save request, the stored
 * count and the refreshed list.
 */
package com.solsarex.saas.module.basic.agent_man;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** E6: the agents list shows the stored agents; a new agent typed in the detail screen is saved. */
public class ConsignmentAgentsJobTest extends JobTest {

    @Test
    public void listsAgentsAndSavesANewOne() {
        logIn();
        Map<String, String> agent = new HashMap<>();
        agent.put("name", "王五代卖行");
        agent.put("phone", "13900000001");
        agent.put("state", "0");
        agent.put("area_id", "0");
        BackendStandIn.seed("agent", agent);

        // The seeded agent can appear only after the home's list call to /agent_index is made.
        AgentManHomeActivity home = open(AgentManHomeActivity.class);
        request("/agent_index");
        assertTrue(ScreenText.shows(home, "王五代卖行"));

        Picker.tap(home, "王五代卖行");
        AgentManDetailActivity shown = open(AgentManDetailActivity.class, started(home));
        waitFor("the agent's phone", () -> ScreenText.shows(shown, "13900000001"));

        // On the home, the toolbar's save id opens an empty detail screen for a new agent, whose
        // launch intent is taken with started.
        click(home, R.id.toolbar_save);
        Intent adding = started(home);
        AgentManDetailActivity detail = open(AgentManDetailActivity.class, adding);
        ((EditTextItem) detail.findViewById(R.id.et_name)).setContent("赵六代卖行");
        ((EditTextItem) detail.findViewById(R.id.et_phone)).setContent("13900000002");
        click(detail, R.id.bt_agent_save);

        RecordedRequest save = request("/agent_save");
        assertEquals("赵六代卖行", save.param("name"));
        assertEquals("13900000002", save.param("phone"));
        // There are two records: the seeded agent plus the one just saved.
        assertEquals(2, BackendStandIn.records("agent").size());
        // Delivers the detail screen's result back to the home before the list is checked for the
        // new agent.
        Picker.returned(home, adding, detail);
        waitFor("the new agent in the list", () -> ScreenText.shows(home, "赵六代卖行"));
    }
}
