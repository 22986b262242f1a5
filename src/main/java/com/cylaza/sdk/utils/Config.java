/*
 * The app's info file myapp/myapp_info, in properties form: one "key=value" line per key.
 */
package com.cylaza.sdk.utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class Config {
    private final Properties properties = new Properties();

    public Config(String text) throws IOException {
        properties.load(new StringReader(text));
    }

    /**
     * The value of key, or null when the file has no such key.
     */
    public String get(String key) {
        return properties.getProperty(key);
    }
}
