// Stand-in for the Baidu location SDK: one location result (locType 161 = network fix, 62 = none).
package com.baidu.location;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    static final int TypeCriteriaException = 62;

    int locType;
    String city;

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
