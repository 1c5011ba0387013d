/*
 * Checked exception whose message names the problem; the cause is null when no lower-level
 * exception triggered it.
 */
package com.renvavan.samgukji.an.foliomodel.parser;

/** A Folio.xml manifest that cannot be read. */
public class FolioReaderException extends Exception {
    public FolioReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
