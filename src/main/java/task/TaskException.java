package task;

/**
 * The error of a task whose executor refused its job.
 */
public class TaskException extends RuntimeException {

    public TaskException(Exception e) {
        super("An exception was thrown by an Executor", e);
    }
}
