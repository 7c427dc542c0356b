/*
 * Maps one province entry of the region data. The city list is reached through getCityList and
 * setCityList, while the field itself is named city. Provinces hold cities and cities hold plain
 * area names, so the data is three levels deep.
 */
package com.ralvetix.education.entities;

import java.util.List;

/**
 * One province of the region picker data (assets/province.json): its name and its cities, each
 * with its areas. The JSON keys are name and city, and name and area inside a city.
 */
public class JsonBean {

    private String name;
    /**
     * Named city though it holds a list, which matches the JSON key for a parser that fills fields
     * by name. Null until set.
     */
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    /**
     * The text the picker shows for this province.
     */
    public String getPickerViewText() {
        return name;
    }

    /**
     * The picker falls back to toString() for items that are not its own data type, so this
     * returns the same text as getPickerViewText().
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * One city of a province and its areas.
     */
    public static class CityBean {

        private String name;
        /**
         * The innermost level: plain area names, null until set.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

    }

}
