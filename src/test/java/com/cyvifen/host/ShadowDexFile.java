package com.cyvifen.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * The host's class list: on a device DexFile lists the app's classes; here it lists the compiled
 * main classes in target/classes. A build without the channel adapter is had by clearing
 * withChannel, which leaves out every com.cyvifen.channel class.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * Read by every shadow instance; AppTestBase sets it back to true before each test.
     */
    public static boolean withChannel = true;

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<>();
        // A relative path resolved against the working directory, so the tests must run from the
        // module root.
        collect(new File("target/classes"), "", names);
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing directory, which leaves the list empty.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                // Directory names become package parts, so com/cyvifen/X.class gives
                // "com.cyvifen.X". Nested classes keep their $ names.
                collect(file, name + ".", names);
            } else if (name.endsWith(".class")) {
                String className = name.substring(0, name.length() - ".class".length());
                if (withChannel || !className.startsWith("com.cyvifen.channel.")) {
                    names.add(className);
                }
            }
        }
    }
}
