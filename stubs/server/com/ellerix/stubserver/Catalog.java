package com.ellerix.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend: its own reference data (web categories, quick-rule modes,
 * products). Every language field carries the English text; prices are in the language's currency.
 */
final class Catalog {
    static final String[] LANGS = {"en", "cn", "tw", "sp", "po", "fr", "it", "ge", "du"};
    /** Dollars to each language's currency, in LANGS order. */
    static final double[] RATES = {1, 7, 30, 0.9, 0.9, 0.9, 0.9, 0.9, 0.9};

    /** id, English name, degree. */
    static final Object[][] WEB_CATEGORIES = {
            {1, "Adult", 3}, {2, "Gambling", 3}, {3, "Drugs", 3},
            {4, "Violence", 2}, {5, "Social networking", 1}, {6, "Games", 1}};

    /** id, name, screen lock start, end, game hours, social hours, web filter description. */
    static final Object[][] MODES = {
            {1, "Easy", "22:00", "07:00", "3", "3", "Blocks adult websites"},
            {2, "Standard", "21:00", "07:00", "2", "2", "Blocks adult, gambling and drug websites"},
            {3, "Strict", "20:00", "08:00", "1", "1", "Blocks every website category"}};

    /** p_id, name, months, price, monthly price. */
    static final Object[][] PRODUCTS = {
            {1, "1 month", 1, "4.99", "4.99"},
            {2, "6 months", 6, "19.99", "3.33"},
            {3, "12 months", 12, "29.99", "2.50"}};

    static Map<String, Object> webCategory(Object[] c, int status) {
        Map<String, Object> m = langs(new LinkedHashMap<>(), "category_", c[1]);
        m.put("id", c[0]);
        m.put("degree", c[2]);
        m.put("category_status", status);
        return m;
    }

    static List<Object> modes(int current) {
        List<Object> list = new ArrayList<>();
        for (Object[] m : MODES) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", m[0]);
            o.put("mode_name", m[1]);
            o.put("mode_name_zh", m[1]);
            o.put("screen_start_time", m[2]);
            o.put("screen_end_time", m[3]);
            langs(o, "game_name_", "Games");
            langs(o, "social_name_", "Social Media");
            o.put("game_time", m[4]);
            o.put("social_time", m[5]);
            o.put("web_filter", String.valueOf(m[0]));
            langs(o, "web_filter_desc_", m[6]);
            o.put("mode_status", m[0].equals(current) ? 1 : 2);
            list.add(o);
        }
        return list;
    }

    /** The checkout page of every product is checkoutUrl + "?p_id=…&action=…". */
    static Map<String, Object> products(String checkoutUrl, String action) {
        List<Object> info = new ArrayList<>();
        for (Object[] p : PRODUCTS) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("p_id", p[0]);
            o.put("pt_id", 1);
            o.put("p_time", p[2]);
            o.put("product_name", p[1]);
            o.put("price", p[3]);
            o.put("p_avgprice", p[4]);
            o.put("buy_url", checkoutUrl + "?p_id=" + p[0] + "&action=" + action);
            langs(o, "product_name_", p[1]);
            prices(o, "price_", (String) p[3]);
            prices(o, "p_avgprice_", (String) p[4]);
            info.add(o);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", 1);
        group.put("product_type", action);
        group.put("p_device", 1);
        group.put("pt_sort", 1);
        group.put("is_under", 0);
        group.put("pt_time", 12);
        group.put("productInfo", info);
        return Map.of("productData", List.of(group));
    }

    private static void prices(Map<String, Object> m, String prefix, String dollars) {
        for (int i = 0; i < LANGS.length; i++) {
            m.put(prefix + LANGS[i], String.format(Locale.ROOT, "%.2f", Double.parseDouble(dollars) * RATES[i]));
        }
    }

    private static Map<String, Object> langs(Map<String, Object> m, String prefix, Object text) {
        for (String lang : LANGS) {
            m.put(prefix + lang, text);
        }
        return m;
    }
}
