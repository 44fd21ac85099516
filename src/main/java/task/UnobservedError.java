package task;

/**
 * Handed to the unobserved-error listener; its cause is the error nobody read.
 */
public class UnobservedError extends RuntimeException {

    UnobservedError(Throwable cause) {
        super(cause);
    }
}
