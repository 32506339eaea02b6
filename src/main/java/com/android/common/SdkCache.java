package com.android.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files under the app's files folder, one a key. Where a call's last flag is set, the file is named
 * by the key's md5 (urls), else by the key itself (config keys, which are md5 already).
 */
public final class SdkCache {

    private static final SdkCache instance = new SdkCache();

    public static SdkCache cache() {
        return instance;
    }

    /**
     * The whole stream as UTF-8; null when it cannot be read.
     */
    public static String readText(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private File file(String key, boolean hashKey) {
        return new File(SdkEnv.context().getFilesDir(), hashKey ? SdkEnv.md5(key) : key);
    }

    public boolean has(String key, boolean hashKey) {
        return file(key, hashKey).isFile();
    }

    /**
     * fromAsset reads the app's asset of that name instead of the cache.
     */
    public String readText(String key, boolean fromAsset, boolean hashKey) {
        String name = hashKey ? SdkEnv.md5(key) : key;
        try {
            return readText(fromAsset ? SdkEnv.context().getAssets().open(name) : new FileInputStream(file(key, hashKey)));
        } catch (IOException e) {
            SdkLog.log("Cache#no " + name);
            return null;
        }
    }

    /**
     * Nothing in the SDK encodes this text, so it reads as readText does.
     */
    public String readSecureText(String key, boolean fromAsset, boolean hashKey) {
        return readText(key, fromAsset, hashKey);
    }

    public boolean cache(String key, byte[] data, boolean hashKey) {
        return cacheInputStream(key, new ByteArrayInputStream(data), hashKey);
    }

    /**
     * @return true when the whole stream was written
     */
    public boolean cacheInputStream(String key, InputStream in, boolean hashKey) {
        File target = file(key, hashKey);
        try {
            copy(in, new FileOutputStream(target));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return false;
        }
    }

    /**
     * The file's path, a uri without scheme that ImageView.setImageURI decodes from the file.
     */
    public String makeUri(String key, boolean hashKey) {
        return file(key, hashKey).getAbsolutePath();
    }
}
