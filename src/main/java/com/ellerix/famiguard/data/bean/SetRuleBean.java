/*
 * Models a rule-list response: a status code and message wrap a list of DataBean rules. Each
 * DataBean is a flat record of a mode name, a screen start and end time, per-suffix game, social
 * and web-filter text, two limit strings, a web_filter string and a status int, with no logic
 * beyond access. DataBean also implements Parcelable so a rule can move between Android
 * components. writeToParcel flattens it in a fixed order, and CREATOR rebuilds it through the
 * protected Parcel constructor, which reads that same order back.
 */
package com.ellerix.famiguard.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Only the nested DataBean is Parcelable; this outer class holds code, msg and the list as plain
 * fields.
 */
public class SetRuleBean {

    /**
     * Null when nothing sets it; otherwise holds the rules in the order they were supplied.
     */
    private List<DataBean> data;

    /**
     * If nothing sets code it stays 0, the Java default, and msg stays null, so a code of 0 and an
     * absent code look the same.
     */
    private int code;
    private String msg;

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

    /**
     * Returns the stored list itself, so edits made through it change this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The Parcel format is positional, with no field names, tags or version. The Parcel
     * constructor and writeToParcel are two halves of one format and must change together.
     */
    public static class DataBean implements Parcelable {

        private int id;
        /**
         * mode_name and mode_name_zh are separate strings; no getter here chooses between them.
         */
        private String mode_name;
        private String mode_name_zh;
        /**
         * The screen window bounds are plain strings: nothing parses them or checks that the start
         * comes before the end.
         */
        private String screen_start_time;
        private String screen_end_time;
        /**
         * Each text group (game_name, social_name, web_filter_desc) has nine suffixed fields in
         * the same order: en, cn, tw, sp, po, fr, it, ge, du. Adding a suffix means a field, a
         * getter and a setter, plus one write and one read at matching positions in the Parcel
         * code.
         */
        private String game_name_en;
        private String game_name_cn;
        private String game_name_tw;
        private String game_name_sp;
        private String game_name_po;
        private String game_name_fr;
        private String game_name_it;
        private String game_name_ge;
        private String game_name_du;
        private String social_name_en;
        private String social_name_cn;
        private String social_name_tw;
        private String social_name_sp;
        private String social_name_po;
        private String social_name_fr;
        private String social_name_it;
        private String social_name_ge;
        private String social_name_du;
        /**
         * Both limits are strings, so any numeric use requires the caller to parse them and cope
         * with null or non-numeric text.
         */
        private String game_time;
        private String social_time;
        private String web_filter;
        private String web_filter_desc_en;
        private String web_filter_desc_cn;
        private String web_filter_desc_tw;
        private String web_filter_desc_sp;
        private String web_filter_desc_po;
        private String web_filter_desc_fr;
        private String web_filter_desc_it;
        private String web_filter_desc_ge;
        private String web_filter_desc_du;
        /**
         * The last field written and read in the Parcel format; it is 0 until set.
         */
        private int mode_status;

        /**
         * Leaves every string null and both ints 0 until setters run.
         */
        public DataBean() {

        }

        /**
         * Reads one int, then 34 strings in declaration order, then one int, mirroring
         * writeToParcel exactly. Each read takes the next value off the Parcel, so if one read is
         * dropped or moved, every later field shifts. For example, skipping mode_name_zh would put
         * the screen start time into mode_name_zh, and mode_status would be read from the wrong
         * position.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            mode_name = in.readString();
            mode_name_zh = in.readString();
            screen_start_time = in.readString();
            screen_end_time = in.readString();
            // First of the 27 suffixed strings; keep their order identical to the writes in
            // writeToParcel.
            game_name_en = in.readString();
            game_name_cn = in.readString();
            game_name_tw = in.readString();
            game_name_sp = in.readString();
            game_name_po = in.readString();
            game_name_fr = in.readString();
            game_name_it = in.readString();
            game_name_ge = in.readString();
            game_name_du = in.readString();
            social_name_en = in.readString();
            social_name_cn = in.readString();
            social_name_tw = in.readString();
            social_name_sp = in.readString();
            social_name_po = in.readString();
            social_name_fr = in.readString();
            social_name_it = in.readString();
            social_name_ge = in.readString();
            social_name_du = in.readString();
            // The limits and web_filter come after all social names, matching the write order.
            game_time = in.readString();
            social_time = in.readString();
            web_filter = in.readString();
            web_filter_desc_en = in.readString();
            web_filter_desc_cn = in.readString();
            web_filter_desc_tw = in.readString();
            web_filter_desc_sp = in.readString();
            web_filter_desc_po = in.readString();
            web_filter_desc_fr = in.readString();
            web_filter_desc_it = in.readString();
            web_filter_desc_ge = in.readString();
            web_filter_desc_du = in.readString();
            mode_status = in.readInt();
        }

        /**
         * Getters return fields as stored with no copy or conversion, and setters overwrite
         * without validation, so a null string is accepted.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMode_name() {
            return mode_name;
        }

        public void setMode_name(String mode_name) {
            this.mode_name = mode_name;
        }

        public String getMode_name_zh() {
            return mode_name_zh;
        }

        public void setMode_name_zh(String mode_name_zh) {
            this.mode_name_zh = mode_name_zh;
        }

        public String getScreen_start_time() {
            return screen_start_time;
        }

        public void setScreen_start_time(String screen_start_time) {
            this.screen_start_time = screen_start_time;
        }

        public String getScreen_end_time() {
            return screen_end_time;
        }

        public void setScreen_end_time(String screen_end_time) {
            this.screen_end_time = screen_end_time;
        }

        public String getGame_name_en() {
            return game_name_en;
        }

        public void setGame_name_en(String game_name_en) {
            this.game_name_en = game_name_en;
        }

        public String getGame_name_cn() {
            return game_name_cn;
        }

        public void setGame_name_cn(String game_name_cn) {
            this.game_name_cn = game_name_cn;
        }

        public String getGame_name_tw() {
            return game_name_tw;
        }

        public void setGame_name_tw(String game_name_tw) {
            this.game_name_tw = game_name_tw;
        }

        public String getGame_name_sp() {
            return game_name_sp;
        }

        public void setGame_name_sp(String game_name_sp) {
            this.game_name_sp = game_name_sp;
        }

        public String getGame_name_po() {
            return game_name_po;
        }

        public void setGame_name_po(String game_name_po) {
            this.game_name_po = game_name_po;
        }

        public String getGame_name_fr() {
            return game_name_fr;
        }

        public void setGame_name_fr(String game_name_fr) {
            this.game_name_fr = game_name_fr;
        }

        public String getGame_name_it() {
            return game_name_it;
        }

        public void setGame_name_it(String game_name_it) {
            this.game_name_it = game_name_it;
        }

        public String getGame_name_ge() {
            return game_name_ge;
        }

        public void setGame_name_ge(String game_name_ge) {
            this.game_name_ge = game_name_ge;
        }

        public String getGame_name_du() {
            return game_name_du;
        }

        public void setGame_name_du(String game_name_du) {
            this.game_name_du = game_name_du;
        }

        public String getSocial_name_en() {
            return social_name_en;
        }

        public void setSocial_name_en(String social_name_en) {
            this.social_name_en = social_name_en;
        }

        public String getSocial_name_cn() {
            return social_name_cn;
        }

        public void setSocial_name_cn(String social_name_cn) {
            this.social_name_cn = social_name_cn;
        }

        public String getSocial_name_tw() {
            return social_name_tw;
        }

        public void setSocial_name_tw(String social_name_tw) {
            this.social_name_tw = social_name_tw;
        }

        public String getSocial_name_sp() {
            return social_name_sp;
        }

        public void setSocial_name_sp(String social_name_sp) {
            this.social_name_sp = social_name_sp;
        }

        public String getSocial_name_po() {
            return social_name_po;
        }

        public void setSocial_name_po(String social_name_po) {
            this.social_name_po = social_name_po;
        }

        public String getSocial_name_fr() {
            return social_name_fr;
        }

        public void setSocial_name_fr(String social_name_fr) {
            this.social_name_fr = social_name_fr;
        }

        public String getSocial_name_it() {
            return social_name_it;
        }

        public void setSocial_name_it(String social_name_it) {
            this.social_name_it = social_name_it;
        }

        public String getSocial_name_ge() {
            return social_name_ge;
        }

        public void setSocial_name_ge(String social_name_ge) {
            this.social_name_ge = social_name_ge;
        }

        public String getSocial_name_du() {
            return social_name_du;
        }

        public void setSocial_name_du(String social_name_du) {
            this.social_name_du = social_name_du;
        }

        public String getGame_time() {
            return game_time;
        }

        public void setGame_time(String game_time) {
            this.game_time = game_time;
        }

        public String getSocial_time() {
            return social_time;
        }

        public void setSocial_time(String social_time) {
            this.social_time = social_time;
        }

        public String getWeb_filter() {
            return web_filter;
        }

        public void setWeb_filter(String web_filter) {
            this.web_filter = web_filter;
        }

        public String getWeb_filter_desc_en() {
            return web_filter_desc_en;
        }

        public void setWeb_filter_desc_en(String web_filter_desc_en) {
            this.web_filter_desc_en = web_filter_desc_en;
        }

        public String getWeb_filter_desc_cn() {
            return web_filter_desc_cn;
        }

        public void setWeb_filter_desc_cn(String web_filter_desc_cn) {
            this.web_filter_desc_cn = web_filter_desc_cn;
        }

        public String getWeb_filter_desc_tw() {
            return web_filter_desc_tw;
        }

        public void setWeb_filter_desc_tw(String web_filter_desc_tw) {
            this.web_filter_desc_tw = web_filter_desc_tw;
        }

        public String getWeb_filter_desc_sp() {
            return web_filter_desc_sp;
        }

        public void setWeb_filter_desc_sp(String web_filter_desc_sp) {
            this.web_filter_desc_sp = web_filter_desc_sp;
        }

        public String getWeb_filter_desc_po() {
            return web_filter_desc_po;
        }

        public void setWeb_filter_desc_po(String web_filter_desc_po) {
            this.web_filter_desc_po = web_filter_desc_po;
        }

        public String getWeb_filter_desc_fr() {
            return web_filter_desc_fr;
        }

        public void setWeb_filter_desc_fr(String web_filter_desc_fr) {
            this.web_filter_desc_fr = web_filter_desc_fr;
        }

        public String getWeb_filter_desc_it() {
            return web_filter_desc_it;
        }

        public void setWeb_filter_desc_it(String web_filter_desc_it) {
            this.web_filter_desc_it = web_filter_desc_it;
        }

        public String getWeb_filter_desc_ge() {
            return web_filter_desc_ge;
        }

        public void setWeb_filter_desc_ge(String web_filter_desc_ge) {
            this.web_filter_desc_ge = web_filter_desc_ge;
        }

        public String getWeb_filter_desc_du() {
            return web_filter_desc_du;
        }

        public void setWeb_filter_desc_du(String web_filter_desc_du) {
            this.web_filter_desc_du = web_filter_desc_du;
        }

        public int getMode_status() {
            return mode_status;
        }

        public void setMode_status(int mode_status) {
            this.mode_status = mode_status;
        }

        /**
         * Returns 0 because no field is a file descriptor; every field is an int or a String.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes in the same order the Parcel constructor reads. flags is not consulted, since
         * every value is an int or a String. writeString accepts null and readString returns null
         * for it, so unset strings survive a round trip as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(mode_name);
            dest.writeString(mode_name_zh);
            dest.writeString(screen_start_time);
            dest.writeString(screen_end_time);
            dest.writeString(game_name_en);
            dest.writeString(game_name_cn);
            dest.writeString(game_name_tw);
            dest.writeString(game_name_sp);
            dest.writeString(game_name_po);
            dest.writeString(game_name_fr);
            dest.writeString(game_name_it);
            dest.writeString(game_name_ge);
            dest.writeString(game_name_du);
            dest.writeString(social_name_en);
            dest.writeString(social_name_cn);
            dest.writeString(social_name_tw);
            dest.writeString(social_name_sp);
            dest.writeString(social_name_po);
            dest.writeString(social_name_fr);
            dest.writeString(social_name_it);
            dest.writeString(social_name_ge);
            dest.writeString(social_name_du);
            dest.writeString(game_time);
            dest.writeString(social_time);
            dest.writeString(web_filter);
            dest.writeString(web_filter_desc_en);
            dest.writeString(web_filter_desc_cn);
            dest.writeString(web_filter_desc_tw);
            dest.writeString(web_filter_desc_sp);
            dest.writeString(web_filter_desc_po);
            dest.writeString(web_filter_desc_fr);
            dest.writeString(web_filter_desc_it);
            dest.writeString(web_filter_desc_ge);
            dest.writeString(web_filter_desc_du);
            // Must stay the last write so that it lines up with the last readInt in the
            // constructor.
            dest.writeInt(mode_status);
        }

        /**
         * Android finds this public static field by the name CREATOR when unparceling, so renaming
         * it or making it non-public makes a DataBean impossible to read back from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Delegates to the protected constructor, the only code here that reads a Parcel
                // into a DataBean.
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
