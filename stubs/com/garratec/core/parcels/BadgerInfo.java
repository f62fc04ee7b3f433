// Stand-in for the virtualization engine's launcher badge parcel.
package com.garratec.core.parcels;

import android.os.Parcel;
import android.os.Parcelable;

public class BadgerInfo implements Parcelable {
    public String packageName;
    public String className;
    public int badgerCount;

    public BadgerInfo() {
    }

    protected BadgerInfo(Parcel in) {
        packageName = in.readString();
        className = in.readString();
        badgerCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeInt(badgerCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BadgerInfo> CREATOR = new Creator<BadgerInfo>() {
        @Override
        public BadgerInfo createFromParcel(Parcel in) {
            return new BadgerInfo(in);
        }

        @Override
        public BadgerInfo[] newArray(int size) {
            return new BadgerInfo[size];
        }
    };
}
