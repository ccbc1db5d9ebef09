// Stand-in for the location SDK's client options: stores the values the app sets.
package com.baidu.location;

public class LocationClientOption {

    private boolean needAddress;
    private String prodName;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
