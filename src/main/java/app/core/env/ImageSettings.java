package app.core.env;

import com.garratec.core.handle.handler.GuestHandle;

import java.io.File;

public class ImageSettings {
    public static File getComponentStateFile() {
        return new File(GuestHandle.getInstance().getHostContext().getFilesDir(), "component-state");
    }
}
