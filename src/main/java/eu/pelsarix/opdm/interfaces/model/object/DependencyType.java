/*
 * Dependency kinds, each with the string it uses in text form; typeFrom maps that text back to a
 * kind.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

import java.io.Serializable;

@Model
public enum DependencyType implements Serializable {
    DependsOn("DependentOn"),
    Supersedes("Supersedes"),
    Replaces("Replaces"),
    Contains("Contains");

    private final String value;

    DependencyType(String value) {
        this.value = value;
    }

    /**
     * Matches the stored string, not the constant name: "DependentOn" gives DependsOn, but
     * "DependsOn" throws AssertionError, which is an Error that catch (Exception) does not catch.
     */
    public static DependencyType typeFrom(String value) {
        for (DependencyType t : DependencyType.values()) {
            if (t.value.equals(value)) {
                return t;
            }
        }
        throw new AssertionError("This value of dependency is not yet supported : " + value);
    }

    public String getValue() {
        return value;
    }
}
