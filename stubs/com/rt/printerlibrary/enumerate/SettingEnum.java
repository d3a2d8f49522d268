/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the enum SettingEnum.
 */
package com.rt.printerlibrary.enumerate;

public enum SettingEnum {
    Enable, Disable, NoSetting
}
