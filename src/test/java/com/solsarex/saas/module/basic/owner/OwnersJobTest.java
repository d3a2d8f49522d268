package com.solsarex.saas.module.basic.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.event.owner.OwnerListItemEntity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;

/** E5: the owners list shows the stored owners; a new owner typed in the detail screen is saved. */
public class OwnersJobTest extends JobTest {

    @Test
    public void listsOwnersAndSavesANewOne() {
        logIn();
        Map<String, String> owner = new HashMap<>();
        owner.put("name", "张三货主");
        owner.put("phone", "13900000011");
        BackendStandIn.seed("owner", owner);

        OwnerManageListActivity list = open(OwnerManageListActivity.class);
        request("/owner/getOwnerList");
        assertTrue(shows(list, "张三货主"));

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
