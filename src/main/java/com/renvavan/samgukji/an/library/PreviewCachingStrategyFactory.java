/*
 * Declares PreviewCachingStrategyFactory, a class with no members.
 */
package com.renvavan.samgukji.an.library;

public class PreviewCachingStrategyFactory {
}
