package eu.pelsarix.opdm.libraries.toolbox.pattern;

import java.util.regex.Pattern;

/**
 * Regular expression matching.
 */
public final class PatternMatcher {

    private PatternMatcher() {
    }

    /**
     * True when the whole input matches the regular expression.
     */
    public static boolean matches(String input, String regex) {
        return Pattern.matches(regex, input);
    }
}
