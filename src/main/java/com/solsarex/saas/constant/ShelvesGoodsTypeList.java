/*
 * Holds two enums. One maps shelf sort choices to the sort key strings they carry, with Default
 * carrying an empty string. The other maps shelf states to integer codes.
 */
package com.solsarex.saas.constant;

public class ShelvesGoodsTypeList {


  public enum ShelvesGoodsSort {
    Default(""),
    SoldPackage("sold_package"), //货架排序
    SoldWeight("sold_weight"); //货架排序

    private String shelvesSort;

    ShelvesGoodsSort(String shelvesSort) {
      this.shelvesSort = shelvesSort;
    }

    public String getshelvesSort() {
      return shelvesSort;
    }
  }


  public enum ShelvesGoodsType {
    Shelves(0), //货架状态
    TakeOff(1); //货架状态

    private int goodsType;


    ShelvesGoodsType(int goodsType) {
      this.goodsType = goodsType;
    }

    /**
     * Returns the state code: 0 for Shelves and 1 for TakeOff.
     */
    public int getOrderType() {
      return goodsType;
    }
  }
}
