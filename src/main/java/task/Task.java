/*
 * Represents a result that becomes available later, finishing once as a value, an error or a
 * cancellation, and lets callers attach follow-up work that runs on an executor when it finishes.
 * All per-task state sits behind one lock object, and only the first trySet call takes effect
 * while later calls return false. Attached callbacks are kept in a list until completion, run
 * once, and then the list is dropped, so callbacks added afterwards are dispatched at once
 * instead. The continueWith family builds a new task for each callback through a
 * TaskCompletionSource, so chains form by completing each downstream source from the upstream
 * outcome.
 */
package task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public class Task<TResult> {

    static {

        // The shared executor is fetched after TaskExecutors.init and before the cached tasks are
        // built; these static fields have no initializers of their own, so the values set here
        // stay in place.
        TaskExecutors.init();
        executor = TaskExecutors.executor();
        TaskConfig.init();

        // Cached, already finished tasks that forResult hands out for null, true and false instead
        // of allocating a new task each time.
        completedNullTask = new Task<>(null);
        completedTrueTask = new Task<>(Boolean.valueOf(true));
        completedFalseTask = new Task<>(Boolean.valueOf(false));
    }

    private final static Executor executor;
    private final Object lock = new Object();
    private boolean completed;
    private boolean cancelled;
    private TResult result;
    private Exception error;
    private boolean errorObserved;
    /**
     * Callbacks waiting for completion, set to null once they have run; every add happens under
     * the lock and only while completed is false.
     */
    private List<Continuation<TResult, Void>> continuations = new ArrayList<>();

    /**
     * Created only when an error is stored, no callback has read it yet and a global listener is
     * set; getError clears and drops it.
     */
    private UnobservedErrorNotifier unobservedErrorNotifier;
    private static volatile Task.UnobservedErrorListener defaultUnobservedListener;
    private static Task<?> completedNullTask;
    private static Task<Boolean> completedTrueTask;
    private static Task<Boolean> completedFalseTask;

    Task() {

    }

    /**
     * Starts already completed with the given value; the cached tasks are built this way.
     */
    private Task(TResult value) {
        trySetResult(value);
    }

    /**
     * Builds a task that is already cancelled, or already completed with a null result when cancel
     * is false.
     */
    private Task(boolean cancel) {
        if (cancel) {
            trySetCancelled();
        } else {
            trySetResult(null);
        }
    }

    public static <TResult> Task<TResult> callInBackground(final Callable<TResult> callable, final Executor executor) {
        return callInBackground(callable, executor, null);
    }

    /**
     * Runs callable on the given executor and returns a task mirroring its outcome: its value,
     * cancelled for a CancellationException, or the thrown exception as the error.
     */
    public static <TResult> Task<TResult> callInBackground(final Callable<TResult> callable, final Executor executor, final CancellationToken ct) {

        final TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();

        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The token is checked once, on the worker thread just before the call; a
                        // request made after that point does not stop the callable.
                        if (ct != null) {
                            ct.throwIfCancellationRequested();
                        }

                        tcs.trySetResult(callable.call());
                    } catch (CancellationException e) {
                        tcs.trySetCancelled();
                    } catch (Exception e) {
                        tcs.trySetError(e);
                    }
                }
            });
        } catch (Exception e) {
            // If the executor throws while accepting the job, the returned task completes at once
            // with that failure wrapped in TaskException.
            tcs.trySetError(new TaskException(e));
        }

        return tcs.getTask();
    }

    public static <TResult> Task<TResult> forError(Exception error) {
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        tcs.trySetError(error);
        return tcs.getTask();
    }

    public static <TResult> Task<TResult> forResult(TResult value) {

        if (value == null) {
            // Every null result shares one instance; the unchecked cast holds because that task
            // carries no value.
            return (Task<TResult>) completedNullTask;
        }

        if (value instanceof Boolean) {
            // forResult(true) and forResult(false) each return the same cached instance on every
            // call.
            return (Boolean) value
                    ? (Task<TResult>) completedTrueTask
                    : (Task<TResult>) completedFalseTask;
        }

        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        tcs.trySetResult(value);
        return tcs.getTask();
    }

    /**
     * Runs a callback that itself returns a task, and completes tcs only when that inner task
     * finishes, so the outer chain waits for the inner work instead of finishing with the task
     * object.
     */
    private static <TContinuationResult, TResult> void runContinuation(final TaskCompletionSource<TContinuationResult> tcs, final Continuation<TResult, Task<TContinuationResult>> continuation, final Task<TResult> task, final Executor executor, final CancellationToken ct) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (ct != null) {
                            ct.throwIfCancellationRequested();
                        }

                        Task<TContinuationResult> result = continuation.then(task);
                        // A callback returning null is treated as finishing with a null result
                        // rather than as an error.
                        if (result == null) {
                            tcs.trySetResult(null);
                        } else {
                            // The inner task is followed on the default executor, whatever
                            // executor was passed in.
                            result.continueWith(new Continuation<TContinuationResult, Void>() {
                                public Void then(Task<TContinuationResult> task) {

                                    // The token is checked again after the inner task ends: if
                                    // cancellation was requested meanwhile, tcs is cancelled even
                                    // when the inner task succeeded.
                                    if (ct != null && ct.isCancellationRequested()) {
                                        tcs.trySetCancelled();
                                        return null;
                                    }

                                    if (task.isCancelled()) {
                                        tcs.trySetCancelled();
                                    } else if (task.isFaulted()) {
                                        tcs.trySetError(task.getError());
                                    } else {
                                        tcs.trySetResult(task.getResult());
                                    }
                                    return null;
                                }
                            });
                        }
                    } catch (CancellationException e) {
                        tcs.trySetCancelled();
                    } catch (Exception e) {
                        tcs.trySetError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.trySetError(new TaskException(e));
        }
    }

    /**
     * Same scheduling and error mapping as runContinuation, but the callback's return value
     * becomes the result of tcs directly.
     */
    private static <TContinuationResult, TResult> void runSafely(final TaskCompletionSource<TContinuationResult> tcs, final Continuation<TResult, TContinuationResult> continuation, final Task<TResult> task, final Executor executor, final CancellationToken ct) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (ct != null) {
                            ct.throwIfCancellationRequested();
                        }

                        TContinuationResult next = continuation.then(task);
                        tcs.trySetResult(next);
                    } catch (CancellationException e) {
                        tcs.trySetCancelled();
                    } catch (Exception e) {
                        tcs.trySetError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.trySetError(new TaskException(e));
        }
    }

    public static UnobservedErrorListener getUnobservedListener() {
        return defaultUnobservedListener;
    }

    public static void setUnobservedListener(UnobservedErrorListener listener) {
        defaultUnobservedListener = listener;
    }

    /**
     * Runs every waiting callback on the completing thread while still holding the lock; each
     * queued callback only hands work to an executor, and a callback that runs inline may call
     * back into this task because Java monitors are reentrant.
     */
    private void notifyContinuations() {
        synchronized (lock) {
            for (Continuation<TResult, Void> continuation : continuations) {
                try {
                    continuation.then(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // Dropping the list marks that callbacks have been dispatched; continueWith never
            // touches it afterwards because it sees completed first.
            continuations = null;
        }
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(final Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(continuation, executor, null);
    }

    /**
     * Registers continuation to run on executor after this task finishes and returns a task for
     * its return value; if this task is already finished it is scheduled at once.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(final Continuation<TResult, TContinuationResult> continuation, final Executor executor, final CancellationToken ct) {

        final TaskCompletionSource<TContinuationResult> tcs = new TaskCompletionSource<>();

        boolean completedNow;
        synchronized (lock) {

            // The check and the add share one lock hold with the trySet methods, so a callback is
            // either queued before completion and run by notifyContinuations, or sees completion
            // here; it is neither missed nor run twice.
            completedNow = isCompleted();
            if (!completedNow) {
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) {
                        runSafely(tcs, continuation, task, executor, ct);
                        return null;
                    }
                });
            }
        }

        // Scheduling happens outside the lock, so an executor that runs jobs directly does not run
        // the callback while this task's lock is held.
        if (completedNow) {
            runSafely(tcs, continuation, this, executor, ct);
        }

        return tcs.getTask();
    }

    /**
     * Reading a stored error counts as observing it: the flag is set and any pending notifier is
     * cleared, so no unobserved-error report follows.
     */
    public Exception getError() {
        synchronized (lock) {
            if (error != null) {
                errorObserved = true;
                if (unobservedErrorNotifier != null) {
                    unobservedErrorNotifier.clear();
                    unobservedErrorNotifier = null;
                }
            }
            return error;
        }
    }

    boolean trySetError(Exception error) {

        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.error = error;
            // The flag is reset before callbacks run, so a callback that reads the error
            // synchronously through getError marks it observed before the check below.
            errorObserved = false;
            lock.notifyAll();
            notifyContinuations();

            // Example: with a listener set and callbacks that only queue work on another thread,
            // errorObserved is still false here and a notifier is created; with no listener set,
            // none is created even if the error is never read.
            if (!errorObserved && Task.getUnobservedListener() != null) {
                unobservedErrorNotifier = new UnobservedErrorNotifier(this);
            }

            return true;
        }
    }

    boolean trySetResult(TResult result) {

        synchronized (lock) {

            if (completed) {
                return false;
            }

            completed = true;
            this.result = result;
            // Wakes any threads waiting on lock, before the callbacks run.
            lock.notifyAll();

            notifyContinuations();

            return true;
        }
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(final Continuation<TResult, Task<TContinuationResult>> continuation) {
        return continueWithTask(continuation, executor, null);
    }

    /**
     * Like continueWith, but the callback returns a task and the returned task follows that task's
     * outcome, as runContinuation arranges.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(final Continuation<TResult, Task<TContinuationResult>> continuation, final Executor executor, final CancellationToken ct) {

        final TaskCompletionSource<TContinuationResult> tcs = new TaskCompletionSource<>();

        boolean completedNow;
        synchronized (lock) {

            completedNow = isCompleted();
            if (!completedNow) {
                continuations.add(new Continuation<TResult, Void>() {
                    public Void then(Task<TResult> task) {
                        runContinuation(tcs, continuation, task, executor, ct);
                        return null;
                    }
                });
            }
        }

        if (completedNow) {
            runContinuation(tcs, continuation, this, executor, ct);
        }

        return tcs.getTask();
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    /**
     * Goes through getError, so asking whether a task failed also marks its error as observed.
     */
    public boolean isFaulted() {
        synchronized (lock) {
            return getError() != null;
        }
    }

    /**
     * Cancellation leaves result and error null, so a cancelled task reports isFaulted false and
     * getResult null.
     */
    boolean trySetCancelled() {
        synchronized (lock) {

            if (completed) {
                return false;
            }

            completed = true;
            cancelled = true;
            lock.notifyAll();

            notifyContinuations();

            return true;
        }
    }

    /**
     * Receives tasks whose error was never read; setUnobservedListener installs one globally, and
     * whether one is set decides if trySetError creates a notifier.
     */
    public interface UnobservedErrorListener {

        void onUnobservedError(Task<?> task, UnobservedError e);
    }
}
