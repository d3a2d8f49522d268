package com.solsarex.saas.entity;

import com.solsarex.saas.bean.ProductBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 板号: a board (pallet) of an agent or purchase order and the products on it.
 * product starts empty so products can be added without creating the list.
 */
public class AgentPlateNumberEntity implements Serializable {
    private String board_id;
    private String board_number;
    private ArrayList<ProductBean> product = new ArrayList<>();

    public String getBoard_id() {
        return board_id;
    }

    public void setBoard_id(String board_id) {
        this.board_id = board_id;
    }

    public String getBoard_number() {
        return board_number;
    }

    public void setBoard_number(String board_number) {
        this.board_number = board_number;
    }

    public ArrayList<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<ProductBean> product) {
        this.product = product;
    }
}
