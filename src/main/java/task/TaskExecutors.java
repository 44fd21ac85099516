package task;

import java.util.concurrent.Executor;

/**
 * The executor Task uses when none is given: it runs each job at once on the calling thread.
 */
final class TaskExecutors {

    private static Executor immediate;

    static void init() {
        immediate = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
    }

    static Executor executor() {
        return immediate;
    }
}
