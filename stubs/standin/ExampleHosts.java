package standin;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Stand-in for the shop's network: the app names its back-end by fixed ".example" hosts, so once
 * per JVM this sends every http or https URL whose host ends in ".example" to the stand-in server
 * on this machine, at the port that the system property "standin.port" gives, with the same path
 * and query. Every other URL keeps the JDK's own handlers.
 */
public final class ExampleHosts {

    public static final String PORT = "standin.port";

    private static boolean installed;

    private ExampleHosts() {
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        try {
            // URLs made before the factory keep the JDK's handlers; a URL made against one of them,
            // with the same scheme, takes its handler.
            final URL http = new URL("http://localhost/");
            final URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(final String protocol) {
                    if (!protocol.equals("http") && !protocol.equals("https")) {
                        return null;
                    }
                    return new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL u) throws IOException {
                            if (u.getHost().endsWith(".example")) {
                                return new URL(http, "http://127.0.0.1:" + System.getProperty(PORT) + u.getFile()).openConnection();
                            }
                            return new URL(protocol.equals("http") ? http : https, u.toString()).openConnection();
                        }
                    };
                }
            });
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        } catch (Error alreadySet) {
            // Another class loader of this JVM (another Robolectric sandbox) installed it already.
        }
        installed = true;
    }
}
