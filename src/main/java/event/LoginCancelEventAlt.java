package event;

/**
 * The login cancel event posted when {@code LoginCallback.useAltCancelEvent} is set.
 */
public class LoginCancelEventAlt extends LoginCancelEvent {

    protected LoginCancelEventAlt(int code, String msg) {
        super(code, msg);
    }

    public static LoginCancelEventAlt create(int code, String msg) {
        return new LoginCancelEventAlt(code, msg);
    }
}
