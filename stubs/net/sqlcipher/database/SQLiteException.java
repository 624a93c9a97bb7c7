/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteException (stubs/): how a
 * failure to open or use the database surfaces to the app.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.SQLException {

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
