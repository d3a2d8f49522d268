/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not served by Maven): the connection settings of a network printer.
 */
package com.rt.printerlibrary.bean;

public class WiFiConfigBean {
    public String ip;
    public int port;

    public WiFiConfigBean(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
