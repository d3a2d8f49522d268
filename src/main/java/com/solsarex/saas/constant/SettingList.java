/*
 * Defines the entries of a settings menu. Each Setting constant carries a title, the Activity
 * class to open, an icon drawable and a flag. getSetting maps a menu position to an entry and
 * hides the system-parameters entry unless the current user's role id is "1".
 */
package com.solsarex.saas.constant;

import android.app.Activity;

import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.system.AboutActivity;
import com.solsarex.saas.module.basic.system.SystemSettingActivity;
import com.solsarex.saas.util.UserInfoCRUD;

public class SettingList {


  public enum Setting {
    SystemSetting("系统参数", SystemSettingActivity.class, R.drawable.xi_tong_chang_shu, false),
    About("关于我们", AboutActivity.class, R.drawable.guan_yu, false);

    private String title;
    private Class<? extends Activity> Activity;
    private int drawableResource;
    private boolean isFirst;

    public Class<? extends android.app.Activity> getActivity() {
      return Activity;
    }

    public void setActivity(Class<? extends android.app.Activity> activity) {
      Activity = activity;
    }

    public int getDrawableResource() {
      return drawableResource;
    }

    public void setDrawableResource(int drawableResource) {
      this.drawableResource = drawableResource;
    }

    public boolean isFirst() {
      return isFirst;
    }

    public void setFirst(boolean first) {
      isFirst = first;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    Setting(String tile, Class<? extends android.app.Activity> activity, int drawableResource,
        boolean isFirst) {
      this.title = tile;
      this.Activity = activity;
      this.drawableResource = drawableResource;
      this.isFirst = isFirst;
    }

    /**
     * Maps a list position to an entry. Position 0 yields SystemSetting only when the role id is
     * exactly "1", and null otherwise. Positions 1 to 3 all yield About, and any other index
     * yields null, so callers must handle a null result.
     */
    public static Setting getSetting(int index) {
      Setting setting = null;
      switch (index) {
        case 0:
          if (UserInfoCRUD.getmRoleId().equals("1")) {
            setting = Setting.SystemSetting;
          }
          break;
        case 1:
        case 2:
        case 3:
          setting = Setting.About;
          break;
      }

      return setting;
    }
  }
}
