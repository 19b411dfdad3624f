/*
 * Checks that UrlBuilder turns an ApiRequest path into the base address plus the URL-encoded AES
 * text of that path, and that setBaseUrl changes the base for later builds.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import api.ApiRequest;
import com.sollero.gg.x.http.DownloadRequest;
import com.sollero.gg.x.utils.CipherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    @ApiRequest(path = "user/login", builder = UrlBuilder.class)
    static class Req extends DownloadRequest {
    }

    @Test
    public void buildsBasePlusEncodedCipherAndFollowsSetBaseUrl() throws Throwable {
        ApiRequest api = Req.class.getAnnotation(ApiRequest.class);
        // CipherUtils.encrypt is deterministic for equal data and key, so the expected segment can
        // be computed here.
        String cipher = CipherUtils.encrypt("user/login", "YOUR_PATH_KEY");
        // Confirms the plain path does not show through the cipher text.
        assertFalse(cipher.contains("user"));
        UrlBuilder.setBaseUrl("http://a.test");
        String url = new UrlBuilder().getUrl(new Req(), api);
        assertEquals("http://a.test/" + URLEncoder.encode(cipher, "UTF-8"), url);
        // URL-encoding turns any "/" of the Base64 text into %2F, so everything after the base is
        // a single path segment.
        assertEquals(-1, url.substring("http://a.test/".length()).indexOf('/'));

        // setBaseUrl is static, so a new UrlBuilder picks up the changed base.
        UrlBuilder.setBaseUrl("http://b.test");
        assertEquals("http://b.test/" + URLEncoder.encode(cipher, "UTF-8"), new UrlBuilder().getUrl(new Req(), api));
    }
}
