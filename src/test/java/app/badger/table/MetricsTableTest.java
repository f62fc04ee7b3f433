package app.badger.table;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MetricsTableTest {

    @Test
    public void masksAndFlagsFollowTheEntries() {
        MetricsTable table = MetricsTable.getInstance();
        assertEquals(23, table.getEntryCount());
        // entry id 5: italic and bold, not visible
        assertEquals(5, table.getIds()[0]);
        assertEquals((5 << 7) | 0x18 | 1 | 2, table.getFlags()[0]);
        assertTrue(table.getItalicMask().get(4));
        assertFalse(table.getVisibleMask().get(4));
        // entry id 13: visible; id 41: none of the three
        assertTrue(table.getVisibleMask().get(12));
        assertEquals((41 << 7) | 0x18, table.getFlags()[11]);
        assertEquals(13.5f, table.getSizes()[1], 0f);
    }

    @Test
    public void idsAbove32HaveTheirOwnMaskBits() {
        MetricsTable table = MetricsTable.getInstance();
        // id 69 is italic and not visible; there is no id 37, whose bit an int mask shares with id 5
        assertTrue(table.getItalicMask().get(68));
        assertFalse(table.getVisibleMask().get(68));
        assertFalse(table.getItalicMask().get(36));
        assertEquals(18, table.getItalicMask().cardinality());
    }
}
