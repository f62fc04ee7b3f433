// Stand-in for the virtualization engine's install options parcel (no options are read by the code).
package com.garratec.core.parcels;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallOptions implements Parcelable {
    public InstallOptions() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InstallOptions> CREATOR = new Creator<InstallOptions>() {
        @Override
        public InstallOptions createFromParcel(Parcel in) {
            return new InstallOptions();
        }

        @Override
        public InstallOptions[] newArray(int size) {
            return new InstallOptions[size];
        }
    };
}
