/*
 * A checked exception that carries only a message string.
 */
package app.exception;

public class MessageException extends Exception {
    
    public MessageException(String message) {
        super(message);
    }
}
