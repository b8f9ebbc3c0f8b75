/*
 * Static one-line helpers that each wrap a single platform call, cast or constructor: reading from
 * a media InputReader, casting to one, building file-system exceptions, setting a decode color
 * space, and setting gesture exclusion rects on a time bar. The overloads of m differ only by
 * parameter types, so the arguments pick the helper, and they share no state.
 */
package androidx.tracing;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.MediaParser.InputReader;

import androidx.media3.ui.DefaultTimeBar;

import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;
import java.util.List;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ int m(InputReader reader, byte[] buffer, int offset, int length) throws java.io.IOException {
        // Returns the number of bytes the reader put into buffer starting at offset, never more
        // than length, and any IOException passes straight to the caller.
        return reader.read(buffer, offset, length);
    }

    public static /* synthetic */ InputReader m(Object obj) {
        // A non-null obj that is not an InputReader throws ClassCastException here.
        return (InputReader) obj;
    }

    public static /* synthetic */ FileSystemException m(String message) {
        return new FileSystemException(message);
    }

    public static /* synthetic */ FileSystemLoopException m_2(String message) {
        return new FileSystemLoopException(message);
    }

    public static /* synthetic */ void m() {}

    public static /* synthetic */ void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static /* synthetic */ void m(DefaultTimeBar defaultTimeBar, List list) {
        defaultTimeBar.setSystemGestureExclusionRects(list);
    }

    public static /* synthetic */ void m$1() {}
}
