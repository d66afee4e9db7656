/*
 * Creates uniquely named files and directories under a temporary base folder and can schedule
 * their deletion after a delay. Each name is the given path followed by a dash and a random UUID,
 * so repeated calls with the same path get distinct names. A deletion is scheduled only after
 * creation succeeds, and all deletions share one scheduler.
 */
package eu.pelsarix.opdm.libraries.toolbox.file;

import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TemporaryFile {

    /**
     * One daemon thread runs every scheduled deletion in turn, so it never keeps the JVM alive.
     */
    private static final ScheduledExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Inside a Karaf container, where karaf.data is set, files go to its tmp subfolder; otherwise
     * they go to java.io.tmpdir. The choice is fixed when the class loads.
     */
    private static final File TEMPORARY_PATH = System.getProperties().containsKey("karaf.data") ?
            new File(System.getProperty("karaf.data"), "tmp") :
            new File(System.getProperty("java.io.tmpdir"));

    private TemporaryFile() {}

    public static MayBe<File> makeNewFile(String path, byte[] content) {
        try {
            File file = new File(TEMPORARY_PATH, path + "-" + UUID.randomUUID());
            // FileHelper.write creates missing parent folders, so a path containing slashes yields
            // nested temporary files.
            FileHelper.write(content, file);
            return MayBe.of(file);
        } catch (IOException e) {
            return MayBe.error(e);
        }
    }

    public static MayBe<File> makeNewFile(String path, byte[] content, long deleteAfter, TimeUnit unit) {
        MayBe<File> result = makeNewFile(path, content);
        result.ifPresent(file -> scheduleCleansingOf(file, deleteAfter, unit));
        return result;
    }

    public static MayBe<File> makeNewEmptyFile(String path, long deleteAfter, TimeUnit unit) {
        MayBe<File> result = makeNewEmptyFile(path);
        result.ifPresent(file -> scheduleCleansingOf(file, deleteAfter, unit));
        return result;
    }

    public static MayBe<File> makeNewEmptyFile(String path) {
        try {
            File file = new File(TEMPORARY_PATH, path + "-" + UUID.randomUUID());
            return MayBe.of(FileHelper.createFile(file));
        } catch (IOException e) {
            return MayBe.error(e);
        }
    }

    /**
     * Failure surfaces as an AssertionError from createDir rather than as an error result.
     */
    public static File makeNewDirectory(String path) {
        File file = new File(TEMPORARY_PATH, path + "-" + UUID.randomUUID());
        return FileHelper.createDir(file);
    }

    public static File makeNewDirectory(String path, long deleteAfter, TimeUnit unit) {
        File dir = makeNewDirectory(path);
        scheduleCleansingOf(dir, deleteAfter, unit);
        return dir;
    }

    private static void scheduleCleansingOf(File file, long delay, TimeUnit unit) {
        // FileHelper.delete removes directories recursively, and its MayBe result is ignored.
        EXECUTOR_SERVICE.schedule(() -> FileHelper.delete(file), delay, unit);
    }
}
