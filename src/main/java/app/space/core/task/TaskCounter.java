package app.space.core.task;

public class TaskCounter {
    private static final TaskCounter INSTANCE = new TaskCounter();
    private int count;

    public static TaskCounter getInstance() {
        return INSTANCE;
    }

    public int getCount() {
        return count;
    }
}
