/*
 * Builds a fixed table of 23 numbered entries once and stores it column by column. The ids, sizes,
 * baselines, weights and advances go into parallel arrays indexed by entry position, and each
 * entry also gets a packed int holding its id and three style bits. Three BitSets are indexed by
 * id minus one. The single instance is created when the class loads and is shared through
 * getInstance. The getters hand out the internal arrays and sets themselves, so a change made by
 * one caller is seen by every other user.
 */
package app.badger.table;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class MetricsTable {
    private int entryCount;
    private int[] ids;
    private float[] sizes;
    private float[] baselines;
    private float[] weights;
    private float[] advances;
    private int[] flags;
    private BitSet italicMask;
    private BitSet boldMask;

    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    private static final int FIVE = 5;
    private static final int SIX = 6;
    private static final int SEVEN = 7;
    private static final int FIFTEEN = 15;
    private static final int SIXTY_FOUR = 64;
    private static final int TWO_HUNDRED = 200;
    private static final int NEG_EIGHTY_SEVEN = -87;
    private static final int ZERO_A = 0;
    private static final int ONE_B = 1;
    private static final int TWO_B = 2;
    private static final int THREE_A = 3;
    private static final int ZERO_B = 0;
    private static final int FOUR_B = 4;

    /**
     * Created eagerly during class initialisation, so the constructor's work runs once, before the
     * first getInstance returns.
     */
    private static MetricsTable INSTANCE = new MetricsTable();
    private BitSet visibleMask;

    private MetricsTable() {
        // Rows are TableEntry(id, size, baseline, weight, visible, bold, italic, advance). Ids
        // must be at least 1, because the masks index by id minus one and id 0 would make
        // BitSet.set throw IndexOutOfBoundsException.
        List<TableEntry> entries = new ArrayList<TableEntry>();

        entries.add(new TableEntry(5, 1, 5, 112, false, true, true, 0));
        entries.add(new TableEntry(13, 13.5, 23, 53, true, true, true, 0));
        entries.add(new TableEntry(14, 19.1, 6, 247, true, true, true, 0));
        entries.add(new TableEntry(15, 31, 58, 45, true, true, true, 0));
        entries.add(new TableEntry(18, 0, 52, 309, false, true, true, 0));
        entries.add(new TableEntry(20, 30.1, 54, 105, true, true, true, 0));
        entries.add(new TableEntry(21, 33.2, 56, 251, true, true, true, 0));
        entries.add(new TableEntry(22, 0, 14, 299, false, true, true, 0));
        entries.add(new TableEntry(24, 25.9, 57, 157, true, true, true, 0));
        entries.add(new TableEntry(27, 18, 3, 309, true, true, true, 0));
        entries.add(new TableEntry(28, 18.2, 3, 42, true, true, true, 0));
        entries.add(new TableEntry(41, 28.8, 0, 0, false, false, false, 0));
        entries.add(new TableEntry(50, 29.2, 0, 0, false, true, true, 0));
        entries.add(new TableEntry(67, 14.4, 2, 92, false, false, false, 0));
        entries.add(new TableEntry(68, 21.2, 45, 60, false, false, false, 0));
        entries.add(new TableEntry(69, 17.5, 50, 330, false, true, true, 0));
        entries.add(new TableEntry(70, 22.4, 7, 291, false, false, false, 0));
        entries.add(new TableEntry(77, 23.8, 10, 23, true, true, true, 0));
        entries.add(new TableEntry(78, 18, 47, 70, true, true, true, 0));
        entries.add(new TableEntry(79, 22.8, 41, 142, true, true, true, 0));
        entries.add(new TableEntry(83, 0.2, 9, 212, false, false, false, 0));
        entries.add(new TableEntry(84, 16.7, 30, 264, true, true, true, 0));
        entries.add(new TableEntry(85, 12.1, 20, 317, true, true, true, 0));

        // Array position i and list position i refer to the same entry in every array built below.
        entryCount = entries.size();

        ids = new int[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            ids[i] = entries.get(i).getId();
        }

        sizes = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            // The entries hold doubles, so each value is narrowed to the nearest float; for
            // example, 19.1 becomes about 19.100000381.
            sizes[i] = (float) entries.get(i).getSize();
        }

        baselines = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            baselines[i] = (float) entries.get(i).getBaseline();
        }

        weights = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            weights[i] = (float) entries.get(i).getWeight();
        }

        advances = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            advances[i] = (float) entries.get(i).getAdvance();
        }

        // id in the upper bits; bit 0 italic, bit 1 bold, bit 2 visible are set below
        flags = new int[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            // Shifting by seven leaves bits 0 to 6 free. For id 5, 5 << 7 is 640 and OR 0x18 gives
            // 664. The italic and bold steps below then raise it to 667, with the visible bit left
            // clear.
            flags[i] = ((entries.get(i).getId() << SEVEN) | 0x18);
        }

        // The mask is keyed by id, not by position: entry 13 at index 1 sets mask bit 12 and flag
        // bit 0 of flags[1].
        BitSet italicMask = new BitSet();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).isItalic()) {
                italicMask.set(entries.get(i).getId() - ONE_B);
                flags[i] = flags[i] | ONE_B;
            }
        }
        this.italicMask = italicMask;

        BitSet boldMask = new BitSet();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).isBold()) {
                boldMask.set(entries.get(i).getId() - ONE_B);
                flags[i] = flags[i] | TWO_B;
            }
        }
        this.boldMask = boldMask;

        // Entry 41, with all three styles false, gets no mask bit and keeps flags of 41 << 7 |
        // 0x18, which is 5272.
        BitSet visibleMask = new BitSet();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).isVisible()) {
                visibleMask.set(entries.get(i).getId() - ONE_B);
                flags[i] = flags[i] | FOUR_B;
            }
        }
        this.visibleMask = visibleMask;
    }

    public static MetricsTable getInstance() {
        return INSTANCE;
    }

    /**
     * This is 23 for the rows built above, and it equals the length of every array.
     */
    public int getEntryCount() {
        return entryCount;
    }

    public float[] getSizes() {
        return sizes;
    }

    public float[] getBaselines() {
        return baselines;
    }

    public float[] getWeights() {
        return weights;
    }

    public int[] getFlags() {
        return flags;
    }

    public BitSet getItalicMask() {
        return italicMask;
    }

    public BitSet getBoldMask() {
        return boldMask;
    }

    public BitSet getVisibleMask() {
        return visibleMask;
    }

    public float[] getAdvances() {
        return advances;
    }

    public int[] getIds() {
        return ids;
    }
}
