package task;

/**
 * Task's defaults: the default unobserved-error listener prints the error nobody read.
 */
final class TaskConfig {

    static void init() {
        Task.setUnobservedListener(new Task.UnobservedErrorListener() {
            @Override
            public void onUnobservedError(Task<?> task, UnobservedError e) {
                e.printStackTrace();
            }
        });
    }
}
