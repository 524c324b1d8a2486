/*
 * A callable whose mode picks which FileUtil.StrictMode call runs on the file.
 */
package ru.privatix.lifenews.domain.api;

import com.brightcove.player.util.FileUtil;

import java.io.File;
import java.util.concurrent.Callable;

public final class FileUtilCallable implements Callable {
    public final int mode;
    public final File file;

    public FileUtilCallable(File file, int i) {
        this.mode = i;
        this.file = file;
    }

    @Override
    public final Object call() {
        int i = this.mode;
        // Mode 0 calls d; every other value, including negatives, calls f.
        if (i != 0) {
            return FileUtil.StrictMode.f(this.file);
        }
        return FileUtil.StrictMode.d(this.file);
    }
}
