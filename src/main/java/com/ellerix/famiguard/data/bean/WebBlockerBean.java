/*
 * Data holder for a response made of an int code, a message string and a list of DataBean entries.
 * Each entry carries an id, one category label per suffixed field, and two int values named degree
 * and category_status. Plain getters and setters move values in and out with no checks, conversion
 * or copying, so whatever is set is what is returned, null included.
 */
package com.ellerix.famiguard.data.bean;

import java.util.List;

public class WebBlockerBean {
    private int code;
    private String msg;
    /**
     * Stored as given; getData returns this same list reference, so callers share and can modify
     * it, and it stays null until setData is called.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be created without an outer WebBlockerBean instance, and an
     * entry holds no link back to its container.
     */
    public static class DataBean {
        private int id;
        /**
         * These nine label fields differ only in suffix; each is set independently and may be null
         * while others hold values.
         */
        private String category_cn;
        private String category_tw;
        private String category_en;
        private String category_fr;
        private String category_it;
        private String category_sp;
        private String category_po;
        private String category_ge;
        private String category_du;
        /**
         * Both ints default to 0 when never set, so a stored 0 cannot be told apart from a missing
         * value.
         */
        private int degree;
        private int category_status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategory_cn() {
            return category_cn;
        }

        public void setCategory_cn(String category_cn) {
            this.category_cn = category_cn;
        }

        public String getCategory_tw() {
            return category_tw;
        }

        public void setCategory_tw(String category_tw) {
            this.category_tw = category_tw;
        }

        public String getCategory_en() {
            return category_en;
        }

        public void setCategory_en(String category_en) {
            this.category_en = category_en;
        }

        public String getCategory_fr() {
            return category_fr;
        }

        public void setCategory_fr(String category_fr) {
            this.category_fr = category_fr;
        }

        public String getCategory_it() {
            return category_it;
        }

        public void setCategory_it(String category_it) {
            this.category_it = category_it;
        }

        public String getCategory_sp() {
            return category_sp;
        }

        public void setCategory_sp(String category_sp) {
            this.category_sp = category_sp;
        }

        public String getCategory_po() {
            return category_po;
        }

        public void setCategory_po(String category_po) {
            this.category_po = category_po;
        }

        public String getCategory_ge() {
            return category_ge;
        }

        public void setCategory_ge(String category_ge) {
            this.category_ge = category_ge;
        }

        public String getCategory_du() {
            return category_du;
        }

        public void setCategory_du(String category_du) {
            this.category_du = category_du;
        }

        public int getDegree() {
            return degree;
        }

        public void setDegree(int degree) {
            this.degree = degree;
        }

        public int getCategory_status() {
            return category_status;
        }

        public void setCategory_status(int category_status) {
            this.category_status = category_status;
        }
    }
}
