package task;

/**
 * Work run when a task completes; it gets the completed task.
 */
public interface Continuation<TTaskResult, TContinuationResult> {

    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
