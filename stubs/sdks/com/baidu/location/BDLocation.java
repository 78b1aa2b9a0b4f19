// Stand-in for the Baidu location SDK: one location result (locType 161 = network fix, 62 = none).
package com.baidu.location;

public class BDLocation {
    static final int TYPE_NETWORK = 161;
    static final int TYPE_NONE = 62;

    int locType;
    String city;

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
