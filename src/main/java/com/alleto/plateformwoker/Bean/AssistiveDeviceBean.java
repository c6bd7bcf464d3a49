/*
 * Holds one assistive-device line: name, aid, pValue (exposed through getPid and setPid), top
 * price, the editable unit price and pName. It moves between components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, because fields are read
 * back by position.
 */
package com.alleto.plateformwoker.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AssistiveDeviceBean implements Parcelable {


    /**
     * Picks the delegate: true rows use the add layout, false rows use the device layout. It is
     * not written to the Parcel, so an unparcelled bean always has it false.
     */
    public boolean isAdd;
    /**
     * aName : 无障碍设备3
     * aid : 5
     * pValue : 3
     * price : 3.0
     * topPrice : 3.5
     * realPrice : 3.0
     * pName : 100元以上
     */

    private String aName;
    private String aid;
    private String pValue;

    private double topPrice;

    //单价
    private double realPrice = 0.0;

    private String pName;

    /**
     * Reads in the order writeToParcel writes: aName, aid, pValue, topPrice, realPrice, pName.
     * Adding a field means updating both methods.
     */
    public AssistiveDeviceBean(Parcel in) {
        aName = in.readString();
        aid = in.readString();
        pValue = in.readString();
        topPrice = in.readDouble();
        realPrice = in.readDouble();
        pName = in.readString();
    }

    public static final Creator<AssistiveDeviceBean> CREATOR = new Creator<AssistiveDeviceBean>() {
        @Override
        public AssistiveDeviceBean createFromParcel(Parcel in) {
            return new AssistiveDeviceBean(in);
        }

        @Override
        public AssistiveDeviceBean[] newArray(int size) {
            return new AssistiveDeviceBean[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aName);
        dest.writeString(aid);
        dest.writeString(pValue);
        dest.writeDouble(topPrice);
        dest.writeDouble(realPrice);
        dest.writeString(pName);
    }

    public String getName() {
        return aName;
    }

    public void setName(String name) {
        this.aName = name;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPid() {
        return pValue;
    }

    public void setPid(String pid) {
        this.pValue = pid;
    }

    public double getTopPrice() {
        return topPrice;
    }

    public void setTopPrice(double topPrice) {
        this.topPrice = topPrice;
    }

    /**
     * Returns the primitive field boxed; setRealPrice unboxes, so passing null throws
     * NullPointerException.
     */
    public Double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(Double realPrice) {
        this.realPrice = realPrice;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }
}
