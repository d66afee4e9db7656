/*
 * Mutable holder for what one SAX pass over a file finds: root presence, header count, namespace
 * prefixes, profiles and named metadata. FileHeaderXMLHandler fills it through the intercept
 * methods. The validator reads it afterwards through the apply methods, which return the
 * callback's result, or the accept methods, which do not. Both hand the live collections over
 * together with the target file.
 */
package eu.pelsarix.opdm.components.cgmes.extension.validators.levels.three;

import eu.pelsarix.opdm.libraries.toolbox.pattern.PatternMatcher;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

/**
 * The parse context is the container of all informations which could be fetched from XML files by the SAX parser.
 */
class ParseContext {

    /**
     * Pattern, matched through PatternMatcher, for SSH profile URIs whose last two path parts are
     * numeric.
     */
    private final static String SSH_NAMESPACE = "http://pelsarix.eu/CIM/SteadyStateHypothesis/\\d+/\\d+";

    private final File target;

    private final AtomicInteger numberOfHeaders = new AtomicInteger(0);
    private final Map<String, String> namespaces = new HashMap<>();
    /**
     * A set, so a profile declared twice counts once; RDFValidator compares it for equality with
     * each grammar's profile set.
     */
    private final Collection<String> profiles = new HashSet<>();
    private final Map<String, String> metadata = new HashMap<>();

    private boolean rdfRoot = false;

    ParseContext(File target) {
        this.target = target;
    }

    void interceptNewHeaderElement() {
        numberOfHeaders.incrementAndGet();
    }

    void interceptNewNamespace(String prefix, String uri) {
        namespaces.put(prefix, uri);
    }

    void interceptNewProfile(String profile) {
        profiles.add(profile);
    }

    /**
     * A later value overwrites an earlier one under the same name, and a null value is stored as
     * is, which getMetadata then reports as empty.
     */
    void interceptNewMetadata(String name, String value) {
        metadata.put(name, value);
    }

    void interceptRDFRootElement() {
        rdfRoot = true;
    }

    <T> T applyOnHeader(BiFunction<File, Integer, T> consumer) {
        Objects.requireNonNull(consumer);
        return consumer.apply(target, numberOfHeaders.intValue());
    }

    <T> T applyOnNamespaces(BiFunction<File, Map<String, String>, T> consumer) {
        Objects.requireNonNull(consumer);
        return consumer.apply(target, namespaces);
    }

    <T> T applyOnProfiles(BiFunction<File, Collection<String>, T> consumer) {
        Objects.requireNonNull(consumer);
        return consumer.apply(target, profiles);
    }

    <T> T applyOnRdfRoot(BiFunction<File, Boolean, T> consumer) {
        Objects.requireNonNull(consumer);
        return consumer.apply(target, rdfRoot);
    }

    <T> T applyOnMetadata(BiFunction<File, Map<String, String>, T> consumer) {
        Objects.requireNonNull(consumer);
        return consumer.apply(target, metadata);
    }

    Optional<String> getMetadata(String name) {
        return Optional.ofNullable(metadata.get(name));
    }

    void acceptHeader(BiConsumer<File, Integer> consumer) {
        Objects.requireNonNull(consumer);
        consumer.accept(target, numberOfHeaders.intValue());
    }

    void acceptNamespaces(BiConsumer<File, Map<String, String>> consumer) {
        Objects.requireNonNull(consumer);
        consumer.accept(target, namespaces);
    }

    void acceptProfiles(BiConsumer<File, Collection<String>> consumer) {
        Objects.requireNonNull(consumer);
        consumer.accept(target, profiles);
    }

    /**
     * True when at least one profile matches the SSH pattern; LevelThreeValidator uses this to
     * decide whether the PELSARIX namespace is mandatory.
     */
    boolean isAnSSHProfile() {
        return profiles.stream().anyMatch(p -> PatternMatcher.matches(p, SSH_NAMESPACE));
    }
}
