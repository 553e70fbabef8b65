/*
 * Reads the device's preferred locale and reduces it to one of eleven language cases, delivered
 * through LanguageCallback so each caller decides what each case means. putLanguageCode uses that
 * dispatch to store a request language code under "lang" in a map. formatWeekdays turns English
 * day abbreviations into the app's localized day names.
 */
package com.ellerix.famiguard.util;

import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseApplication;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageUtils {
    /**
     * Exactly one method is called per dispatch, and an implementation must handle all eleven even
     * when several map to the same result.
     */
    public interface LanguageCallback {
        void onSimplifiedChinese();

        void onTraditionalChinese();

        void onHongKongChinese();

        void onDefaultLanguage();

        void onSpanish();

        void onFrench();

        void onJapanese();

        void onGerman();

        void onDutch();

        void onPortuguese();

        void onItalian();
    }

    public static void dispatchLanguage(LanguageCallback callback) {
        Locale locale;
        // From Android N the first entry of the locale list is taken; earlier versions offer only
        // the single default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        switch (language) {
            // Chinese splits on country: CN is simplified, HK has its own case, and any other
            // country or none, such as TW or SG, counts as traditional.
            case "zh":
                if ("CN".equals(country)) {
                    callback.onSimplifiedChinese();
                } else if ("HK".equals(country)) {
                    callback.onHongKongChinese();
                } else {
                    callback.onTraditionalChinese();
                }
                break;
            case "ja":
                callback.onJapanese();
                break;
            case "de":
                callback.onGerman();
                break;
            case "es":
                callback.onSpanish();
                break;
            case "fr":
                callback.onFrench();
                break;
            case "nl":
                callback.onDutch();
                break;
            case "pt":
                callback.onPortuguese();
                break;
            case "it":
                callback.onItalian();
                break;
            // Any language not listed above, English included, goes to the default case.
            default:
                callback.onDefaultLanguage();
                break;
        }
    }

    /**
     * The map is raw and any existing "lang" entry is replaced. Several cases share codes: Hong
     * Kong and traditional Chinese both give "tw", and Japanese gives "en" like the default, so a
     * zh_TW device sends "tw" and a ja_JP device sends "en".
     */
    public static void putLanguageCode(final Map map) {
        dispatchLanguage(new LanguageCallback() {
            @Override
            public void onSimplifiedChinese() {
                map.put("lang", "cn");
            }

            @Override
            public void onTraditionalChinese() {
                map.put("lang", "tw");
            }

            @Override
            public void onHongKongChinese() {
                map.put("lang", "tw");
            }

            @Override
            public void onDefaultLanguage() {
                map.put("lang", "en");
            }

            @Override
            public void onSpanish() {
                map.put("lang", "sp");
            }

            @Override
            public void onFrench() {
                map.put("lang", "fr");
            }

            @Override
            public void onJapanese() {
                map.put("lang", "en");
            }

            @Override
            public void onGerman() {
                map.put("lang", "ge");
            }

            @Override
            public void onDutch() {
                map.put("lang", "du");
            }

            @Override
            public void onPortuguese() {
                map.put("lang", "po");
            }

            @Override
            public void onItalian() {
                map.put("lang", "it");
            }
        });
    }

    /**
     * Matching is exact and case-sensitive, so "mon" or "Monday" is skipped, and entries must be
     * non-null because switching on a null String throws NullPointerException. Every name, the
     * last included, is followed by two spaces, so ["Mon","Wed"] yields two localized names each
     * followed by two spaces, and an empty list yields "".
     */
    public static String formatWeekdays(List<String> weekDays) {
        StringBuilder strings = new StringBuilder();
        Resources resources = BaseApplication.getAppContext().getResources();
        for (String day : weekDays) {
            switch (day) {
                case "Mon":
                    strings.append(resources.getString(R.string.set_screen_time_mon));
                    strings.append("  ");
                    break;
                case "Tue":
                    strings.append(resources.getString(R.string.set_screen_time_tue));
                    strings.append("  ");
                    break;
                case "Wed":
                    strings.append(resources.getString(R.string.set_screen_time_wed));
                    strings.append("  ");
                    break;
                case "Thu":
                    strings.append(resources.getString(R.string.set_screen_time_thu));
                    strings.append("  ");
                    break;
                case "Fri":
                    strings.append(resources.getString(R.string.set_screen_time_fri));
                    strings.append("  ");
                    break;
                case "Sat":
                    strings.append(resources.getString(R.string.set_screen_time_sat));
                    strings.append("  ");
                    break;
                case "Sun":
                    strings.append(resources.getString(R.string.set_screen_time_sun));
                    strings.append("  ");
                    break;
            }
        }
        return strings.toString();
    }

}
