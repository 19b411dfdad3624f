package response;

/**
 * The server's answer: {"code":1,"msg":"...","data":...}. An object in data is kept as its JSON
 * text.
 */
public class HttpResponse {
    public int code;
    public String msg;
    public String data;

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", msg='" + msg + "', data='" + data + "'}";
    }
}
