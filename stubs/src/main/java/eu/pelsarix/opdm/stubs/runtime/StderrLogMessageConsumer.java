// Stand-in for the platform runtime, which is not part of this code base (see README, "The OSGi components").
package eu.pelsarix.opdm.stubs.runtime;

import eu.pelsarix.opdm.interfaces.runtimeapi.logging.LogMessage;
import eu.pelsarix.opdm.interfaces.runtimeapi.logging.LogMessageConsumer;

/**
 * Stand-in for the platform's log consumer, which is not part of this code base: prints each log message to the
 * standard error.
 */
public class StderrLogMessageConsumer implements LogMessageConsumer {

    private static final StderrLogMessageConsumer INSTANCE = new StderrLogMessageConsumer();

    private StderrLogMessageConsumer() {
    }

    public static StderrLogMessageConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(LogMessage log) {
        System.err.println(log.asMap());
    }
}
