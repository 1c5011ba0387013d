/*
 * Declares MemoryManager, a class with no fields or methods.
 */
package com.renvavan.samgukji.an.content;

public class MemoryManager {
}
