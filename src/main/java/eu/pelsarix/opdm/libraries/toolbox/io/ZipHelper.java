package eu.pelsarix.opdm.libraries.toolbox.io;

import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;
import eu.pelsarix.opdm.libraries.toolbox.file.FileHelper;
import eu.pelsarix.opdm.libraries.toolbox.file.TemporaryFile;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;
import eu.pelsarix.opdm.libraries.toolbox.optional.PartialConsumer;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Node;

/**
 * A static helper to do zip operations
 * without all the ceremony
 */
public final class ZipHelper {

    private ZipHelper() {
    }

    public static File jar(File source, Manifest manifest, File destination) throws Exception {
        FileHelper.createDir(destination);
        // Example: a source named plugin gives destination/plugin.jar.
        File jar = new File(destination, source.getName() + ".jar");

        // The JarOutputStream constructor writes the manifest ahead of every other entry.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            createJar(source, out, null);
            return jar;
        }
    }

    private static void createJar(File source, JarOutputStream stream, String path) throws Exception {
        if (source.isDirectory()) {
            // At the top level path is null and p stays empty, so the source directory's own name
            // is not added and its children sit at the archive root. Example: source lib
            // containing a/b.txt gives entries a/ and a/b.txt.
            String p = Objects.isNull(path) ? "" : path + source.getName() + "/";
            if (!p.isEmpty()) {
                addJarEntry(stream, p);
            }
            for (File file : FileHelper.listFiles(source)) {
                createJar(file, stream, p);
            }
        } else {
            addJarEntry(stream, Objects.toString(path, ""), source);
        }
    }

    /**
     * A name ending in "/" marks a directory entry, which carries no content.
     */
    private static void addJarEntry(JarOutputStream stream, String path) throws IOException {
        JarEntry entry = new JarEntry(path);
        entry.setTime(System.currentTimeMillis());
        stream.putNextEntry(entry);
        stream.flush();
        stream.closeEntry();
    }

    private static void addJarEntry(JarOutputStream stream, String path, File content) throws IOException {
        try (FileInputStream fileInputStream = new FileInputStream(content)) {
            JarEntry jarEntry = new JarEntry(path + content.getName());
            jarEntry.setTime(System.currentTimeMillis());
            stream.putNextEntry(jarEntry);
            IOHelper.write(fileInputStream, stream);
            stream.flush();
            stream.closeEntry();
        }
    }

    public static void compress(File directory, Path path) throws IOException {
        Path parent = directory.toPath();
        Collection<File> files = FileHelper.listRecursive(directory);
        try (OutputStream bOut = Files.newOutputStream(path, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
            ZipOutputStream zOut = new ZipOutputStream(bOut);
            if (files.isEmpty()) {
                zOut.flush();
            }
            for (File file : files) {
                // Entry names are relative to the directory; for example, directory/a/b.txt is
                // stored as a/b.txt.
                ZipEntry zipEntry = new ZipEntry(parent.relativize(file.toPath()).toString());
                zOut.putNextEntry(zipEntry);
                FileInputStream fis = new FileInputStream(file);
                IOHelper.write(fis, zOut);
                zOut.closeEntry();
                fis.close();
                zOut.flush();
            }
            // Closing the zip stream writes the central directory; without it the file is not a
            // readable archive.
            zOut.close();
        }
    }

    public static void compress(Map<String, Path> entries, Path path) throws IOException {
        try (OutputStream bOut = Files.newOutputStream(path, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
            ZipOutputStream zOut = new ZipOutputStream(bOut);
            if (entries.isEmpty()) {
                zOut.flush();
            }
            for (Map.Entry<String, Path> e : entries.entrySet()) {
                ZipEntry zipEntry = new ZipEntry(e.getKey());
                zOut.putNextEntry(zipEntry);
                // Each file is read fully into memory before it is written to the archive.
                zOut.write(Files.readAllBytes(e.getValue()));
                zOut.closeEntry();
                zOut.flush();
            }
            zOut.close();
        }
    }

    /**
     * Creates a zip (deflate) archive as a byte array from the given entries.
     *
     * @param entries the entries mapping zipentry name and its content.
     * @return the zip archive as byte array.
     */
    private static MayBe<byte[]> compressBytes(Map<String, byte[]> entries) {
        try (ByteArrayOutputStream bOut = new ByteArrayOutputStream()) {
            ZipOutputStream zOut = new ZipOutputStream(bOut);
            if (entries.isEmpty()) {
                zOut.flush();
            }
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry zipEntry = new ZipEntry(e.getKey());
                zOut.putNextEntry(zipEntry);
                zOut.write(e.getValue());
                zOut.closeEntry();
                zOut.flush();
            }
            // Closing writes the central directory, so the bytes must be taken after this call or
            // they would not form a readable archive.
            zOut.close();
            byte[] payload = bOut.toByteArray();
            return MayBe.of(payload);
        } catch (Exception e) {
            return MayBe.error(e);
        }
    }

    /**
     * Create a zip archive from XMLNodes.
     * The keys in the entries map are used
     * as entry names in the archive.
     *
     * @param entries a map of nodes to zip.
     * @return the zip archive as byte array.
     */
    public static MayBe<byte[]> compressXMLNodes(Map<String, ? extends Node> entries) {
        try {
            // If any node fails to convert, the error is returned before any archive is built.
            Map<String, byte[]> binaries = CollectionHelper.apply(XmlHelper::toBytes, entries);
            return compressBytes(binaries);
        } catch (Exception e) {
            return MayBe.error(e);
        }
    }

    public static MayBe<Boolean> forEachZipEntry(File archive, PartialConsumer<File, ? extends Exception> iterator) {
        // Entries are extracted into a fresh temporary directory that the finally block deletes,
        // so files handed to the consumer are gone once this returns. A consumer exception ends
        // the loop and comes back as the MayBe error.
        File flatten = TemporaryFile.makeNewDirectory("zip-helper/archives/archive");
        try (ZipInputStream stream = new ZipInputStream(new FileInputStream(archive))) {
            unzip(stream, flatten);

            for (File file : FileHelper.listFiles(flatten)) {
                iterator.accept(file);
            }

            return MayBe.of(true);
        } catch (Exception e) {
            return MayBe.error(e);
        } finally {
            FileHelper.delete(flatten);
        }
    }

    /**
     * Unzip the archive to the given destination folder.
     *
     * @param archive     the zip archive to unzip.
     * @param destination the destination of unzipping.
     * @throws IOException in case of copy error.
     */
    public static void unzip(byte[] archive, File destination) throws IOException {
        try (ZipInputStream stream = new ZipInputStream(new ByteArrayInputStream(archive))) {
            unzip(stream, destination);
        }
    }

    /**
     * Unzip the archive to the given destination folder.
     *
     * @param archive     the zip archive to unzip.
     * @param destination the destination of unzipping.
     * @throws IOException in case of copy error.
     */
    public static void unzip(File archive, File destination) throws IOException {
        try (FileInputStream in = new FileInputStream(archive);
             ZipInputStream zin = new ZipInputStream(in)) {
            unzip(zin, destination);
        }
    }


    /**
     * Checks whether the given file is a zip file.
     *
     * @param file the file to check if is a zip
     * @return whether the given file is a zip file or not
     * @throws IOException if something happens with the io
     */
    public static boolean isZip(File file) throws IOException {
        try (InputStream stream = new FileInputStream(file)) {
            return isZip(stream);
        }
    }


    /**
     * Checks whether the given stream is a zip file.
     *
     * @param stream the stream to check if is a zip
     * @return whether the given stream is a zip file or not
     * @throws IOException if something happens with the io
     */
    static boolean isZip(InputStream stream) throws IOException {
        // True only if at least one entry can be read, so a valid archive with no entries counts
        // as not a zip. The given stream is not closed here.
        return new ZipInputStream(stream).getNextEntry() != null;
    }

    /**
     * Unzip the archive into the given destination folder.
     * This method is able to unzip deflated zips.
     *
     * @param stream to be unzipped.
     * @param destination into which the archive is unzipped.
     * @throws IOException when error during unzip.
     */
    private static void unzip(ZipInputStream stream, File destination) throws IOException {
        assert stream != null;

        FileHelper.createDir(destination);
        String root = destination.getCanonicalPath();
        for (ZipEntry entry = stream.getNextEntry(); entry != null; entry = stream.getNextEntry()) {
            File file = new File(destination.getAbsolutePath(), entry.getName());
            // reject entries that would end up outside the destination folder
            String target = file.getCanonicalPath();
            // Canonical paths resolve "..", so with root /tmp/out an entry "../x" becomes /tmp/x
            // and is refused. The separator suffix stops a sibling such as /tmp/out2 from passing
            // the prefix test, while the root itself is still accepted.
            if (!target.equals(root) && !target.startsWith(root + File.separator)) {
                throw new IOException("Zip entry outside of the destination folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                FileHelper.createDir(file);
            } else {
                File p = file.getParentFile();
                FileHelper.createDir(p);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // Copies only the current entry: ZipInputStream reports end of stream at the
                    // entry boundary, and the next getNextEntry moves on.
                    IOHelper.write(stream, fos);
                }
            }
        }
    }
}
