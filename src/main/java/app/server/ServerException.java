/*
 * A checked exception built from an HTTP response. It copies the response's msg and data and uses
 * its string form as the message.
 */
package app.server;

import response.HttpResponse;

public class ServerException extends Exception {
    private String serverData;
    private String serverMsg;
    
    public ServerException(HttpResponse response) {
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
