/*
 * Builds a request URL by encrypting the API path and appending it, URL-encoded, to a shared base
 * URL.
 */
package app.http;

import api.ApiRequest;
import com.sollero.gg.x.http.DownloadRequest;
import com.sollero.gg.x.http.app.UrlProvider;
import com.sollero.gg.x.utils.CipherUtils;
import net.ServerConfig;

import java.net.URLEncoder;

public class UrlBuilder extends UrlProvider {
    
    /**
     * Static, so setBaseUrl changes the base for every instance and for later calls.
     */
    private static String baseUrl = ServerConfig.BASE_URL;
    
    public static void setBaseUrl(String baseUrl) {
        UrlBuilder.baseUrl = baseUrl;
    }
    
    @Override
    public String getUrl(DownloadRequest req, ApiRequest api) throws Throwable {
        String method = api.path();
        String encryptMethod = CipherUtils.encrypt(method, "YOUR_PATH_KEY");
        
        // Encoding stops characters in the encrypted text from breaking the URL.
        String endpoint = baseUrl + "/" + URLEncoder.encode(encryptMethod, "UTF-8");
        return endpoint;
    }
}
