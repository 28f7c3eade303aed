/*
 * Holds one request's method and URL alongside a Callback that gathers its parameters. The
 * Callback keeps its own method and URL, set through setRequest and separate from the Request's
 * final fields.
 */
package network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's configuration: its method, its URL and the callback that collects its parameters.
 */
public class Request {

    private final String method;
    private final String url;
    /**
     * One Callback per Request, created with it and returned by getCallback.
     */
    private final Callback callback = new Callback();

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Callback getCallback() {
        return callback;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The parameters, method and URL gathered for one request.
     */
    public static class Callback {

        /**
         * Insertion order is kept, so parameters come back in the order they were added.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private String method;
        private String url;

        public void addParam(String key, String value) {
            // Adding a key again replaces its value and keeps its first position.
            params.put(key, value);
        }

        /**
         * Until this is called, the Callback's method and URL are null.
         */
        public void setRequest(String method, String url) {
            this.method = method;
            this.url = url;
        }

        /**
         * Returns the live map, not a copy, so changes through it show in the Callback.
         */
        public Map<String, String> getParams() {
            return params;
        }

        public String getMethod() {
            return method;
        }

        public String getUrl() {
            return url;
        }
    }
}
