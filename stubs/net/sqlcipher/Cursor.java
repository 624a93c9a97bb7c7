/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.Cursor (stubs/): the served AAR's native
 * libraries do not load on the JVM host. It is Android's own Cursor; rows come from
 * android.database.sqlite through net.sqlcipher.database.SQLiteDatabase.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
