/*
 * Checks that a message built as a continuation of an earlier one reports the time since that
 * conversation and its named KPI began.
 */
package eu.pelsarix.opdm.interfaces.runtimeapi.logging;

import java.time.Duration;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class LoggerTest {

    @Test
    void aContinuationMeasuresTheTimeSinceTheConversationAndTheKpiStarted() throws Exception {
        LogMessage first = Logger.info("request").enterKpi("validation").build();
        // Both durations must reach the 20 ms slept here, so they are measured from the first
        // message, not from this one.
        Thread.sleep(20);
        Map<String, Object> next = Logger.info("response", first).exitKpi("validation").build().asMap();

        Duration alive = (Duration) next.get("proc-alive");
        Duration kpi = (Duration) next.get("kpi-validation");
        assertTrue(alive.toMillis() >= 20, alive.toString());
        assertTrue(kpi.toMillis() >= 20, kpi.toString());
    }
}
