package app.badger.table;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MetricsTableTest {

    @Test
    public void masksAndFlagsFollowTheEntries() {
        MetricsTable table = MetricsTable.getInstance();
        assertEquals(23, table.getEntryCount());
        // entry id 5: italic and bold, not visible
        assertEquals(5, table.getIds()[0]);
        assertEquals((5 << 7) | 0x18 | 1 | 2, table.getFlags()[0]);
        assertEquals(1 << 4, table.getItalicMask() & (1 << 4));
        assertEquals(0, table.getVisibleMask() & (1 << 4));
        // entry id 13: visible; id 41: none of the three
        assertEquals(1 << 12, table.getVisibleMask() & (1 << 12));
        assertEquals((41 << 7) | 0x18, table.getFlags()[11]);
        assertEquals(13.5f, table.getSizes()[1], 0f);
    }
}
