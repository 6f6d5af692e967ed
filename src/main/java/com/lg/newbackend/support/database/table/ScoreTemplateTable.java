/*
 * Holds the SQLite table name, column names and create statement for score templates; each row
 * pairs a portfolioId and dominId with a measure, its measureName and templateLevels.
 */
package com.lg.newbackend.support.database.table;

public class ScoreTemplateTable {
    public static final String TABLE_NAME = "score_template_table";
    public static final String ID = "_id";//id用于排序
    public static final String PORTFOLIOID = "portfolioId";
    public static final String DOMINID = "dominId";
    public static final String MEASURE = "measure";
    public static final String MEASURENAME = "measureName";
    public static final String TEMPLATELEVELS = "templateLevels";

    /**
     * Only _id is typed; the other columns accept any stored value.
     */
    public static final String CREATE_SCORETEMPLATE_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + " integer primary key autoincrement," +
            PORTFOLIOID + "," +
            DOMINID + "," +
            MEASURE + "," +
            MEASURENAME + "," +
            TEMPLATELEVELS + ")";
}
