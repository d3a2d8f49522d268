/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the text style that EscCmd.getTextCmd turns into ESC/POS commands.
 * Kotlin callers write both textSetting.bold = .. and textSetting.isBold = .., hence getX and isX.
 */
package com.rt.printerlibrary.setting;

import com.rt.printerlibrary.enumerate.ESCFontTypeEnum;
import com.rt.printerlibrary.enumerate.SettingEnum;

public class TextSetting {
    /** 0 left, 1 centre, 2 right; any other value leaves the printer's alignment as it is. */
    private int align = -1;
    private SettingEnum bold = SettingEnum.NoSetting;
    private SettingEnum doubleWidth = SettingEnum.NoSetting;
    private SettingEnum doubleHeight = SettingEnum.NoSetting;
    private ESCFontTypeEnum escFontType;

    public int getAlign() { return align; }
    public void setAlign(int align) { this.align = align; }

    public SettingEnum getBold() { return bold; }
    public SettingEnum isBold() { return bold; }
    public void setBold(SettingEnum bold) { this.bold = bold; }

    public SettingEnum getDoubleWidth() { return doubleWidth; }
    public SettingEnum isDoubleWidth() { return doubleWidth; }
    public void setDoubleWidth(SettingEnum doubleWidth) { this.doubleWidth = doubleWidth; }

    public SettingEnum getDoubleHeight() { return doubleHeight; }
    public SettingEnum isDoubleHeight() { return doubleHeight; }
    public void setDoubleHeight(SettingEnum doubleHeight) { this.doubleHeight = doubleHeight; }

    public ESCFontTypeEnum getEscFontType() { return escFontType; }
    public void setEscFontType(ESCFontTypeEnum escFontType) { this.escFontType = escFontType; }
}
