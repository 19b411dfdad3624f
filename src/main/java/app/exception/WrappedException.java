/*
 * A checked exception wrapping a cause, whose description becomes the message.
 */
package app.exception;

public class WrappedException extends Exception {
	public WrappedException(Throwable cause){
		super(cause);
	}
}
