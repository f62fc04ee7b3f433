/*
 * Holds one mutable row of metrics and style flags, used as input when the metrics table is built.
 * The table copies the values into its own arrays, so changing an entry afterwards does not change
 * the table.
 */
package app.badger.table;

public class TableEntry {
    private int id;
    private double size;
    private double baseline;
    private double weight;
    private boolean visible;
    private boolean bold;
    private boolean italic;
    private double advance;

    /**
     * The parameter order differs from the field order. Callers pass id, size, baseline and
     * weight, then visible, bold and italic, then advance.
     */
    public TableEntry(int id, double size, double baseline, double weight, boolean visible, boolean bold, boolean italic, double advance) {
        this.weight = weight;
        this.baseline = baseline;
        this.bold = bold;
        this.italic = italic;
        this.advance = advance;
        this.id = id;
        this.size = size;
        this.visible = visible;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBaseline() {
        return baseline;
    }

    public void setBaseline(double baseline) {
        this.baseline = baseline;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    /**
     * Advance has no setter, so it is fixed at construction.
     */
    public double getAdvance() {
        return advance;
    }

    /**
     * Only a strictly positive advance returns true. An advance of 0, as every row in the metrics
     * table has, or a negative value gives false.
     */
    public boolean hasAdvance() {
        return this.advance > 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
