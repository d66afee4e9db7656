/*
 * Runtime-retained marker for fields, readable through reflection; it carries no members and
 * enforces nothing itself.
 */
package eu.pelsarix.opdm.interfaces.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Unmodifiable {
}
