/*
 * Maps one province entry. Its fields are private and read only through getters, and
 * getPickerViewText returns the province name for picker display. Each CityBean holds its name and
 * a list of area strings.
 */
package com.ralbeno.lover.bean;

import java.util.List;

/**
 * 省市区 (assets/province_new.json: [{"name":省,"city":[{"name":市,"area":[区..]}]}])
 */
public class JsonBean {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
