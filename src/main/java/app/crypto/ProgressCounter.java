/*
 * Holds a fixed total and a processed count set by the caller; with a total of 0, both getters
 * return 0.
 */
package app.crypto;

public class ProgressCounter {
    private long total = 0;
    private long processed = 0;

    public ProgressCounter(long total) {
        this.total = total;
    }

    public long getProcessed() {
        if (total == 0) return  0;
        return processed;
    }

    public int getPercent() {
        if (total == 0) {
            return 0;
        } else {
            // Integer division truncates, so 199 of 400 gives 49.
            return (int)(processed * 100 / total);
        }
    }

    public long getTotal() {
        return total;
    }
    public void setProcessed(long processed) {
        this.processed = processed;
    }

}
