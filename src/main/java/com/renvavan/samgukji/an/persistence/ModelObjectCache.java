/*
 * Declares no fields or methods, so it caches nothing and holds no state.
 */
package com.renvavan.samgukji.an.persistence;

public class ModelObjectCache {
}
