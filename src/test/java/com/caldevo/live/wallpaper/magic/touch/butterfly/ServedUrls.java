/*
 * Installs a JVM-wide https handler once. Tests clear and fill the shared pages map before each
 * run. A listed URL yields a connection that answers 200 with the page as UTF-8 bytes; connect and
 * disconnect do nothing.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the given pages to the app's https URLs in tests; any other https URL fails as it does
 * with no network.
 */
final class ServedUrls {
    static final Map<String, String> pages = new ConcurrentHashMap<>();
    private static boolean installed;

    static void install() {
        // Clearing comes before the installed check, so every test starts with no pages, not only
        // the first.
        pages.clear();
        // URL.setURLStreamHandlerFactory may be set once per JVM and throws an Error on a second
        // call, so later installs stop here.
        if (installed) return;
        installed = true;
        // Returning null for other protocols leaves them to the JDK's default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws UnknownHostException {
                // Lookup is by the whole URL string, so a key must match exactly, path and query
                // included.
                String page = pages.get(url.toString());
                if (page == null) throw new UnknownHostException(url.getHost());
                return new HttpURLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }

                    @Override
                    public int getResponseCode() {
                        return HTTP_OK;
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(page.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }
}
