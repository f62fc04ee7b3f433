// Stand-in for the virtualization engine's mocked location parcel.
package com.garratec.core.parcels.location;

import android.os.Parcel;
import android.os.Parcelable;

public class MockLocation implements Parcelable {
    public double latitude;
    public double longitude;

    public MockLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    protected MockLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MockLocation> CREATOR = new Creator<MockLocation>() {
        @Override
        public MockLocation createFromParcel(Parcel in) {
            return new MockLocation(in);
        }

        @Override
        public MockLocation[] newArray(int size) {
            return new MockLocation[size];
        }
    };
}
