// Stand-in for the virtualization engine's per-user record of component enabled states.
package com.garratec.core.mocks.androidstub.pkg;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class UserComponentState implements Parcelable {
    public static class InnerState {
        public int state;
    }

    private final Map<ComponentName, InnerState> states = new HashMap<>();

    public UserComponentState() {
    }

    protected UserComponentState(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            ComponentName name = ComponentName.readFromParcel(in);
            getOrCreate(name).state = in.readInt();
        }
    }

    public InnerState getOrCreate(ComponentName name) {
        InnerState state = states.get(name);
        if (state == null) {
            state = new InnerState();
            states.put(name, state);
        }
        return state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(states.size());
        for (Map.Entry<ComponentName, InnerState> entry : states.entrySet()) {
            ComponentName.writeToParcel(entry.getKey(), dest);
            dest.writeInt(entry.getValue().state);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserComponentState> CREATOR = new Creator<UserComponentState>() {
        @Override
        public UserComponentState createFromParcel(Parcel in) {
            return new UserComponentState(in);
        }

        @Override
        public UserComponentState[] newArray(int size) {
            return new UserComponentState[size];
        }
    };
}
