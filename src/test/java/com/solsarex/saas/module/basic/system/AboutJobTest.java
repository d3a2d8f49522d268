package com.solsarex.saas.module.basic.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.AppUtils;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;

/** M5: the about screen shows the app's version and asks the server whether a newer one exists. */
public class AboutJobTest extends JobTest {

    @Test
    public void aboutChecksForANewVersion() {
        logIn();
        AboutActivity screen = open(AboutActivity.class);
        assertEquals(AppUtils.getAppVersionName(), request("/version_check_about").param("version"));
        assertTrue(text(screen, R.id.tv_version).endsWith(AppUtils.getAppVersionName()));
    }
}
