package config;

/**
 * Keys of the SDK's hidden strings.
 */
public class Keys {

    /** Key handed to StringCodec.decode(String, String). */
    public static final String STRING_KEY = "hmw_string_key";
}
