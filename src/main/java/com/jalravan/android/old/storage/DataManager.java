/*
 * Declares DataManager in the storage package; it has no members.
 */
package com.jalravan.android.old.storage;

public class DataManager {
}
