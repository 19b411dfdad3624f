/*
 * Immutable outcome posted on the bus: success() fixes code 1 and "success", while failure keeps
 * the caller's code and message with success false.
 */
package event;

/**
 * Bus event with the outcome of a role report or third-party report.
 */
public class BusEvent {
    private final boolean success;
    private final int code;
    private final String msg;

    /**
     * Private, so instances come only from the two factories.
     */
    private BusEvent(boolean success, int code, String msg) {
        this.success = success;
        this.code = code;
        this.msg = msg;
    }

    public static BusEvent success() {
        return new BusEvent(true, 1, "success");
    }

    public static BusEvent failure(int code, String msg) {
        return new BusEvent(false, code, msg);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
