/*
 * Keeps the current service subscription details in static fields for the whole process. init
 * copies every field from a ServiceEvent's data object, after which any code reads them through
 * the static getters; before init runs, String fields are null and numeric fields are zero. A
 * later init overwrites all values again, and the setters can change single fields in between.
 */
package com.solsarex.saas.constant;

import com.solsarex.saas.event.pay.ServiceEvent;

public class ServiceInfo {
    private static String service_user_number;//服务期内可增加用户数
    private static String user_number;//用户数
    private static String valid_end_time;//有效期
    private static int over_days;//超期天数
    private static int over_month;//超期月数
    private static String service_id;//服务id
    /**
     * Stored as received from the event; the code here sets no allowed values.
     */
    private static String type;
    private static String service_price;//基础服务费
    /**
     * Kept as a float while service_price stays a String, so the two are read and formatted
     * differently.
     */
    private static float client_price;//用户定制开发费

    public static String getService_id() {
        return service_id;
    }
    public static void setService_id(String service_id) {
        ServiceInfo.service_id = service_id;
    }
    public static String getService_user_number() {
        return service_user_number;
    }
    public static void setService_user_number(String service_user_number) {
        ServiceInfo.service_user_number = service_user_number;
    }
    public static String getUser_number() {
        return user_number;
    }
    public static void setUser_number(String user_number) {
        ServiceInfo.user_number = user_number;
    }
    public static String getValid_end_time() {
        return valid_end_time;
    }
    public static void setValid_end_time(String valid_end_time) {
        ServiceInfo.valid_end_time = valid_end_time;
    }
    public static int getOver_days() {
        return over_days;
    }
    public static void setOver_days(int over_days) {
        ServiceInfo.over_days = over_days;
    }
    public static int getOver_month() {
        return over_month;
    }
    public static void setOver_month(int over_month) {
        ServiceInfo.over_month = over_month;
    }
    public static String getType() {
        return type;
    }
    public static void setType(String type) {
        ServiceInfo.type = type;
    }
    public static String getService_price() {
        return service_price;
    }
    public static void setService_price(String service_price) {
        ServiceInfo.service_price = service_price;
    }
    public static float getClient_price() {
        return client_price;
    }
    public static void setClient_price(float client_price) {
        ServiceInfo.client_price = client_price;
    }

    public static String getLevel() {
        return level;
    }

    public static void setLevel(String level) {
        ServiceInfo.level = level;
    }

    /**
     * Declared after its accessors; init sets it last.
     */
    private static String level;
    /**
     * Calls getData once per field, ten times in all, so the event and its data must be non-null;
     * a failure part way leaves earlier fields updated and later ones holding their previous
     * values.
     */
    public static void init(ServiceEvent mEvent){
        setService_id(mEvent.getData().getService_id());
        setService_user_number(mEvent.getData().getService_user_number());
        setUser_number(mEvent.getData().getUser_number());
        setValid_end_time(mEvent.getData().getValid_end_time());
        setOver_days(mEvent.getData().getOver_days());
        setOver_month(mEvent.getData().getOver_month());
        setType(mEvent.getData().getType());
        setService_price(mEvent.getData().getService_price());
        setClient_price(mEvent.getData().getClient_price());
        setLevel(mEvent.getData().getLevel());
    }


}
