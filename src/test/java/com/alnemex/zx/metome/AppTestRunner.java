package com.alnemex.zx.metome;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;

import standin.server.StandInServer;

/**
 * Runs the app's tests under Robolectric with the backend stand-in started before the app is: the application is
 * created before a test's body runs, and it fixes its server URL (the metome.server property) at that moment. The
 * stand-in's classes are shared with the sandbox rather than loaded again in it, so tests reach the one server.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static StandInServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    /**
     * Lazy and synchronized: the runner and the tests both call it, and one server serves the
     * whole JVM. Port 0 takes a free port.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0, new File("stubs/server/seed.json"));
            // Set before any application is created, since the app reads them once when it is
            // created.
            System.setProperty("metome.server", server.baseUrl());
            System.setProperty("metome.im.host", server.chat().host());
            System.setProperty("metome.im.port", String.valueOf(server.chat().port()));
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Loaded outside the sandbox, so the sandboxed tests and the runner share the static
        // server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.server")
                .doNotAcquireClass(AppTestRunner.class)
                .build();
    }
}
