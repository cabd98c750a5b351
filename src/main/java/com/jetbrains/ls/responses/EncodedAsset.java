package com.jetbrains.ls.responses;

/**
 * A licence asset in the encoded form the licence server sends; its members are reached only through look-ups by number.
 */
public class EncodedAsset {
    private final String text;

    public EncodedAsset(String text) {
        this.text = text;
    }
}
