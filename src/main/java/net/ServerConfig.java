package net;

/**
 * Server addresses of the SDK.
 */
public class ServerConfig {

    /** Base address of the SDK server (a placeholder; UrlBuilder.setBaseUrl replaces it). */
    public static final String BASE_URL = "https://sdk.example.com";
}
