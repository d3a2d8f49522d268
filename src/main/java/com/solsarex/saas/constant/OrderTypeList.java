/*
 * Holds order state codes with their labels, the two order kinds with their numeric codes, and an
 * action list with no data. getContentOnType joins the first two, since the label for state 2
 * depends on the order kind.
 */
package com.solsarex.saas.constant;

public class OrderTypeList {
    public enum OrderStateListEnum{
        AllOrder("","全部"),
        ToBeDelivered("0","待付款"),//代付款
        ToBePickedUp("2","待发货"),
        ResoldOrder("3","已完成"),//已完成
        Cancelled("4","已取消"),//已取消
        ToBeReceived("5","待收货"),
        ;


        private String state;
        private String content;
        OrderStateListEnum(String state, String content) {
            this.state = state;
            this.content = content;
        }

        public static String getContentOnType(String state,int orderType) {
            for (OrderStateListEnum item : OrderStateListEnum.values()) {
                // This check does not depend on the loop item, so state "2" is answered on the
                // first pass: order kind 1 gives the same label as ToBePickedUp, any other kind a
                // second label. A null state throws NullPointerException here.
                if (state.equals(ToBePickedUp.state)){
                    if (orderType==OrderTypeListEnum.DeliveryOrder.getOrderType())
                        return "待发货";
                    else
                        return "待提货";
                }
                else if (state.equals(item.getState())) {
                    return item.getContent();
                }
            }
            return null;
        }

        public String getState() {
            return state;
        }

        public String getContent() {
            return content;
        }
    }

    public enum OrderTypeListEnum{
        PickUpOrder(2),//提货单
        DeliveryOrder(1),//发货单
        ;


        private int orderType;
        OrderTypeListEnum(int orderType) {
            this.orderType = orderType;
        }


        public int getOrderType() {
            return orderType;
        }
    }



    public enum OrderAction{
        TRANSFER_SELL,
        CANCEL,
        SEND,

    }


}
