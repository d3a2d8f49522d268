/*
 * Models one page of store evaluations in the code, msg, data reply shape. EvaluationResult groups
 * the page: a total count and an average rating kept as text, the per-rating counts as Rating
 * pairs, and the rows as Evaluation items. Every class is Serializable, so the whole tree can be
 * passed in one piece as long as the list objects inside are serializable too, as ArrayList is.
 */
package com.solsarex.saas.bean.evaluation;

import java.io.Serializable;
import java.util.List;

/**
 * One page of store evaluations with the average rating and the count per rating; status echoes
 * the real_status the list was asked for.
 */
public class EvaluationResultBean implements Serializable {
    private int code;
    private String msg;
    /**
     * Held as text and compared as text, so a tab that filters on it must use equals on the same
     * string form it sent.
     */
    private String status;
    private EvaluationResult data;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public EvaluationResult getData() {
        return data;
    }

    public void setData(EvaluationResult data) {
        this.data = data;
    }

    /**
     * Both count and aveRating are strings, so sorting or summing them needs parsing first; an
     * unset value is null, not zero.
     */
    public static class EvaluationResult implements Serializable {
        private String count;
        private String aveRating;
        /**
         * Holds one Rating per rating value. It is a separate field from count, and nothing here
         * keeps the two in step.
         */
        private List<Rating> rating;
        private List<Evaluation> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getAveRating() {
            return aveRating;
        }

        public void setAveRating(String aveRating) {
            this.aveRating = aveRating;
        }

        public List<Rating> getRating() {
            return rating;
        }

        public void setRating(List<Rating> rating) {
            this.rating = rating;
        }

        public List<Evaluation> getList() {
            return list;
        }

        public void setList(List<Evaluation> list) {
            this.list = list;
        }
    }

    /**
     * Pairs one rating value with the number of evaluations that got it, both as text, for example
     * rating "5" with ratingcount "12".
     */
    public static class Rating implements Serializable {
        private String rating;
        private String ratingcount;

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getRatingcount() {
            return ratingcount;
        }

        public void setRatingcount(String ratingcount) {
            this.ratingcount = ratingcount;
        }
    }

    /**
     * One evaluation; status "1" shown, "0" hidden; selected is the row's check state on screen.
     */
    public static class Evaluation implements Serializable {
        private String company_rating_id;
        private String order_id;
        private String user_name;
        private String face;
        /**
         * A string, so a star view must parse it, for example Float.parseFloat("4") gives 4.0;
         * null or non-numeric text throws.
         */
        private String rating;
        private String descript;
        private String create_time;
        /**
         * Compared as text, so "1" and 1 are not the same value to equals.
         */
        private String status;
        /**
         * A primitive boolean, so it reads false unless set; isAnon and setAnon are its bean-style
         * accessors.
         */
        private boolean anon;
        /**
         * Not transient, so Java serialization carries the check state along with the row when an
         * Evaluation is passed on.
         */
        private boolean selected;

        public String getCompany_rating_id() {
            return company_rating_id;
        }

        public void setCompany_rating_id(String company_rating_id) {
            this.company_rating_id = company_rating_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isAnon() {
            return anon;
        }

        public void setAnon(boolean anon) {
            this.anon = anon;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
