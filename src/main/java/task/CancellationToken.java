package task;

import java.util.concurrent.CancellationException;

/**
 * A cancellation flag handed to tasks; once cancelled it stays cancelled.
 */
public class CancellationToken {

    private volatile boolean cancellationRequested;

    public void cancel() {
        cancellationRequested = true;
    }

    public boolean isCancellationRequested() {
        return cancellationRequested;
    }

    public void throwIfCancellationRequested() throws CancellationException {
        if (cancellationRequested) {
            throw new CancellationException();
        }
    }
}
