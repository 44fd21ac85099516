/*
 * Exercises the task library: tasks run on an executor, shared completed tasks, continuations on a
 * chosen executor, cancellation tokens, and the listener for errors no one read. Completion
 * sources settle tasks by hand, so each test decides when each step runs. A list of Runnables acts
 * as an executor to show that continuations wait for it. A garbage-collection loop lets an unread
 * faulted task be finalized and reported.
 */
package task;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;

public class TaskTest {

    /**
     * shutdown followed by awaitTermination ensures all submitted callables have finished before
     * results are read; it fails after five seconds.
     */
    private static void drain(ExecutorService pool) throws InterruptedException {
        pool.shutdown();
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test
    public void callInBackgroundDeliversResultOrErrorAndFailsWhenTheExecutorRefuses() throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        Exception boom = new Exception("boom");
        Task<String> ok = Task.callInBackground(() -> Thread.currentThread().getName(), pool);
        Task<String> bad = Task.callInBackground(() -> { throw boom; }, pool);
        drain(pool);
        assertTrue(ok.isCompleted());
        // The callable ran on the pool's thread, not the test thread.
        assertNotEquals(Thread.currentThread().getName(), ok.getResult());
        assertSame(boom, bad.getError());
        assertTrue(bad.isFaulted() && !bad.isCancelled() && bad.getResult() == null);

        // The executor is shut down and rejects the work; the task faults with a TaskException
        // rather than the call throwing.
        Task<String> refused = Task.callInBackground(() -> "x", pool);
        assertTrue(refused.getError() instanceof TaskException);
    }

    @Test
    public void forResultSharesCachedTasksAndForErrorFaults() {
        // null, true and false get shared completed tasks; any other value gets a new task each
        // time.
        assertSame(Task.forResult(null), Task.forResult(null));
        assertSame(Task.forResult(true), Task.forResult(Boolean.TRUE));
        assertSame(Task.forResult(false), Task.forResult(Boolean.FALSE));
        assertTrue(Task.forResult(true).getResult());
        assertFalse(Task.forResult(false).getResult());
        assertTrue(Task.forResult(null).isCompleted());
        assertNotSame(Task.forResult("a"), Task.forResult("a"));
        assertEquals("a", Task.forResult("a").getResult());

        Exception e = new IllegalStateException();
        Task<String> failed = Task.forError(e);
        assertTrue(failed.isCompleted() && failed.isFaulted() && !failed.isCancelled());
        assertSame(e, failed.getError());
    }

    @Test
    public void continuationsChainOnTheGivenExecutorAndPassOnErrors() {
        List<Runnable> queued = new ArrayList<>();
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        // Both continuations take queued::add as executor, so neither runs until the list is
        // drained; null means no token.
        Task<Integer> chain = source.getTask()
                .continueWith(t -> t.getResult() * 3, queued::add, null)
                .continueWithTask(t -> Task.forResult(t.getResult() + 1), queued::add, null);
        assertTrue(queued.isEmpty());
        source.trySetResult(2);
        // A task settles only once; the second trySetResult returns false and the result stays 2.
        assertFalse(source.trySetResult(5));
        // The chain stays incomplete until every queued step has run: 2 times 3 gives 6, plus 1
        // gives 7.
        while (!queued.isEmpty()) {
            assertFalse(chain.isCompleted());
            queued.remove(0).run();
        }
        assertEquals(Integer.valueOf(7), chain.getResult());

        Exception e = new Exception();
        // Without an executor argument: a returned faulted task and a thrown exception both fault
        // with e, a null task completes with a null result, and continueWith on a faulted task can
        // return its error as a plain result.
        assertSame(e, chain.continueWithTask(t -> Task.forError(e)).getError());
        assertSame(e, chain.continueWith(t -> { throw e; }).getError());
        Task<Object> none = chain.continueWithTask(t -> null);
        assertTrue(none.isCompleted() && !none.isFaulted() && none.getResult() == null);
        assertSame(e, Task.forError(e).continueWith(Task::getError).getResult());
    }

    @Test
    public void aCancelledTokenEndsTheTaskAsCancelled() {
        CancellationToken ct = new CancellationToken();
        ct.cancel();
        AtomicInteger ran = new AtomicInteger();
        // With the token cancelled beforehand, none of the three callables runs, and each task
        // ends cancelled, not faulted.
        Task<Integer> bg = Task.callInBackground(ran::incrementAndGet, Runnable::run, ct);
        Task<Integer> with = Task.forResult(1).continueWith(t -> ran.incrementAndGet(), Runnable::run, ct);
        Task<Integer> withTask = Task.forResult(1).continueWithTask(t -> Task.forResult(ran.incrementAndGet()), Runnable::run, ct);
        for (Task<Integer> t : List.of(bg, with, withTask)) {
            assertTrue(t.isCompleted() && t.isCancelled() && !t.isFaulted());
        }
        assertEquals(0, ran.get());

        // Cancelled while the inner task runs, or the inner task itself cancelled.
        CancellationToken late = new CancellationToken();
        TaskCompletionSource<Integer> inner = new TaskCompletionSource<>();
        Task<Integer> outer = Task.forResult(1).continueWithTask(t -> inner.getTask(), Runnable::run, late);
        // Cancelling after the continuation has returned its inner task still ends outer as
        // cancelled, even though the inner task then gets a result.
        late.cancel();
        inner.trySetResult(2);
        assertTrue(outer.isCancelled());
        TaskCompletionSource<Integer> cancelled = new TaskCompletionSource<>();
        cancelled.trySetCancelled();
        assertTrue(Task.forResult(1).continueWithTask(t -> cancelled.getTask()).isCancelled());
        // A CancellationException thrown by a continuation counts as a cancel, not a fault.
        assertTrue(Task.forResult(1).continueWith(t -> { throw new CancellationException(); }).isCancelled());
    }

    @Test
    public void onlyUnreadErrorsReachTheUnobservedListener() throws Exception {
        Task.UnobservedErrorListener old = Task.getUnobservedListener();
        List<Throwable> reported = new ArrayList<>();
        // The listener may be called on another thread than the test, hence the lock; the reported
        // error wraps the original exception as its cause.
        Task.setUnobservedListener((task, error) -> {
            synchronized (reported) {
                reported.add(error.getCause());
            }
        });
        try {
            Exception read = new Exception("read"), unread = new Exception("unread");
            // Reading getError marks the error as observed; the second task is dropped unread so
            // that its collection reports it.
            Task.forError(read).getError();
            Task.forError(unread);
            // Up to 50 rounds of collection, finalization and a 20 ms sleep, about a second, wait
            // for the unread task to be reported. The round after the loop gives the read task the
            // same chance before the test asserts it was never reported.
            for (int i = 0; i < 50 && !contains(reported, unread); i++) {
                System.gc();
                System.runFinalization();
                Thread.sleep(20);
            }
            System.gc();
            System.runFinalization();
            assertTrue(contains(reported, unread));
            assertFalse(contains(reported, read));
        } finally {
            // Restores the previous listener so other tests see the one they expect.
            Task.setUnobservedListener(old);
        }
    }

    /**
     * Reads under the same lock the listener writes under.
     */
    private static boolean contains(List<Throwable> list, Throwable e) {
        synchronized (list) {
            return list.contains(e);
        }
    }
}
