package com.renvavan.samgukji.an.utils;

/** An opaque token: only its holder may change the object it belongs to. */
public final class ModificationKey {
}
