/*
 * Models a home-screen response as a status code, a message and a data payload. The payload holds
 * the sales summary figures as strings, a list of news items with id, title and url, and a list of
 * merchant guide entities. The outer fields are public with no accessors, while Data also offers
 * getters and setters for its three fields. Data, SellData and NewsItem are non-static inner
 * classes, so creating one with new needs an instance of the enclosing class, as in outer.new
 * Data().
 */
package com.solsarex.saas.event;

import com.solsarex.saas.entity.HomeMerchantGuideEntity;

import java.util.List;

public class HomeTopEvent {
    /**
     * Public fields with no defaults, so code starts at 0 and msg and data start null until
     * something assigns them.
     */
    public int code;
    public String msg;
    public Data data;
    /**
     * Non-static, so each Data keeps a hidden reference to the HomeTopEvent that created it.
     */
    public class Data{
        /**
         * Nested inside Data and also non-static, so a SellData can only be created from an
         * existing Data instance.
         */
        public class SellData{
            public String update_time;
            public String date;
            public String sell_amount;
            public String sell_count;
            public String received_amount;
            public String owed_amount;
            public String is_show;
        }
        public class NewsItem{
            public String id;
            public String title;
            public String url;
        }
        /**
         * The public fields can be assigned directly, bypassing the setters; both routes write the
         * same field.
         */
        public SellData sell_data;
        public List<NewsItem> express_news;
        /**
         * Starts null rather than empty, so callers must check for null before iterating.
         */
        public List<HomeMerchantGuideEntity> merchant_indicate;

        public SellData getSell_data() {
            return sell_data;
        }

        public void setSell_data(SellData sell_data) {
            this.sell_data = sell_data;
        }

        public List<NewsItem> getExpress_news() {
            return express_news;
        }

        public void setExpress_news(List<NewsItem> express_news) {
            this.express_news = express_news;
        }

        public List<HomeMerchantGuideEntity> getMerchant_indicate() {
            return merchant_indicate;
        }

        public void setMerchant_indicate(List<HomeMerchantGuideEntity> merchant_indicate) {
            this.merchant_indicate = merchant_indicate;
        }
    }
}
