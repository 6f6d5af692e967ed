/*
 * Defines the SQLite table of scores recorded for a student under a note, domain and level, each
 * with an optional comment.
 */
package com.lg.newbackend.support.database.table;

public class ScoreTable {
    public static final String TABLE_NAME = "score_table";
    public static final String ID = "_Id";//id用于排序
    public static final String ROOM_ID = "roomId";
    public static final String STUDENT_ID = "studentId";
    public static final String NOTE_ID = "noteId";
    public static final String DOMAIN_ID = "domainId";
    public static final String LEVEL_ID = "levelId";
    public static final String COMMENT ="comment";

    /**
     * The composite primary key allows one row per combination of studentId, noteId, domainId and
     * levelId; _Id is an ordinary untyped column here, so SQLite does not fill it in
     * automatically.
     */
    public static final String CREATE_SCORE_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            ID + "," +
            ROOM_ID + "," +
            STUDENT_ID + "," +
            NOTE_ID + "," +
            DOMAIN_ID + "," +
            LEVEL_ID + "," +
            COMMENT + "," +
            "primary key("+STUDENT_ID+","+NOTE_ID+","+DOMAIN_ID+","+LEVEL_ID+")"+")";
}
