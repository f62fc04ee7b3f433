// Stand-in for the virtualization engine's mocked cell tower parcel.
package com.garratec.core.parcels.location;

import android.os.Parcel;
import android.os.Parcelable;

public class MockCell implements Parcelable {
    public int mcc;
    public int mnc;
    public int lac;
    public int cid;

    public MockCell(int mcc, int mnc, int lac, int cid) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.cid = cid;
    }

    protected MockCell(Parcel in) {
        mcc = in.readInt();
        mnc = in.readInt();
        lac = in.readInt();
        cid = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mcc);
        dest.writeInt(mnc);
        dest.writeInt(lac);
        dest.writeInt(cid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MockCell> CREATOR = new Creator<MockCell>() {
        @Override
        public MockCell createFromParcel(Parcel in) {
            return new MockCell(in);
        }

        @Override
        public MockCell[] newArray(int size) {
            return new MockCell[size];
        }
    };
}
