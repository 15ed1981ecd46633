// Stand-in for Baidu Location SDK BDLocation (not served): coordinates and address of one fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final Address address;

    public BDLocation(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }
}
