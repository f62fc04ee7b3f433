package app.data.sharing;

import app.permissions.PermissionFlags;

import java.util.ArrayList;

public class AlbumRecord {
    public String id;
    public String name;
    public boolean valid = false;
    public boolean shared = false;
    public boolean owner = false;
    public PermissionFlags permissions;
    public ArrayList<String> memberIds = new ArrayList<>();
}
