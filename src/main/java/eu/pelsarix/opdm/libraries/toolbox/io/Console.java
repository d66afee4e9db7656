package eu.pelsarix.opdm.libraries.toolbox.io;

import java.io.PrintStream;

/**
 * Allows the logging into console, without using
 * {@link System#out} directly
 */
public class Console {
    /**
     * get() is overridden so every call returns the current System.out, so a later System.setOut
     * takes effect here; nothing is stored per thread.
     */
    private static final ThreadLocal<PrintStream> OUTPUT = new ThreadLocal<PrintStream>() {
        @Override
        public PrintStream get() {
            return System.out;
        }
    };

    /**
     * Same as OUTPUT: System.err is read afresh on each call.
     */
    private static final ThreadLocal<PrintStream> ERROR_OUTPUT = new ThreadLocal<PrintStream>() {
        @Override
        public PrintStream get() {
            return System.err;
        }
    };

    /**
     * Static-only holder; any reflective attempt to instantiate it fails here.
     */
    private Console() {
        throw new AssertionError("Should not be instantiated !!!");
    }

    /**
     * Logs an object to the console's error stream
     *
     * @param object The object to be logged.
     */
    public static void err(String object) {
        ERROR_OUTPUT.get().println(object);
    }

    /**
     * Logs an object and the stack trace of an error to the console's error stream
     *
     * @param object The object to be logged.
     * @param e      The error whose stack trace is logged.
     */
    public static void err(String object, Throwable e) {
        final PrintStream s = ERROR_OUTPUT.get();
        s.println(object);
        e.printStackTrace(s);
    }

    /**
     * Logs the stack trace of an error to the console's error stream
     *
     * @param e The error whose stack trace is logged.
     */
    public static void err(Throwable e) {
        PrintStream s = ERROR_OUTPUT.get();
        e.printStackTrace(s);
    }

    /**
     * Logs an object to the console's text output stream
     *
     * @param object The object to be logged.
     */
    public static void out(Object object) {
        OUTPUT.get().println(object);
    }
}
