package com.solsarex.saas.bean;

/**
 * Query filter; the id lists hold several values joined by commas, and start with limit select the
 * page of results.
 */
public class TransferQueryBean {
    private String keyword;             //搜索关键字
    private String out_warehouse_ids;       //出库仓库ID","分割
    private String in_warehouse_ids;        //入库仓库ID","分割
    private String products;            //商品","分割
    private String state;               //状态
    private String batchs;              //批次","分割
    private String start_date;          //开始时间
    private String end_date;            //结束时间
    private String create_user_id;      //添加用户ID","分隔
    private String operation_user_id;   //操作人ID","分割
    private String is_finish;           //是否业务完成
    private int start;                  //开始
    private int limit;                  //条数
    private String order_no;//单号
}
