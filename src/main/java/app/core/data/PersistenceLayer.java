package app.core.data;

import android.os.Parcel;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.core.data.log.Logger;

// Keeps a subclass's state in a file: the version as an int, then the subclass's own parcel data.
public abstract class PersistenceLayer {
    private static final String TAG = Logger.getTag(PersistenceLayer.class);

    private final File file;

    public PersistenceLayer(File file) {
        this.file = file;
    }

    public abstract int getVersion();

    public abstract void readPersistenceData(Parcel parcel, int fromVersion);

    public abstract void writePersistenceData(Parcel parcel);

    public void save() {
        Parcel parcel = Parcel.obtain();
        try (FileOutputStream out = new FileOutputStream(file)) {
            parcel.writeInt(getVersion());
            writePersistenceData(parcel);
            out.write(parcel.marshall());
        } catch (IOException e) {
            Logger.d(TAG, "save failed: ", e);
        } finally {
            parcel.recycle();
        }
    }

    public void read() {
        if (!file.exists()) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            readPersistenceData(parcel, parcel.readInt());
        } catch (IOException | RuntimeException e) {
            Logger.d(TAG, "read failed: ", e);
        } finally {
            parcel.recycle();
        }
    }
}
