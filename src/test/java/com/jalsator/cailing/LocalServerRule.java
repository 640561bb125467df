package com.jalsator.cailing;

import org.junit.rules.ExternalResource;

/**
 * Starts the local server (stubs/server) on 127.0.0.1 and points the app's addresses at it (cailing.host).
 * The server class is taken from the system class loader, so all Robolectric sandboxes share the one server
 * of this JVM instead of binding its ports again. Use as {@code @ClassRule} or {@code @Rule}.
 */
public class LocalServerRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        if (System.getProperty("cailing.host") == null) {
            System.setProperty("cailing.host", "127.0.0.1");
        }
        // Robolectric stands in for Android: Retrofit takes its Android platform (answers on the main thread) by this name
        System.setProperty("java.vm.name", "Dalvik");
        ClassLoader.getSystemClassLoader().loadClass("server.LocalServer").getMethod("start").invoke(null);
    }
}
