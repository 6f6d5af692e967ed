/*
 * Defines the SQLite table that holds one profile per portfolio, keyed by portfolio_id.
 */
package com.lg.newbackend.support.database.table;

public class PortfolioTable {
    public static final String ID = "_id";//id用于排序
    public static final String TABLE_NAME = "portfolio_table";
    public static final String PROFILE = "profile";
    //以上值对应后台接口数据，下面值是自行添加
    public static final String PORTFOLIO_ID = "portfolio_id";

    /**
     * Because portfolio_id is the primary key, inserting an id that is already present conflicts
     * instead of adding a duplicate.
     */
    public static final String CREATE_PORTFOLIO_TABLE_SQL = "create table if not exists " +
            TABLE_NAME + " (" +
            PORTFOLIO_ID + " primary key ," +
            PROFILE + ")";
}
