// Stand-in for the Baidu map SDK's RouteNode (a point of a route); not the vendor's code.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class RouteNode implements Parcelable {
    /**
     * Only a location; the SDK's RouteNode also has a title and uid, which are neither kept nor
     * parceled.
     */
    private LatLng location;

    public RouteNode() {
    }

    public static RouteNode location(LatLng location) {
        RouteNode node = new RouteNode();
        node.setLocation(location);
        return node;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
    }

    public static final Creator<RouteNode> CREATOR = new Creator<RouteNode>() {
        @Override
        public RouteNode createFromParcel(Parcel source) {
            return location(source.readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public RouteNode[] newArray(int size) {
            return new RouteNode[size];
        }
    };
}
