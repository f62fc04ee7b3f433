/*
 * Holds three permission flags that default to allowed and converts them to and from a
 * four-character string.
 */
package app.permissions;

// Serialized form: the version digit followed by one "1"/"0" digit per flag
public class PermissionFlags
{
    public static int VERSION = 1;
    public static int LENGTH = 4;

    public boolean readAllowed = true;
    public boolean writeAllowed = true;
    public boolean mediaAllowed = true;

    public PermissionFlags()
    {

    }

    /**
     * Requires a non-null string. A string whose length differs from LENGTH keeps the defaults,
     * and a wrong version digit throws. For example, "1101" gives read and write allowed and media
     * blocked.
     */
    public PermissionFlags(String serialized)
    {
        if(serialized.length() != LENGTH)
        {
            return;
        }

        if(!serialized.substring(0, 1).equals(String.valueOf(VERSION)))
        {
            throw new RuntimeException("Invalid permissions version");
        }

        readAllowed = serialized.substring(1, 2).equals("1");
        writeAllowed = serialized.substring(2, 3).equals("1");
        mediaAllowed = serialized.substring(3, 4).equals("1");
    }

    @Override
    public String toString()
    {
        // With the default flags this produces "1111".
        return String.valueOf(VERSION) +
                (readAllowed ? "1" : "0") +
                (writeAllowed ? "1" : "0") +
                (mediaAllowed ? "1" : "0");
    }
}
