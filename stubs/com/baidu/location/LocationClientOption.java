// Stand-in for the location SDK's client options: takes the values the app sets and ignores them.
package com.baidu.location;

public class LocationClientOption {

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setProdName(String prodName) {
    }
}
