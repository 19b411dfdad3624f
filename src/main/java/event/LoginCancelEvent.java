/*
 * Immutable code and message of a closed login dialog; the protected constructor allows
 * LoginCancelEventAlt, which subscribers to this type also receive.
 */
package event;

/**
 * Bus event: the user closed the login dialog.
 */
public class LoginCancelEvent {
    private final int code;
    private final String msg;

    protected LoginCancelEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static LoginCancelEvent create(int code, String msg) {
        return new LoginCancelEvent(code, msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
