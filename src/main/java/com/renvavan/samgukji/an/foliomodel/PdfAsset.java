/*
 * Asset subtype that FolioXmlReader creates for tiles of type pdf.
 */
package com.renvavan.samgukji.an.foliomodel;

/** A page of a PDF file. */
public class PdfAsset extends Asset {
    public int pageIndex;
}
