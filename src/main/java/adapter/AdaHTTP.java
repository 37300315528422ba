package adapter;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;

public class AdaHTTP {
    /** The system's proxy for the URL, or null to connect directly. */
    public static Proxy detectProxy(String url) {
        try {
            for (Proxy proxy : ProxySelector.getDefault().select(new URI(url))) {
                if (proxy.type() != Proxy.Type.DIRECT) {
                    return proxy;
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return null;
    }
}
