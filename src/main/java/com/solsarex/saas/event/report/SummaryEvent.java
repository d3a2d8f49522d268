/*
 * Holds the business summary response as a tree: a status code and message, then Data with a Total
 * block and a Day block. The Day block is split into Sell and Buy. Every figure is a string, so
 * callers parse before doing arithmetic and must handle null for any part that was never set. Each
 * nested class implements Serializable, because Java serialization of the outer object walks the
 * whole tree and fails at the first member that is not serializable.
 */
package com.solsarex.saas.event.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The business summary: totals and the day's sells and buys.
 */
public class SummaryEvent implements Serializable {
    /**
     * Stays 0 until set; nothing here interprets it.
     */
    private int code;
    private String msg;
    /**
     * Null until set. Every nested getter below can also return null, so a chain such as
     * getData().getDay().getSell().getAmount() needs a check at each step.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Holds two independent parts. Either may be null without affecting the other.
     */
    public static class Data implements Serializable {
        private Total total;
        private Day day;

        public Total getTotal() {
            return total;
        }

        public void setTotal(Total total) {
            this.total = total;
        }

        public Day getDay() {
            return day;
        }

        public void setDay(Day day) {
            this.day = day;
        }

        /**
         * Nine figures, each held as its own string with no relation enforced between them. For
         * example, profit is not computed from the receivable and payable fields here.
         */
        public static class Total implements Serializable {
            private String profit;
            private String custom_amount_receivable;
            private String supplier_amount_payable;
            private String agent_amount_receivable;
            private String owner_amount_payable;
            /**
             * The four stock fields are strings even where they hold counts. A package count of 3
             * arrives as "3" and must be parsed before summing.
             */
            private String total_stock_amount;
            private String total_stock_package;
            private String total_stock_weight;
            /**
             * Held as text like the rest; the class attaches no meaning to its values.
             */
            private String total_stock_alarm;

            public String getProfit() {
                return profit;
            }

            public void setProfit(String profit) {
                this.profit = profit;
            }

            public String getCustom_amount_receivable() {
                return custom_amount_receivable;
            }

            public void setCustom_amount_receivable(String custom_amount_receivable) {
                this.custom_amount_receivable = custom_amount_receivable;
            }

            public String getSupplier_amount_payable() {
                return supplier_amount_payable;
            }

            public void setSupplier_amount_payable(String supplier_amount_payable) {
                this.supplier_amount_payable = supplier_amount_payable;
            }

            public String getAgent_amount_receivable() {
                return agent_amount_receivable;
            }

            public void setAgent_amount_receivable(String agent_amount_receivable) {
                this.agent_amount_receivable = agent_amount_receivable;
            }

            public String getOwner_amount_payable() {
                return owner_amount_payable;
            }

            public void setOwner_amount_payable(String owner_amount_payable) {
                this.owner_amount_payable = owner_amount_payable;
            }

            public String getTotal_stock_amount() {
                return total_stock_amount;
            }

            public void setTotal_stock_amount(String total_stock_amount) {
                this.total_stock_amount = total_stock_amount;
            }

            public String getTotal_stock_package() {
                return total_stock_package;
            }

            public void setTotal_stock_package(String total_stock_package) {
                this.total_stock_package = total_stock_package;
            }

            public String getTotal_stock_weight() {
                return total_stock_weight;
            }

            public void setTotal_stock_weight(String total_stock_weight) {
                this.total_stock_weight = total_stock_weight;
            }

            public String getTotal_stock_alarm() {
                return total_stock_alarm;
            }

            public void setTotal_stock_alarm(String total_stock_alarm) {
                this.total_stock_alarm = total_stock_alarm;
            }
        }

        /**
         * Splits the day's figures into two sides. Sell and Buy share count, amount, package and
         * weight, but Sell adds profit and self_product_cost while Buy adds loss_amount. They have
         * no common type, so code handling both reads each one separately.
         */
        public static class Day implements Serializable {
            private Sell sell;
            private Buy buy;

            public Sell getSell() {
                return sell;
            }

            public void setSell(Sell sell) {
                this.sell = sell;
            }

            public Buy getBuy() {
                return buy;
            }

            public void setBuy(Buy buy) {
                this.buy = buy;
            }

            /**
             * As everywhere in this tree, the figures are strings. A count of 5 arrives as "5",
             * not as a number.
             */
            public static class Sell implements Serializable {
                private String count;
                private String amount;
                /**
                 * Gson reads the JSON key package into package_, because package is a Java keyword
                 * and cannot be a field name. Renaming package_ keeps the mapping only while this
                 * annotation stays.
                 */
                @SerializedName("package")
                private String package_;
                private String profit;
                private String weight;
                /**
                 * Exists only on Sell; Buy has no matching field.
                 */
                private String self_product_cost;

                public String getCount() {
                    return count;
                }

                public void setCount(String count) {
                    this.count = count;
                }

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public String getPackage_() {
                    return package_;
                }

                public void setPackage_(String package_) {
                    this.package_ = package_;
                }

                public String getProfit() {
                    return profit;
                }

                public void setProfit(String profit) {
                    this.profit = profit;
                }

                public String getWeight() {
                    return weight;
                }

                public void setWeight(String weight) {
                    this.weight = weight;
                }

                public String getSelf_product_cost() {
                    return self_product_cost;
                }

                public void setSelf_product_cost(String self_product_cost) {
                    this.self_product_cost = self_product_cost;
                }
            }

            /**
             * Shares four field names with Sell but not a common type, so each must be read
             * separately.
             */
            public static class Buy implements Serializable {
                private String count;
                private String amount;
                /**
                 * Same mapping as in Sell: the JSON key package fills package_.
                 */
                @SerializedName("package")
                private String package_;
                /**
                 * Only Buy carries loss_amount; Sell has no counterpart.
                 */
                private String loss_amount;
                private String weight;

                public String getCount() {
                    return count;
                }

                public void setCount(String count) {
                    this.count = count;
                }

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public String getPackage_() {
                    return package_;
                }

                public void setPackage_(String package_) {
                    this.package_ = package_;
                }

                public String getLoss_amount() {
                    return loss_amount;
                }

                public void setLoss_amount(String loss_amount) {
                    this.loss_amount = loss_amount;
                }

                public String getWeight() {
                    return weight;
                }

                public void setWeight(String weight) {
                    this.weight = weight;
                }
            }
        }
    }
}
