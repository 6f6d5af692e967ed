/*
 * Owns the app's SQLite database through one lazily built, process-wide SQLiteOpenHelper. On first
 * creation it creates every table, then runs several ALTER TABLE column additions whose failures
 * are only printed. On upgrade it drops a subset of tables and reruns the same creation, so rows
 * in dropped tables are lost while upload queues, drafts, pictures, push messages and user info
 * survive. It also reports whether a named table exists by querying sqlite_master.
 */
package com.lg.newbackend.support.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.utility.Utility;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 11;
    private static final String DATABASE_NAME = "LearningGenie2.5.db";

    /**
     * Shared instance, built on the first getInstance call and replaceable through setInstance.
     */
    private static DataBaseHelper singleton;

    private DataBaseHelper(Context context) {
        // The schema version handed to SQLiteOpenHelper is the app's version code, so any rise in
        // it triggers onUpgrade, while a fall reaches the default onDowngrade, which throws.
        super(context, DATABASE_NAME, null, Utility.getCurrentAppVersionCode());
    }

    /**
     * Synchronized so concurrent first calls cannot build two helpers over one file; the
     * application instance serves as context.
     */
    public static synchronized DataBaseHelper getInstance() {
        if (singleton == null) {
            singleton = new DataBaseHelper(GlobalApplication.getInstance());
        }

        return singleton;
    }
    /**
     * SQLiteOpenHelper calls this only when the file has no schema yet, on first opening.
     */
    public void onCreate(SQLiteDatabase db) {
        createAllTable(db);
    }

    public static void setInstance(DataBaseHelper singleton) {
        DataBaseHelper.singleton = singleton;
    }

    private void createAllTable(SQLiteDatabase db) {
        createAll(db);
    }

    /**
     * Both versions are ignored: every upgrade drops the same tables and rebuilds, whatever the
     * starting version.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        deleteAll(db);
    }

    /**
     * Every statement is create-if-not-exists, so rerunning after deleteAll recreates only dropped
     * tables; most columns have no declared type, which SQLite accepts.
     */
    private void createAll(SQLiteDatabase db) {
        db.execSQL("create table if not exists democlass_generate_table "
                + "(_id integer primary key autoincrement,"
                + "groupId,date,has_generate)");

        db.execSQL("create table if not exists room_table "
                + "(_id integer primary key autoincrement,"
                + "school,userId,roomId,data)");

        db.execSQL("create table if not exists teacher_table "
                + "(_id integer primary key autoincrement," + "groups,userId,invitionId,profile,shouldDelete)");

        db.execSQL("create table if not exists room_info_table "
                + "(_id integer primary key autoincrement,"
                + "room_id,id_str,profile,detail,isDeleted,isRemoved)");

        db.execSQL("create table if not exists daily_report_table "
                + "(_id integer primary key autoincrement,"
                + "roomId,children,noteId,date,childReport,shouldDelete,fromCopyId)");

        db.execSQL("create table if not exists tobe_upload_report_table "
                + "(_id integer primary key autoincrement,"
                + "roomId,noteId,identify,children,createDate,data,fromCopyId,hasUpload,edittype,shouldDelete, UNIQUE(noteId))");

        db.execSQL("create table if not exists draft_daily_report_table "
                + "(_id integer primary key autoincrement,"
                + "roomId,children,noteId,identfy,date,childReport,shouldDelete)");

        db.execSQL("create table if not exists draft_note_table "
                + "(_id integer primary key autoincrement,"
                + "centerId,groupId,children,noteId,identfy,type,note)");

        // noteId is the key here, and COLLATE NOCASE makes ids differing only in letter case
        // collide.
        db.execSQL("create table if not exists note_table "
				+"(noteId primary key  COLLATE NOCASE,"
				+"centerId,groupId,date,children,note,"
				+"copyId,type,should_delete)");

		db.execSQL("create table if not exists tobe_upload_observation_table "
				+"(_id integer primary key autoincrement,"
				+"groupId,noteId,identify,children,"
				+"data,copyId,hasUpload,type,edittype)");

        db.execSQL("create table if not exists toBeAdd_Pics_table (_id integer primary key autoincrement,identify,hasUpload,data)");

        db.execSQL("create table if not exists portfolio_table (portfolio_id primary key ,profile)");

        db.execSQL("create table if not exists score_template_table (_id integer primary key autoincrement,portfolioId,dominId,measure,measureName,templateLevels)");

        // Composite key allows one row per student, note, domain and level.
        db.execSQL("create table if not exists score_table (_Id,roomId,studentId,noteId,domainId,levelId,comment,primary key(studentId,noteId,domainId,levelId))");

        db.execSQL("create table if not exists periods_table (_id integer primary key autoincrement,id NOT NULL,centerId,groupId,studentId,fromDate,toDate,periods,alias,type integer default(0),isActived)");

        db.execSQL("create table if not exists pdf_table(_id integer primary key autoincrement,pdf_name,pdf_size,isLoading, UNIQUE(pdf_name ))");

        db.execSQL("create table if not exists push_message_table (_id integer primary key autoincrement,messageId varchar(64),payload varchar,createAtUtc DateTime,type varchar(32),attentionType varchar(32),hasRead boolean,userId varchar(64), UNIQUE(messageId))");

        db.execSQL("create table if not exists user_info_table (_id integer primary key autoincrement,user_id,user_name,user_avater,is_parent boolean , is_teacher boolean ,is_site_admin boolean ,is_agency_admin boolean ,is_agency_owner boolean ,update_time )");


        // Each ALTER adds a column the create statements above already define, so on a new table
        // it fails with a duplicate-column error that is printed and swallowed; it only takes
        // effect on a surviving older table that lacks the column.
        try {
            db.execSQL("alter table tobe_upload_report_table add fromCopyId char ");
        } catch (Exception e) {
            e.printStackTrace();
        }
		try {
			db.execSQL("alter table tobe_upload_observation_table add copyId char ");
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
            // Existing rows read 'Normal' as their type once the column is added.
            db.execSQL("alter table tobe_upload_observation_table add type char default 'Normal'");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            db.execSQL("alter table draft_note_table add type char default 'Normal'");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            db.execSQL("alter table draft_note_table add centerId char ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tables absent from this list keep their rows; createAll then recreates the dropped ones and
     * retries the column additions.
     */
    private void deleteAll(SQLiteDatabase db) {
        deleteTable(db, "democlass_generate_table");
        deleteTable(db, "room_table");
        deleteTable(db, "teacher_table");
        deleteTable(db, "room_info_table");
        deleteTable(db, "daily_report_table");
        deleteTable(db, "note_table");
        deleteTable(db, "portfolio_table");
        deleteTable(db, "score_template_table");
        deleteTable(db, "score_table");
        deleteTable(db, "periods_table");
        deleteTable(db, "pdf_table");
        createAll(db);
    }

    private void deleteTable(SQLiteDatabase db, String tableName) {
        // The name is concatenated because SQLite cannot bind an identifier; the only caller
        // passes fixed names.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /*
    判断指定的表是否存在
     */
    public boolean tabIsExist(String tabName) {
        boolean result = false;
        // A null name returns false without opening the database.
        if (tabName == null) {
            return false;
        }
        // Opening here can itself run onCreate or onUpgrade on first use.
        SQLiteDatabase db = this.getReadableDatabase();
        // The trimmed name is bound and compared case-sensitively, so "ROOM_TABLE" does not match
        // room_table; type='table' excludes indexes and views.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{tabName.trim()});
        try {
            // count(*) yields exactly one row; a count above zero means the table exists.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            // A read failure is logged and reported as false instead of thrown.
            e.printStackTrace();
            Log.e("TAG", "错误原因为：" + e.getMessage());
        } finally {
            cursor.close();
        }
        return result;
    }
}
