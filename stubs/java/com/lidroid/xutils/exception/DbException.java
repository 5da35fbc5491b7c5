// Stand-in for xUtils 2's DbException: a database error, with the SQLite or reflection error as its cause.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
