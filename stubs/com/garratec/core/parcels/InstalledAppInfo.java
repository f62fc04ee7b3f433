// Stand-in for the virtualization engine's record of a guest app: its package, host ApplicationInfo and users.
package com.garratec.core.parcels;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class InstalledAppInfo implements Parcelable {
    public String packageName;
    public ApplicationInfo applicationInfo;
    public int[] installedUsers = new int[0];
    public int[] launchedUsers = new int[0];

    public InstalledAppInfo(String packageName, ApplicationInfo applicationInfo) {
        this.packageName = packageName;
        this.applicationInfo = applicationInfo;
    }

    protected InstalledAppInfo(Parcel in) {
        packageName = in.readString();
        applicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        installedUsers = in.createIntArray();
        launchedUsers = in.createIntArray();
    }

    public int[] getInstalledUsers() {
        return installedUsers;
    }

    public boolean isInstalled(int userId) {
        return contains(installedUsers, userId);
    }

    public boolean isLaunched(int userId) {
        return contains(launchedUsers, userId);
    }

    public ApplicationInfo getApplicationInfo(int userId) {
        return isInstalled(userId) ? applicationInfo : null;
    }

    private static boolean contains(int[] users, int userId) {
        for (int user : users) {
            if (user == userId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeParcelable(applicationInfo, flags);
        dest.writeIntArray(installedUsers);
        dest.writeIntArray(launchedUsers);
    }

    public static final Creator<InstalledAppInfo> CREATOR = new Creator<InstalledAppInfo>() {
        @Override
        public InstalledAppInfo createFromParcel(Parcel in) {
            return new InstalledAppInfo(in);
        }

        @Override
        public InstalledAppInfo[] newArray(int size) {
            return new InstalledAppInfo[size];
        }
    };
}
