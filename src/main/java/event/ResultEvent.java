package event;

/**
 * Bus event with the outcome of a login (data is the user id) or of a failed login or bind.
 */
public class ResultEvent {
    private final boolean success;
    private final int code;
    private final String msg;
    private final String data;

    private ResultEvent(boolean success, int code, String msg, String data) {
        this.success = success;
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static ResultEvent createError(int code, String msg) {
        return new ResultEvent(false, code, msg, null);
    }

    public static ResultEvent createLogin(String userId) {
        return new ResultEvent(true, 1, "success", userId);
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

    public String getData() {
        return data;
    }
}
