// Stand-in for the virtualization engine's virtual user parcel.
package com.garratec.core.parcels;

import android.os.Parcel;
import android.os.Parcelable;

public class MockUserInfo implements Parcelable {
    public int id;
    public String name;
    public int flags;

    public MockUserInfo(int id, String name, int flags) {
        this.id = id;
        this.name = name;
        this.flags = flags;
    }

    protected MockUserInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        flags = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(this.flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MockUserInfo> CREATOR = new Creator<MockUserInfo>() {
        @Override
        public MockUserInfo createFromParcel(Parcel in) {
            return new MockUserInfo(in);
        }

        @Override
        public MockUserInfo[] newArray(int size) {
            return new MockUserInfo[size];
        }
    };
}
