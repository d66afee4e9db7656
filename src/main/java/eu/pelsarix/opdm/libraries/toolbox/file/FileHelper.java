/*
 * Static file-system helpers built on java.io.File and java.nio.file: recursive delete, listing
 * and searching, reading and writing bytes, splitting names, moving and copying trees, and MD5
 * checksums. Delete, rename, move, copy and checksum report failure as a MayBe error, while the
 * byte reads and writes throw IOException. Recursive methods walk directories through listFiles,
 * which treats an unreadable path or a plain file as having no children.
 */
package eu.pelsarix.opdm.libraries.toolbox.file;

import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.bind.DatatypeConverter;

@SuppressWarnings("PMD.ExcessivePublicCount")
public final class FileHelper {

    private static final String POINT = ".";

    private FileHelper() {}

    /**
     * Children are deleted first because Files.deleteIfExists cannot remove a non-empty directory.
     * Their results are discarded, so only the top-level outcome is returned, which is false when
     * the file did not exist.
     */
    public static MayBe<Boolean> delete(final File file) {
        try {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) { Arrays.stream(children).forEach(FileHelper::delete); }
            }
            boolean deleted = Files.deleteIfExists(file.toPath());
            return MayBe.of(deleted);
        } catch (IOException e) {
            return MayBe.error(e);
        }
    }

    public static void delete(String... path) {
        // Each path is handled on its own, so one failure does not stop the rest; a failure goes
        // to onException with the path in the message.
        Arrays.stream(path).forEach(p -> delete(Paths.get(p)).onException("Unable to delete file:" + p));
    }

    public static MayBe<Boolean> delete(final Path path) {
        return delete(path.toFile());
    }

    public static Collection<File> listFiles(File folder) {
        File[] files = folder.listFiles();
        // File.listFiles returns null for a non-directory or on an I/O error, and both cases
        // become an empty collection.
        if (!Objects.isNull(files)) { return Arrays.asList(files); }
        return Collections.emptySet();
    }

    /**
     * Returns plain files only, at any depth; directories themselves are never included.
     */
    public static Collection<File> listRecursive(File folder) {
        Collection<File> basket = new ArrayList<>();
        listFiles(folder).forEach(file -> {
            if (file.isDirectory()) {basket.addAll(listRecursive(file));}
            else {basket.add(file);}
        });
        return basket;
    }

    public static byte[] toBytes(File file) throws IOException {
        return toBytes(file.toPath());
    }

    /**
     * Reads the whole file into memory to measure it.
     */
    public static long size(File file) throws IOException {
        return toBytes(file).length;
    }

    public static byte[] toBytes(Path path) throws IOException {
        return Files.readAllBytes(path);
    }

    /**
     * The caller must close the returned stream, which also closes the underlying channel.
     */
    public static InputStream toStream(Path path) throws IOException {
        SeekableByteChannel in = Files.newByteChannel(path);
        return Channels.newInputStream(in);
    }

    public static void write(byte[] payload, File destination) throws IOException {
        createFile(destination);
        // APPEND keeps any existing content, so writing to an existing file adds the payload at
        // its end.
        Files.write(destination.toPath(), payload, StandardOpenOption.APPEND, StandardOpenOption.CREATE);
    }

    /**
     * Throws AssertionError, not IOException, when mkdirs fails, for example when a plain file
     * occupies the path.
     */
    public static File createDir(File directory) {
        if (!isAnExistingDirectory(directory)) {
            boolean created = directory.mkdirs();
            if (!created) throw new AssertionError("Unable to create directory " + directory);
        }
        return directory;
    }

    public static File createDir(String path) {
        return createDir(new File(path));
    }

    /**
     * An existing file is returned unchanged. Otherwise parent directories are created first,
     * because Files.createFile does not create them.
     */
    public static File createFile(File file) throws IOException {
        if (!file.exists()) {
            // a bare file name has no parent directory to create
            if (file.getParent() != null) createDir(file.getParent());
            Files.createFile(file.toPath());
        }
        return file;
    }

    /**
     * Compares names without extensions, so report.xml matches report.txt and report.
     */
    public static boolean hasSameName(File file, String name) {
        String fName = simpleName(file);
        String n = simpleName(name);
        return fName.equals(n);
    }

    /**
     * Strips from the last dot, so a.tar.gz gives a.tar; a name without a dot is returned whole.
     */
    public static String simpleName(String name) {
        if (name.contains(POINT)) return name.substring(0, name.lastIndexOf(POINT));
        return name;
    }

    public static String simpleFileName(File file) {
        return simpleName(file.getName());
    }

    /**
     * Takes the text after the last dot, so a.tar.gz gives gz.
     */
    public static String fileExtension(String name) {
        if (name.contains(POINT)) return name.substring(name.lastIndexOf(POINT) + 1);
        return "";
    }

    /**
     * Walks the whole tree before picking a result and matches file names exactly; directories
     * never match.
     */
    public static Optional<File> searchAny(File folder, String fileName) {
        Collection<File> basket = new ArrayList<>();
        search(folder, f -> f.getName().equals(fileName), basket);
        return basket.stream().findAny();
    }

    public static void search(File folder, Predicate<File> filter, Collection<File> basket) {
        listFiles(folder).forEach(file -> {
            if (file.isDirectory()) {search(file, filter, basket);}
            else if (filter.test(file)) {basket.add(file);}
        });
    }

    public static List<File> search(File folder, Predicate<File> filter) {
        List<File> basket = new ArrayList<>();
        search(folder, filter, basket);
        return basket;
    }

    private static String simpleName(File file) {
        String name = file.getName();
        return simpleName(name);
    }

    private static boolean isAnExistingDirectory(File directory) {
        return directory.exists() && directory.isDirectory();
    }

    public static MayBe<File> rename(File file, String name) {
        try {
            File nf = new File(file.getParent(), name);
            // Stays in the same parent directory. ATOMIC_MOVE makes the call fail, as an error
            // result, where the file system cannot move atomically, and REPLACE_EXISTING
            // overwrites a file that already has the new name.
            Path path = Files.move(file.toPath(), nf.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            return MayBe.of(path.toFile());
        } catch (IOException e) {
            return MayBe.error(e);
        }
    }

    public static MayBe<File> move(File file, File destination) {
        try {
            // Creates the destination's parent directories first, so moving into a new folder
            // works.
            createDir(destination.getParentFile());
            Path path = Files.move(file.toPath(), destination.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            return MayBe.of(path.toFile());
        } catch (IOException e) {
            return MayBe.error(e);
        }
    }

    public static MayBe<File> copy(File file, File destination) {
        try {
            createDir(destination.getParentFile());
            Path path = Files.copy(file.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return MayBe.of(path.toFile());
        } catch (IOException e) {
            return MayBe.error(e);
        }
    }

    /**
     * Copies the children of src into dest itself, recursing into subdirectories; a plain-file src
     * is copied to the path dest. A copy error is turned into an IOException, so the whole copy
     * stops at the first failure.
     */
    public static void copyFolderContent(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            //if directory not exists, create it
            createDir(dest);
            Collection<File> files = listFiles(src);
            for (File file : files) {
                File srcFile = new File(src, file.getName());
                File destFile = new File(dest, file.getName());
                copyFolderContent(srcFile, destFile);
            }
        } else copy(src, dest).orElseThrow(() -> new IOException("Unable to copy " + src + " to " + dest));
    }

    /**
     * Unlike copyFolderContent, this keeps the folder itself: copying a/x into b yields b/x
     * holding the content of x.
     */
    public static void copyFolder(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            //if directory not exists, create it
            File copy = new File(dest, src.getName());
            createDir(copy);
            copyFolderContent(src, copy);
        } else copy(src, dest).orElseThrow(() -> new IOException("Unable to copy " + src + " to " + dest));
    }

    /**
     * FileReader uses the platform default charset, and lines are passed on without their
     * terminators.
     */
    public static void forEachLine(File file, Consumer<String> lineReader) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while (!Objects.isNull(line = reader.readLine())) {
                lineReader.accept(line);
            }
        }
    }

    public static boolean isEmpty(File file) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // True only when the first readLine returns null, which means a zero-length file; a
            // file holding a single line break counts as not empty.
            return Objects.isNull(reader.readLine());
        }
    }

    public static MayBe<String> computeChecksum(File file) {
        try (FileInputStream stream = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            try (DigestInputStream dis = new DigestInputStream(stream, md)) {
                //noinspection StatementWithEmptyBody
                while (dis.read(buffer) != -1) ;
            }
            // printHexBinary gives uppercase hex, 32 characters for MD5.
            return MayBe.of(DatatypeConverter.printHexBinary(md.digest()));
        } catch (Exception e) {return MayBe.error(e);}
    }

    /**
     * Lists direct subdirectories only, not deeper ones.
     */
    public static List<File> subDirectories(File folder) {
        return listFiles(folder).stream()
                .filter(File::isDirectory)
                .collect(Collectors.toList());
    }
}
