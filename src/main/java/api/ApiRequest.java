package api;

import com.sollero.gg.x.http.app.UrlProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a request class with its API path and the provider that turns the path into a URL.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiRequest {

    /** The API path, e.g. "user/login". */
    String path();

    /** Builds the request URL from the path; needs a public no-argument constructor. */
    Class<? extends UrlProvider> builder();
}
