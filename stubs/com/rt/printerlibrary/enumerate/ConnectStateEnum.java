/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the enum ConnectStateEnum.
 */
package com.rt.printerlibrary.enumerate;

public enum ConnectStateEnum {
    Connected, Connecting, NoConnect
}
