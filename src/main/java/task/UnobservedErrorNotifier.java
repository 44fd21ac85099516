package task;

/**
 * Held by a faulted task whose error is not yet read. If the task is collected with the error still
 * unread, the listener is told; clear() is called once the error is read.
 */
class UnobservedErrorNotifier {

    private Task<?> task;

    UnobservedErrorNotifier(Task<?> task) {
        this.task = task;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            Task<?> faultedTask = task;
            Task.UnobservedErrorListener listener = Task.getUnobservedListener();
            if (faultedTask != null && listener != null) {
                listener.onUnobservedError(faultedTask, new UnobservedError(faultedTask.getError()));
            }
        } finally {
            super.finalize();
        }
    }

    void clear() {
        task = null;
    }
}
