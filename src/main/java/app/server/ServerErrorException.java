/*
 * A checked exception built from an HTTP response. It keeps the response's msg and data and uses
 * the response's string form as its message.
 */
package app.server;

import response.HttpResponse;

public class ServerErrorException extends Exception {
    private String serverData;
    private String serverMsg;
    
    public ServerErrorException(HttpResponse response) {
        super(response.toString());
        this.serverMsg = response.msg;
        this.serverData = response.data;
    }

    public String getServerData() {
        return serverData;
    }

    public String getServerMsg() {
        return serverMsg;
    }
}
