package com.jalnozo.app.wantto.base.media;

/*
 * Stand-in for the video compressor com.jalnozo.app.wantto.base.media.VideoController, which no registry
 * serves: transcoding needs device codecs the host lacks, so this writes the destination file from the
 * source as it is and reports progress 0 to 100, on the caller's thread.
 */

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoController {

    private static volatile VideoController instance;

    public static VideoController getInstance() {
        if (instance == null) {
            synchronized (VideoController.class) {
                if (instance == null) {
                    instance = new VideoController();
                }
            }
        }
        return instance;
    }

    /** Returns whether the destination was written; quality has no effect here. */
    public boolean convertVideo(String sourcePath, String destinationPath, int quality, Consumer<Float> progressListener) {
        if (sourcePath == null || destinationPath == null) {
            return false;
        }
        File source = new File(sourcePath);
        long total = source.length();
        long done = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destinationPath)) {
            progressListener.accept(0f);
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                progressListener.accept(total == 0 ? 100f : done * 100f / total);
            }
            progressListener.accept(100f);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
