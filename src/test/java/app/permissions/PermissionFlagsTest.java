package app.permissions;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class PermissionFlagsTest {

    @Test
    public void flagsRoundTripThroughTheirString() {
        PermissionFlags flags = new PermissionFlags("1101");
        assertTrue(flags.readAllowed);
        assertFalse(flags.writeAllowed);
        assertEquals("1101", flags.toString());
    }

    @Test
    public void otherVersionsAndLengthsAreRejectedOrIgnored() {
        assertThrows(RuntimeException.class, () -> new PermissionFlags("2111"));
        assertEquals("1111", new PermissionFlags("10").toString());
    }
}
