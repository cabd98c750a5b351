package com.jetbrains.config.xml;

/**
 * What the caller of {@link XmlSerializer#serializeObject} hands in to choose the properties written.
 */
public interface SerializationSettings {
}
