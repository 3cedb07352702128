// Stand-in for MMKV: its native store cannot load on this host. Only the members the app calls;
// a real key-value store kept in one properties file per id under the root folder.
package com.tencent.mmkv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    /** Loads the native library in the real store; this one has none to load. */
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    /**
     * The loader is never called and no native library is loaded here, whereas MMKV passes its
     * library names to a non-null loader instead of loading them itself.
     */
    public static String initialize(String dir, LibLoader loader) {
        synchronized (instances) {
            if (!dir.equals(rootDir)) {
                instances.clear();
            }
            rootDir = dir;
        }
        new File(dir).mkdirs();
        return dir;
    }

    public static MMKV mmkvWithID(String id) {
        synchronized (instances) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            MMKV kv = instances.get(id);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, id + ".properties"));
                instances.put(id, kv);
            }
            return kv;
        }
    }

    private synchronized boolean put(String key, String typed) {
        if (key == null) {
            return false;
        }
        if (typed == null) {
            values.remove(key);
        } else {
            values.setProperty(key, typed);
        }
        // Each change rewrites the whole properties file before returning, whereas MMKV appends to
        // a memory-mapped file.
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The stored text of a value of the given type ('b', 'i', 'l', 's'), or null. */
    private synchronized String get(String key, char type) {
        String v = key == null ? null : values.getProperty(key);
        // A value written with another type gives null, so the decode methods return the default;
        // MMKV keeps no type with a value.
        return v != null && v.length() > 1 && v.charAt(0) == type ? v.substring(2) : null;
    }

    public boolean encode(String key, boolean value) {
        return put(key, "b:" + value);
    }

    public boolean encode(String key, int value) {
        return put(key, "i:" + value);
    }

    public boolean encode(String key, long value) {
        return put(key, "l:" + value);
    }

    public boolean encode(String key, String value) {
        return put(key, value == null ? null : "s:" + value);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String v = get(key, 'b');
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        String v = get(key, 'i');
        return v == null ? defaultValue : Integer.parseInt(v);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        String v = get(key, 'l');
        return v == null ? defaultValue : Long.parseLong(v);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        String v = get(key, 's');
        return v == null ? defaultValue : v;
    }

    public synchronized boolean containsKey(String key) {
        return key != null && values.containsKey(key);
    }

    public void remove(String key) {
        put(key, null);
    }
}
