// Stand-in for the Baidu map SDK's TransitRouteLine (a bus route: start, end and steps, passed
// between screens as a Parcelable); not the vendor's code.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> implements Parcelable {

    public TransitRouteLine() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only start, end and steps go into the parcel, as this stub has nothing else; the SDK's
        // route line also carries distance, duration and a title.
        dest.writeParcelable(getStarting(), flags);
        dest.writeParcelable(getTerminal(), flags);
        dest.writeTypedList(getAllStep());
    }

    public static final Creator<TransitRouteLine> CREATOR = new Creator<TransitRouteLine>() {
        @Override
        public TransitRouteLine createFromParcel(Parcel source) {
            TransitRouteLine line = new TransitRouteLine();
            line.setStarting(source.readParcelable(RouteNode.class.getClassLoader()));
            line.setTerminal(source.readParcelable(RouteNode.class.getClassLoader()));
            line.setSteps(source.createTypedArrayList(TransitStep.CREATOR));
            return line;
        }

        @Override
        public TransitRouteLine[] newArray(int size) {
            return new TransitRouteLine[size];
        }
    };

    /**
     * Keeps entrance, exit, instructions and way points only; the SDK's transit step also reports
     * its step type and vehicle, which this stub has no field for.
     */
    public static class TransitStep extends RouteStep implements Parcelable {
        private RouteNode entrance;
        private RouteNode exit;
        private String instructions;

        public TransitStep() {
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public void setEntrance(RouteNode entrance) {
            this.entrance = entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        public void setExit(RouteNode exit) {
            this.exit = exit;
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(entrance, flags);
            dest.writeParcelable(exit, flags);
            dest.writeString(instructions);
            dest.writeTypedList(getWayPoints());
        }

        public static final Creator<TransitStep> CREATOR = new Creator<TransitStep>() {
            @Override
            public TransitStep createFromParcel(Parcel source) {
                TransitStep step = new TransitStep();
                step.entrance = source.readParcelable(RouteNode.class.getClassLoader());
                step.exit = source.readParcelable(RouteNode.class.getClassLoader());
                step.instructions = source.readString();
                step.setWayPoints(source.createTypedArrayList(LatLng.CREATOR));
                return step;
            }

            @Override
            public TransitStep[] newArray(int size) {
                return new TransitStep[size];
            }
        };
    }
}
