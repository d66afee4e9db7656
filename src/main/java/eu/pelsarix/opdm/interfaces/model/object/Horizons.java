/*
 * A static registry of time horizons keyed by code: eight named ones such as "1D" or "ID", plus
 * the hourly intraday codes "01" to "23" added by the static block. get looks a horizon up by key,
 * while isRecognized and evaluateTimeOutOf search by each horizon's value, which
 * overrideSupportedHorizons may change. The TimeHorizon objects are shared and mutable, so an
 * override is seen by every caller holding one.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;

@Model
public class Horizons {

    private static final Map<String, TimeHorizon> SUPPORTED_HORIZONS = initialize();

    private static final Collection<String> INTRA_DAY_TIME_HORIZONS = new HashSet<>();

    // Hourly intra-day horizons "01" to "23"
    static {
        // Static initialisation runs in source order, so this block sees both collections already
        // built; for i = 5 it adds key "05" with PT5H as its duration.
        for (int i = 1; i < 24; i++) {
            SUPPORTED_HORIZONS.put(
                String.format("%02d", i),
                new TimeHorizon(String.format("%02d", i),
                    String.format("%02d", i),
                    Duration.ofHours(i).toString(),
                    ""
                )
            );
            INTRA_DAY_TIME_HORIZONS.add(String.format("%02d", i));
        }
    }

    private Horizons() {
    }

    /**
     * For example, "1D" has duration PT24H, so a coefficient of 3 gives PT72H. Unknown horizons
     * throw AssertionError. "ID" stores an empty duration, and Duration.parse throws for it.
     * The horizon is looked up by its value, as isRecognized does.
     */
    public static Duration evaluateTimeOutOf(String horizon, int coefficient) {
        if (isRecognized(horizon)) {
            TimeHorizon recognized = SUPPORTED_HORIZONS.values()
                .stream()
                .filter(t -> t.getValue().equals(horizon))
                .findFirst()
                .get();
            // findFirst follows HashMap order, so if an override gives two horizons the same
            // value, which one is used is unspecified; multipliedBy throws ArithmeticException on
            // overflow.
            Duration d = Duration.parse(recognized.getDuration());
            return d.multipliedBy(coefficient);
        }
        throw new AssertionError("no time horizon supported: " + horizon);
    }

    private static Map<String, TimeHorizon> initialize() {
        Map<String, TimeHorizon> hs = new HashMap<>();
        // Duration.toString writes days as hours, so "1D" stores PT24H and "YR" stores PT8760H.
        hs.put("1D",
            new TimeHorizon("1D", "1D", Duration.ofDays(1).toString(), "Day ahead"));
        hs.put("2D",
            new TimeHorizon("2D", "2D", Duration.ofDays(2).toString(), "Day-2"));
        hs.put("4D",
            new TimeHorizon("4D", "4D", Duration.ofDays(4).toString(), "Day-4"));
        hs.put("YR",
            new TimeHorizon("YR", "YR", Duration.ofDays(365).toString(), "Year"));
        hs.put("MO",
            new TimeHorizon("MO", "MO", Duration.ofDays(30).toString(), "Month"));
        hs.put("WK",
            new TimeHorizon("WK", "WK", Duration.ofDays(7).toString(), "Week"));
        hs.put("RT",
            new TimeHorizon("RT", "RT", Duration.ofMinutes(1).toString(), "Realtime"));
        hs.put("ID", new TimeHorizon("ID", "ID", "", "IntraDay"));
        return hs;
    }

    public static boolean isRecognized(String timeHorizon) {
        return SUPPORTED_HORIZONS.values()
            .stream()
            .anyMatch(t -> t.getValue().equals(timeHorizon));
    }

    public static Collection<String> getIntraDayTimeHorizons() {
        return INTRA_DAY_TIME_HORIZONS;
    }

    /**
     * With true, returns a new list of the eight named keys, "ID" included, since only "01" to
     * "23" count as intraday; with false, returns the map's live key set. Both follow HashMap
     * order.
     */
    public static Collection<String> values(boolean excludeIntraDays) {
        if (excludeIntraDays) {
            return SUPPORTED_HORIZONS.keySet()
                .stream()
                .filter(h -> !INTRA_DAY_TIME_HORIZONS.contains(h))
                .collect(Collectors.toList());
        }
        return SUPPORTED_HORIZONS.keySet();
    }

    public static void overrideSupportedHorizons(Collection<TimeHorizon> horizons) {
        horizons.forEach(h -> {
            // Origins must be map keys: an unknown origin makes get return null and setValue throw
            // NullPointerException. Only the value changes, so get still finds the horizon by its
            // old key.
            TimeHorizon horizon = SUPPORTED_HORIZONS.get(h.getOrigin());
            horizon.setValue(h.getValue());
        });
    }

    public static TimeHorizon get(String name) {
        return SUPPORTED_HORIZONS.get(name);
    }

    public static Collection<Object> defaultValues() {
        Collection<Object> timeHorizonValues = new ArrayList<>();
        values(true).forEach(key -> timeHorizonValues.add(SUPPORTED_HORIZONS.get(key)));

        return timeHorizonValues;
    }

}
