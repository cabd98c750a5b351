package com.jetbrains.config.xml;

/**
 * One entry of a remote configuration: its name, the two further attributes of its element, and its value.
 */
public final class ConfigEntry {
    private final String name;
    private final String first;
    private final String second;
    private final String value;

    public ConfigEntry(String name, String first, String second, String value) {
        this.name = name;
        this.first = first;
        this.second = second;
        this.value = value;
    }
}
