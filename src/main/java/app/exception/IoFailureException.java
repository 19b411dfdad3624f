/*
 * An IOException that carries a message but no cause.
 */
package app.exception;

import java.io.IOException;

public class IoFailureException extends IOException {

    public IoFailureException(String err) {
        super(err);
    }
}
