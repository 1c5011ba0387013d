/*
 * Asset subtype that FolioXmlReader creates for tiles of type html.
 */
package com.renvavan.samgukji.an.foliomodel;

public class HtmlAsset extends Asset {
}
