/*
 * Asset subtype FolioXmlReader uses for raster tiles and for every thumbnail.
 */
package com.renvavan.samgukji.an.foliomodel;

public class RasterAsset extends Asset {
}
