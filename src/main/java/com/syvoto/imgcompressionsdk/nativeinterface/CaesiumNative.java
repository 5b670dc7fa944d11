/*
 * Bridges to the native "caesium" library, loaded when the class initializes, to compress an image
 * file into a target path.
 */
package com.syvoto.imgcompressionsdk.nativeinterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.util.Log;

import java.io.File;

public final class CaesiumNative {
    public final boolean compressImage(File source, File target, Function1<? super Exception, Unit> onError) {
        try {
            // Quality is fixed at 80; any exception is logged, passed to onError and reported as
            // false.
            return compress(source.getPath(), target.getPath(), 80);
        } catch (Exception exception) {
            Log.e("CaesiumNative", "compressImage: ", exception);
            onError.invoke(exception);
            return false;
        }
    }

    private final native boolean compress(String sourcePath, String targetPath, int quality) throws Exception;

    static {
        System.loadLibrary("caesium");
    }
}
