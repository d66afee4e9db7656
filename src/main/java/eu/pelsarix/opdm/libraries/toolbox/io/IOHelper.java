package eu.pelsarix.opdm.libraries.toolbox.io;

import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Very high-level (not-generic) helper containing static methods to
 * be quickly usable by clients, with minimal ceremony.
 */
public final class IOHelper {

    private IOHelper() {
    }

    /**
     * Fully reads a stream and return its content as a byte sequence.
     *
     * @param stream to convert
     * @return the byte[] representation
     * @throws IOException if any occurs
     */
    public static byte[] toBytes(InputStream stream) throws IOException {
        // Reads until end of stream in 1024-byte chunks; an empty stream yields an empty array.
        // The input stream is left open, so closing it stays with the caller.
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            for (int length; (length = stream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            return outputStream.toByteArray();
        }
    }

    /**
     * Returns a maybe that will hold the bytes of the given classpath resource.
     *
     * @param url the resource path to read
     * @return a maybe. If everything was fine the bytes. If not, will hold the error
     */
    public static MayBe<byte[]> getResourceAsBytes(String url) {
        // I/O failures, and a resource that is not found, are returned inside the MayBe rather
        // than thrown.
        try (InputStream stream = getResourceAsStream(url)) {
            if (Objects.isNull(stream)) return MayBe.error(new FileNotFoundException("No resource found at " + url));
            byte[] bytes = toBytes(stream);
            return MayBe.of(bytes);
        } catch (IOException e) {
            return MayBe.error(e);
        }
    }

    /**
     * Resolved through the class loader that loaded IOHelper, so the path is relative to the
     * classpath root and has no leading slash.
     */
    public static InputStream getResourceAsStream(String path) {
        return getResourceAsStream(path, IOHelper.class.getClassLoader());
    }

    public static InputStream getResourceAsStream(String path, ClassLoader loader) {
        return Objects.requireNonNull(loader).getResourceAsStream(path);
    }


    /**
     * Behavior of {@link #getResourceAsBytes(String)}. With the
     * exception that you can provide the classloader to use.
     *
     * @param path   the resource path to read
     * @param loader the classloader used to find the resource
     * @return a maybe. If everything was fine the bytes. If not, will hold the error
     */
    public static MayBe<byte[]> getResourceAsBytes(String path, ClassLoader loader) {
        try (InputStream stream = getResourceAsStream(path, Objects.requireNonNull(loader))) {
            if (Objects.isNull(stream)) return MayBe.error(new FileNotFoundException("No resource found at " + path));
            byte[] bytes = toBytes(stream);
            return MayBe.of(bytes);
        } catch (IOException e) {
            return MayBe.error(e);
        }
    }

    /**
     * Reads the given stream
     * and converts its bytes to a string
     * using the platform's default charset.
     *
     * @param stream The stream to convert
     * @return the maybe object that may contain the string or error
     */
    public static MayBe<String> toString(InputStream stream) {
        try {
            byte[] bytes = toBytes(stream);
            String result = new String(bytes);
            return MayBe.of(result);
        } catch (IOException e) {
            return MayBe.error(e);
        }
    }

    /**
     * Copies until read reports end of stream; neither stream is flushed or closed here, so both
     * stay owned by the caller.
     */
    public static void write(InputStream content, OutputStream target) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = content.read(buffer)) > 0) {
            target.write(buffer, 0, len);
        }
    }
}
