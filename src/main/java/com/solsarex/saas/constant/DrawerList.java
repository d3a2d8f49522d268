/*
 * Maps drawer menu positions to display entries: each Drawer constant holds a title, a drawable
 * resource id and the Activity class to open, and getDrawer turns a list position into a constant.
 * The setters change the single shared enum instance, so every later user in the process sees the
 * change.
 */
package com.solsarex.saas.constant;

import android.app.Activity;

import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.system.AboutActivity;

public class DrawerList {
    public enum Drawer {
        About("关于我们", R.drawable.zhi_ma_ji_shi2, AboutActivity.class);

        private String title;
        private int drawableResource;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getDrawableResource() {
            return drawableResource;
        }

        public void setDrawableResource(int drawableResource) {
            this.drawableResource = drawableResource;
        }

        public Class<? extends Activity> getActivity() {
            return Activity;
        }

        public void setActivity(Class<? extends Activity> activity) {
            Activity = activity;
        }

        private Class<? extends Activity> Activity;

        Drawer(String title, int drawableResource, Class<? extends Activity> Activity) {
            this.title = title;
            this.drawableResource = drawableResource;
            this.Activity = Activity;
        }

        /**
         * Only position 0 yields About; any other position returns null, so callers must check the
         * result before use.
         */
        public static Drawer getDrawer(int drawerItem){
            switch (drawerItem) {
                case 0:
                    return About;
                default:
                    return null;
            }
        }
    }
}
