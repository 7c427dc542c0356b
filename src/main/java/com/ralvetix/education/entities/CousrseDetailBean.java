/*
 * Bundles everything one course page shows, from names and prices to the trial time list and
 * registered people. Java serialization walks every field, so the nested types implement
 * Serializable. A list placed in timetable or student must itself be Serializable, or writing the
 * extra fails. No serialVersionUID is declared, so the default one, computed from the class shape,
 * is used.
 */
package com.ralvetix.education.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Full details of one course. It is passed whole through an Intent extra, so it and its nested
 * types are Serializable. Prices and coordinates are kept as text; the two class times are unix
 * seconds as text.
 */
public class CousrseDetailBean implements Serializable {

    /**
     * 0 until set.
     */
    private int id;
    private String curriculum_name;
    private String organ_name;
    /**
     * Image address, used as given; organ_logo works the same way.
     */
    private String icon;
    private String organ_logo;
    private String curriculum_type;
    /**
     * Must be parsed to a number before comparing with class_end_time, because text order differs
     * from numeric order.
     */
    private String class_start_time;
    private String class_end_time;
    private String address;
    /**
     * Text, while registration_number is an int; the two are set independently.
     */
    private String class_totals;
    private int registration_number;
    private String norm;
    private String curriculum_details;
    /**
     * Kept as text, so the server's decimals show unchanged, for example "99.00" stays as it is.
     * Convert it before any arithmetic; old_price works the same way.
     */
    private String price;
    private String old_price;
    /**
     * 1 marks an audition (trial) course.
     */
    private int is_auditions;
    private List<TimeTable> timetable;
    /**
     * Stored separately from is_auditions; nothing here ties the two together.
     */
    private int auditions_id;
    /**
     * Text, while follow is an int; the two are set independently.
     */
    private String follow_num;
    private int follow;
    /**
     * Coordinates as text. Double.parseDouble is needed before use, and it throws on an empty or
     * non-numeric string.
     */
    private String lat;
    private String lng;
    /**
     * Null until set. getStudent returns the stored list itself, not a copy.
     */
    private List<Student> student;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCurriculum_name() {
        return curriculum_name;
    }

    public void setCurriculum_name(String curriculum_name) {
        this.curriculum_name = curriculum_name;
    }

    public String getOrgan_name() {
        return organ_name;
    }

    public void setOrgan_name(String organ_name) {
        this.organ_name = organ_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOrgan_logo() {
        return organ_logo;
    }

    public void setOrgan_logo(String organ_logo) {
        this.organ_logo = organ_logo;
    }

    public String getCurriculum_type() {
        return curriculum_type;
    }

    public void setCurriculum_type(String curriculum_type) {
        this.curriculum_type = curriculum_type;
    }

    public String getClass_start_time() {
        return class_start_time;
    }

    public void setClass_start_time(String class_start_time) {
        this.class_start_time = class_start_time;
    }

    public String getClass_end_time() {
        return class_end_time;
    }

    public void setClass_end_time(String class_end_time) {
        this.class_end_time = class_end_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClass_totals() {
        return class_totals;
    }

    public void setClass_totals(String class_totals) {
        this.class_totals = class_totals;
    }

    public int getRegistration_number() {
        return registration_number;
    }

    public void setRegistration_number(int registration_number) {
        this.registration_number = registration_number;
    }

    public String getNorm() {
        return norm;
    }

    public void setNorm(String norm) {
        this.norm = norm;
    }

    public String getCurriculum_details() {
        return curriculum_details;
    }

    public void setCurriculum_details(String curriculum_details) {
        this.curriculum_details = curriculum_details;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public int getIs_auditions() {
        return is_auditions;
    }

    public void setIs_auditions(int is_auditions) {
        this.is_auditions = is_auditions;
    }

    public List<TimeTable> getTimetable() {
        return timetable;
    }

    public void setTimetable(List<TimeTable> timetable) {
        this.timetable = timetable;
    }

    public int getAuditions_id() {
        return auditions_id;
    }

    public void setAuditions_id(int auditions_id) {
        this.auditions_id = auditions_id;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public List<Student> getStudent() {
        return student;
    }

    public void setStudent(List<Student> student) {
        this.student = student;
    }

    /**
     * One bookable trial time: its id and the label shown in the picker.
     */
    public static class TimeTable implements Serializable {

        /**
         * 0 until set. Both values are stored exactly as given.
         */
        private int id;
        private String label;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

    }

    /**
     * One registered person shown on the course page.
     */
    public static class Student implements Serializable {

        /**
         * An image address, used as given.
         */
        private String avatar;
        private String nickname;
        /**
         * Separate from nickname; neither falls back to the other here.
         */
        private String user_nickname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

    }
}
