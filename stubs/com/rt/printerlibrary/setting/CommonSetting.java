/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the page-wide settings that EscCmd.getCommonSettingCmd turns into commands (alignment).
 */
package com.rt.printerlibrary.setting;

public class CommonSetting {
    /** 0 left, 1 centre, 2 right; any other value sends no alignment command. */
    private int align = -1;

    public int getAlign() { return align; }
    public void setAlign(int align) { this.align = align; }
}
