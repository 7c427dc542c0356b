/*
 * Groups lessons by calendar day. Each bean holds one day number plus the lessons on that day, and
 * each lesson carries its curriculum_id, curriculum_name, start and end text and organ_name.
 */
package com.ralvetix.education.entities;

import java.util.List;

/**
 * One day of the lesson calendar and the lessons on it.
 */
public class LessonCalendarBean {

    /**
     * Day of the month, starting at 1.
     */
    private int day;
    /**
     * Null until set. Callers should treat a null list and an empty list alike.
     */
    private List<CurriculumBean> curriculum;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<CurriculumBean> getCurriculum() {
        return curriculum;
    }

    public void setCurriculum(List<CurriculumBean> curriculum) {
        this.curriculum = curriculum;
    }

    /**
     * One lesson on a calendar day.
     */
    public static class CurriculumBean {

        /**
         * 0 until set.
         */
        private int curriculum_id;
        private String curriculum_name;
        /**
         * Text with no parsing here, so its format is whatever the server sends; end_time works
         * the same way.
         */
        private String start_time;
        private String end_time;
        /**
         * Shown as given.
         */
        private String organ_name;

        public int getCurriculum_id() {
            return curriculum_id;
        }

        public void setCurriculum_id(int curriculum_id) {
            this.curriculum_id = curriculum_id;
        }

        public String getCurriculum_name() {
            return curriculum_name;
        }

        public void setCurriculum_name(String curriculum_name) {
            this.curriculum_name = curriculum_name;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getOrgan_name() {
            return organ_name;
        }

        public void setOrgan_name(String organ_name) {
            this.organ_name = organ_name;
        }

    }
}
