/*
 * Loads the system partition's build.prop into a Properties table once, at construction, so each
 * later lookup reads memory; a missing or unreadable file makes the constructor throw IOException.
 */
package com.ralrarix.assistant.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

final class BuildProp {
    private final Properties props;

    BuildProp() throws IOException {
        props = new Properties();
        File file = new File(Environment.getRootDirectory(), "build.prop");
        try (FileInputStream in = new FileInputStream(file)) {
            props.load(in);
        }
    }

    public final String getProperty(String name, String defaultValue) {
        return props.getProperty(name, null);
    }
}
