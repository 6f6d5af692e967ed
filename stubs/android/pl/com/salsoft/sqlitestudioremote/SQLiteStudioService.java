package pl.com.salsoft.sqlitestudioremote;

import android.content.Context;

/**
 * Plain stand-in for SQLiteStudio Remote's SQLiteStudioService, a development-time remote viewer
 * of the app's databases: it cannot be had here, so start() opens nothing.
 */
public class SQLiteStudioService {

    private static SQLiteStudioService sInstance;

    public static synchronized SQLiteStudioService instance() {
        if (sInstance == null) {
            sInstance = new SQLiteStudioService();
        }
        return sInstance;
    }

    public void start(Context context) {
    }
}
