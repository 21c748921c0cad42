package hu.calbenor.screenrecorder;

/**
 * The task a tester recorded: its url and the ids of the task and of the tester.
 */
public class Task {
    public final String url;
    public final String taskId;
    public final String testerId;

    /**
     * Values are kept as given; nothing here checks them for null or format.
     */
    public Task(String url, String taskId, String testerId) {
        this.url = url;
        this.taskId = taskId;
        this.testerId = testerId;
    }
}
