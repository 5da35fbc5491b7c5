// Stand-in for xUtils 2's WhereBuilder: one "column op ?" condition, its value bound as a parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

    public final String sql;
    public final String[] args;

    private WhereBuilder(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder("\"" + columnName + "\" " + op + " ?", new String[]{String.valueOf(value)});
    }
}
