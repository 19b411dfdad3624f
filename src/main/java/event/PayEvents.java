package event;

/**
 * Bus event with the outcome of a payment: {@link #SUCCESS}, {@link #FAILURE} or {@link #CLOSED}
 * (the pay page was closed with the state unknown).
 */
public class PayEvents {
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    public static final int CLOSED = 3;

    private final int type;
    private final int code;
    private final String msg;
    private final String data;

    private PayEvents(int type, int code, String msg, String data) {
        this.type = type;
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static PayEvents success(String data) {
        return new PayEvents(SUCCESS, 1, "success", data);
    }

    public static PayEvents failure(int code, String msg) {
        return new PayEvents(FAILURE, code, msg, null);
    }

    public static PayEvents closed(String msg) {
        return new PayEvents(CLOSED, 0, msg, null);
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
