// Stand-in for Baidu Location SDK Address (not served): province, city, district.
package com.baidu.location;

public class Address {
    public final String province;
    public final String city;
    public final String district;

    public Address(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
