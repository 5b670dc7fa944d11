/*
 * Stand-in for libcaesium, the native image compressor that CaesiumNative loads with
 * System.loadLibrary("caesium"); the real library can't be had. Built into libcaesium.so for the tests.
 * It compresses losslessly only: the picture is copied with its metadata left out (PNG text, time,
 * EXIF and physical-size chunks; JPEG APP1, APP13 and comment segments). Other files are copied as
 * they are. The quality argument, used by the real library for lossy compression, is not used.
 * An unreadable source or an unwritable target throws an IOException, which the caller catches.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static unsigned long be32(const unsigned char *p) {
    return ((unsigned long) p[0] << 24) | ((unsigned long) p[1] << 16) | ((unsigned long) p[2] << 8) | p[3];
}

/* PNG: keeps every chunk but the metadata ones. Returns the new length, or 0 when the data is broken. */
static size_t strip_png(const unsigned char *in, size_t len, unsigned char *out) {
    static const char *dropped[] = {"tEXt", "zTXt", "iTXt", "tIME", "pHYs", "eXIf"};
    size_t i = 8, n = 8;
    memcpy(out, in, 8);
    while (i + 12 <= len) {
        size_t size = be32(in + i) + 12, k;
        int keep = 1;
        if (size > len - i) return 0;
        for (k = 0; k < sizeof dropped / sizeof *dropped; k++)
            if (memcmp(in + i + 4, dropped[k], 4) == 0) keep = 0;
        if (keep) { memcpy(out + n, in + i, size); n += size; }
        i += size;
    }
    return i == len ? n : 0;
}

/* JPEG: drops APP1 (EXIF, XMP), APP13 (IPTC) and COM segments before the image data. */
static size_t strip_jpeg(const unsigned char *in, size_t len, unsigned char *out) {
    size_t i = 2, n = 2;
    memcpy(out, in, 2);
    while (i + 4 <= len && in[i] == 0xFF) {
        unsigned char marker = in[i + 1];
        size_t size = ((size_t) in[i + 2] << 8 | in[i + 3]) + 2;
        if (marker == 0xDA) break; /* start of scan: the rest is image data */
        if (size > len - i) return 0;
        if (marker != 0xE1 && marker != 0xED && marker != 0xFE) { memcpy(out + n, in + i, size); n += size; }
        i += size;
    }
    if (i >= len || in[i] != 0xFF) return 0;
    memcpy(out + n, in + i, len - i);
    return n + len - i;
}

static jboolean fail(JNIEnv *env, const char *message, const char *path) {
    char text[1024];
    snprintf(text, sizeof text, "%s: %s", message, path);
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), text);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_syvoto_imgcompressionsdk_nativeinterface_CaesiumNative_compress(
        JNIEnv *env, jobject self, jstring sourcePath, jstring targetPath, jint quality) {
    const char *src = (*env)->GetStringUTFChars(env, sourcePath, NULL);
    const char *dst = (*env)->GetStringUTFChars(env, targetPath, NULL);
    unsigned char *in = NULL, *out = NULL;
    size_t len = 0, outLen = 0;
    jboolean result = JNI_FALSE;
    FILE *f = fopen(src, "rb");
    (void) self; (void) quality;
    if (f == NULL) { result = fail(env, "cannot read", src); goto done; }
    fseek(f, 0, SEEK_END);
    len = (size_t) ftell(f);
    fseek(f, 0, SEEK_SET);
    in = malloc(len + 1);
    out = malloc(len + 1);
    if (fread(in, 1, len, f) != len) { fclose(f); result = fail(env, "cannot read", src); goto done; }
    fclose(f);
    if (len > 8 && memcmp(in, "\x89PNG\r\n\x1a\n", 8) == 0) outLen = strip_png(in, len, out);
    else if (len > 4 && in[0] == 0xFF && in[1] == 0xD8) outLen = strip_jpeg(in, len, out);
    if (outLen == 0) { memcpy(out, in, len); outLen = len; } /* other or unparsable: copied as is */
    f = fopen(dst, "wb");
    if (f == NULL || fwrite(out, 1, outLen, f) != outLen) { if (f) fclose(f); result = fail(env, "cannot write", dst); goto done; }
    result = fclose(f) == 0 ? JNI_TRUE : fail(env, "cannot write", dst);
done:
    free(in);
    free(out);
    (*env)->ReleaseStringUTFChars(env, sourcePath, src);
    (*env)->ReleaseStringUTFChars(env, targetPath, dst);
    return result;
}
