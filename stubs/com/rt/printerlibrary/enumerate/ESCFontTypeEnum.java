/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the enum ESCFontTypeEnum.
 */
package com.rt.printerlibrary.enumerate;

public enum ESCFontTypeEnum {
    FONT_A_12x24, FONT_B_9x24
}
