/*
 * Models the payment product response as nested mutable holders: a status code and message wrap a
 * DataBean, whose list of ProductDataBean groups each carries a list of ProductInfoBean purchase
 * entries and a list of FreePlanBean entries. No class here computes anything or fills in
 * defaults. A reader walks getData(), then getProductData(), then getProductInfo() or
 * getFreePlan(), and must null-check every level. With Gson's default naming, each snake_case
 * field name is the exact JSON key it reads, so renaming a field stops it from being filled unless
 * a SerializedName annotation keeps the old key.
 */
package com.ellerix.famiguard.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayProductBean {

    /**
     * Gson leaves an int at 0 when its key is absent or null, so a code of 0 cannot be told apart
     * from a response that carried no code; msg stays null in the same case.
     */
    private int code;
    private String msg;
    /**
     * Null when the response has no data key or sends null for it; getData() passes that null
     * straight through.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the product list only. A JSON empty array gives an empty list while an absent key
     * gives null, and the list keeps the order the array was sent in.
     */
    public static class DataBean {
        private List<ProductDataBean> productData;

        /**
         * Returns the stored list itself, not a copy, so changes made through it change this bean.
         */
        public List<ProductDataBean> getProductData() {
            return productData;
        }

        public void setProductData(List<ProductDataBean> productData) {
            this.productData = productData;
        }

        /**
         * One product group from the response. Its int fields keep the numbers exactly as sent,
         * defaulting to 0 for absent keys, and nothing here sorts or filters the groups or their
         * entries.
         */
        public static class ProductDataBean {

            private int id;
            /**
             * Kept as a raw string; no set of allowed values is checked here.
             */
            private String product_type;
            private int p_device;
            private int pt_sort;
            private int is_under;
            private int pt_time;
            /**
             * These two lists are filled independently, so a group can carry entries in one and
             * null or an empty list in the other.
             */
            private List<ProductInfoBean> productInfo;
            private List<FreePlanBean> freePlan;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getProduct_type() {
                return product_type;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public int getP_device() {
                return p_device;
            }

            public void setP_device(int p_device) {
                this.p_device = p_device;
            }

            public int getPt_sort() {
                return pt_sort;
            }

            public void setPt_sort(int pt_sort) {
                this.pt_sort = pt_sort;
            }

            public int getIs_under() {
                return is_under;
            }

            public void setIs_under(int is_under) {
                this.is_under = is_under;
            }

            public int getPt_time() {
                return pt_time;
            }

            public void setPt_time(int pt_time) {
                this.pt_time = pt_time;
            }

            public List<ProductInfoBean> getProductInfo() {
                return productInfo;
            }

            public void setProductInfo(List<ProductInfoBean> productInfo) {
                this.productInfo = productInfo;
            }

            public List<FreePlanBean> getFreePlan() {
                return freePlan;
            }

            public void setFreePlan(List<FreePlanBean> freePlan) {
                this.freePlan = freePlan;
            }

            /**
             * One purchasable entry: base fields plus a parallel set of name, price and
             * average-price strings, one per suffix. No getter here picks a variant or falls back
             * to the unsuffixed field, so a suffixed getter can return null even when
             * product_name, price or p_avgprice is set.
             */
            public static class ProductInfoBean {

                /**
                 * p_id and pt_id are plain ints that are 0 for absent keys; nothing here checks an
                 * entry against its group's id.
                 */
                private int p_id;
                private String product_name;
                private int pt_id;
                private int p_time;
                /**
                 * Prices arrive as strings and are returned untouched: nothing parses, rounds or
                 * formats them, so any arithmetic needs the caller to parse them and handle a null
                 * or non-numeric value.
                 */
                private String p_avgprice;
                private String price;
                /**
                 * Returned as sent; not checked for form or emptiness here.
                 */
                private String buy_url;
                /**
                 * Declared as Object, so Gson chooses the runtime type from the JSON value: null
                 * stays null, a number becomes a Double, a string a String, an object a map and an
                 * array a list. For example, a value of 9.99 arrives as Double 9.99, and casting
                 * it to String throws ClassCastException, so test with instanceof before casting.
                 */
                private Object discount_price;
                /**
                 * Same rule as discount_price: its runtime type follows whatever JSON type is
                 * sent.
                 */
                private Object price_url;
                /**
                 * Nine suffixed name fields: en, cn, tw, sp, po, fr, it, ge and du. The price and
                 * p_avgprice groups below use the same nine suffixes in the same order, so adding
                 * a suffix means a field plus a getter and setter in all three groups.
                 */
                private String product_name_en;
                private String product_name_cn;
                private String product_name_tw;
                private String product_name_sp;
                private String product_name_po;
                private String product_name_fr;
                private String product_name_it;
                private String product_name_ge;
                private String product_name_du;
                /**
                 * Per-suffix price strings, read and returned as-is like price.
                 */
                private String price_en;
                private String price_cn;
                private String price_tw;
                private String price_sp;
                private String price_po;
                private String price_fr;
                private String price_it;
                private String price_ge;
                private String price_du;
                /**
                 * Per-suffix average-price strings, kept as unparsed strings like p_avgprice.
                 */
                private String p_avgprice_en;
                private String p_avgprice_cn;
                private String p_avgprice_tw;
                private String p_avgprice_sp;
                private String p_avgprice_po;
                private String p_avgprice_fr;
                private String p_avgprice_it;
                private String p_avgprice_ge;
                private String p_avgprice_du;

                public int getP_id() {
                    return p_id;
                }

                public void setP_id(int p_id) {
                    this.p_id = p_id;
                }

                public String getProduct_name() {
                    return product_name;
                }

                public void setProduct_name(String product_name) {
                    this.product_name = product_name;
                }

                public int getPt_id() {
                    return pt_id;
                }

                public void setPt_id(int pt_id) {
                    this.pt_id = pt_id;
                }

                public int getP_time() {
                    return p_time;
                }

                public void setP_time(int p_time) {
                    this.p_time = p_time;
                }

                public String getP_avgprice() {
                    return p_avgprice;
                }

                public void setP_avgprice(String p_avgprice) {
                    this.p_avgprice = p_avgprice;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getBuy_url() {
                    return buy_url;
                }

                public void setBuy_url(String buy_url) {
                    this.buy_url = buy_url;
                }

                /**
                 * Returns the raw deserialized object; see the field for the types it can hold.
                 */
                public Object getDiscount_price() {
                    return discount_price;
                }

                public void setDiscount_price(Object discount_price) {
                    this.discount_price = discount_price;
                }

                public Object getPrice_url() {
                    return price_url;
                }

                public void setPrice_url(Object price_url) {
                    this.price_url = price_url;
                }

                public String getProduct_name_en() {
                    return product_name_en;
                }

                public void setProduct_name_en(String product_name_en) {
                    this.product_name_en = product_name_en;
                }

                public String getProduct_name_cn() {
                    return product_name_cn;
                }

                public void setProduct_name_cn(String product_name_cn) {
                    this.product_name_cn = product_name_cn;
                }

                public String getProduct_name_tw() {
                    return product_name_tw;
                }

                public void setProduct_name_tw(String product_name_tw) {
                    this.product_name_tw = product_name_tw;
                }

                public String getProduct_name_sp() {
                    return product_name_sp;
                }

                public void setProduct_name_sp(String product_name_sp) {
                    this.product_name_sp = product_name_sp;
                }

                public String getProduct_name_po() {
                    return product_name_po;
                }

                public void setProduct_name_po(String product_name_po) {
                    this.product_name_po = product_name_po;
                }

                public String getProduct_name_fr() {
                    return product_name_fr;
                }

                public void setProduct_name_fr(String product_name_fr) {
                    this.product_name_fr = product_name_fr;
                }

                public String getProduct_name_it() {
                    return product_name_it;
                }

                public void setProduct_name_it(String product_name_it) {
                    this.product_name_it = product_name_it;
                }

                public String getProduct_name_ge() {
                    return product_name_ge;
                }

                public void setProduct_name_ge(String product_name_ge) {
                    this.product_name_ge = product_name_ge;
                }

                public String getProduct_name_du() {
                    return product_name_du;
                }

                public void setProduct_name_du(String product_name_du) {
                    this.product_name_du = product_name_du;
                }

                public String getPrice_en() {
                    return price_en;
                }

                public void setPrice_en(String price_en) {
                    this.price_en = price_en;
                }

                public String getPrice_cn() {
                    return price_cn;
                }

                public void setPrice_cn(String price_cn) {
                    this.price_cn = price_cn;
                }

                public String getPrice_tw() {
                    return price_tw;
                }

                public void setPrice_tw(String price_tw) {
                    this.price_tw = price_tw;
                }

                public String getPrice_sp() {
                    return price_sp;
                }

                public void setPrice_sp(String price_sp) {
                    this.price_sp = price_sp;
                }

                public String getPrice_po() {
                    return price_po;
                }

                public void setPrice_po(String price_po) {
                    this.price_po = price_po;
                }

                public String getPrice_fr() {
                    return price_fr;
                }

                public void setPrice_fr(String price_fr) {
                    this.price_fr = price_fr;
                }

                public String getPrice_it() {
                    return price_it;
                }

                public void setPrice_it(String price_it) {
                    this.price_it = price_it;
                }

                public String getPrice_ge() {
                    return price_ge;
                }

                public void setPrice_ge(String price_ge) {
                    this.price_ge = price_ge;
                }

                public String getPrice_du() {
                    return price_du;
                }

                public void setPrice_du(String price_du) {
                    this.price_du = price_du;
                }

                public String getP_avgprice_en() {
                    return p_avgprice_en;
                }

                public void setP_avgprice_en(String p_avgprice_en) {
                    this.p_avgprice_en = p_avgprice_en;
                }

                public String getP_avgprice_cn() {
                    return p_avgprice_cn;
                }

                public void setP_avgprice_cn(String p_avgprice_cn) {
                    this.p_avgprice_cn = p_avgprice_cn;
                }

                public String getP_avgprice_tw() {
                    return p_avgprice_tw;
                }

                public void setP_avgprice_tw(String p_avgprice_tw) {
                    this.p_avgprice_tw = p_avgprice_tw;
                }

                public String getP_avgprice_sp() {
                    return p_avgprice_sp;
                }

                public void setP_avgprice_sp(String p_avgprice_sp) {
                    this.p_avgprice_sp = p_avgprice_sp;
                }

                public String getP_avgprice_po() {
                    return p_avgprice_po;
                }

                public void setP_avgprice_po(String p_avgprice_po) {
                    this.p_avgprice_po = p_avgprice_po;
                }

                public String getP_avgprice_fr() {
                    return p_avgprice_fr;
                }

                public void setP_avgprice_fr(String p_avgprice_fr) {
                    this.p_avgprice_fr = p_avgprice_fr;
                }

                public String getP_avgprice_it() {
                    return p_avgprice_it;
                }

                public void setP_avgprice_it(String p_avgprice_it) {
                    this.p_avgprice_it = p_avgprice_it;
                }

                public String getP_avgprice_ge() {
                    return p_avgprice_ge;
                }

                public void setP_avgprice_ge(String p_avgprice_ge) {
                    this.p_avgprice_ge = p_avgprice_ge;
                }

                public String getP_avgprice_du() {
                    return p_avgprice_du;
                }

                public void setP_avgprice_du(String p_avgprice_du) {
                    this.p_avgprice_du = p_avgprice_du;
                }
            }

            /**
             * Pairs a name string with the value sent under the JSON key class.
             */
            public static class FreePlanBean {

                private String name;
                /**
                 * class is a Java keyword, so the field cannot carry that name; the annotation
                 * binds the JSON key class to classX. Without the annotation, Gson would look for
                 * a key named classX and leave this field null.
                 */
                @SerializedName("class")
                private String classX;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Returns the string read from the JSON key class, or null if that key was absent.
                 */
                public String getClassX() {
                    return classX;
                }

                public void setClassX(String classX) {
                    this.classX = classX;
                }
            }
        }
    }
}
