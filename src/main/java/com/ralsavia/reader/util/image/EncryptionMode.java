package com.ralsavia.reader.util.image;

/**
 * Describes a content encryption mode
 */
public enum EncryptionMode {
    /**
     * The content is not encrypted
     */
    Nothing,
    /**
     * The content has been obfuscated
     */
    Obfuscate,
    /**
     * The content has been encrypted using AES-128
     */
    AES128
}
