package com.lg.newbackend;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The phone's media index (MediaStore's authority), for StartApp: as the media scanner does, it lists
 * the image and video files on the shared storage (hidden ones left out) with their size, dates, a
 * title from the name and an orientation of 0 (no duration: the framework's retriever reads none
 * here), and takes an insert naming a file there. It answers the forms the app asks: all rows or those
 * of one column's value ("_id=?"), sorted by one column; the thumbnail tables are empty, as the scanner
 * makes no thumbnails.
 */
public class MediaIndex extends ContentProvider {
    private static final String[] COLUMNS = {MediaColumns._ID, MediaColumns.DATA, MediaColumns.SIZE, MediaColumns.TITLE,
            MediaColumns.DATE_ADDED, MediaColumns.DATE_TAKEN, MediaColumns.ORIENTATION, MediaColumns.DURATION};
    /** Each file keeps the id it was first listed with. */
    private final Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Uris: external/images/media, external/video/media and their thumbnails. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> columns = Arrays.asList(COLUMNS);
        MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS : projection);
        if (!"media".equals(uri.getPathSegments().get(2))) return cursor;
        String type = "video".equals(uri.getPathSegments().get(1)) ? "video/" : "image/";
        List<Object[]> rows = new ArrayList<>();
        Path root = Environment.getExternalStorageDirectory().toPath();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(path -> !("/" + root.relativize(path)).contains("/.") && Files.isRegularFile(path)).forEach(path -> {
                File file = path.toFile();
                String name = file.getName(), mime = URLConnection.guessContentTypeFromName(name);
                if (mime == null || !mime.startsWith(type)) return;
                rows.add(new Object[] {id(file), file.getPath(), file.length(), name.replaceFirst("\\.[^.]*$", ""),
                        file.lastModified() / 1000, file.lastModified(), 0, null});
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (selection != null) {
            int column = columns.indexOf(selection.split("=")[0].trim());
            rows.removeIf(row -> !String.valueOf(row[column]).equals(selectionArgs[0]));
        }
        if (sortOrder != null) {
            String[] sort = sortOrder.split(" ");
            int column = columns.indexOf(sort[0]);
            Comparator<Object[]> order = Comparator.comparingLong(row -> ((Number) row[column]).longValue());
            rows.sort(sort.length > 1 && "DESC".equalsIgnoreCase(sort[1]) ? order.reversed() : order);
        }
        for (Object[] row : rows) {
            Object[] values = new Object[cursor.getColumnCount()];
            for (int i = 0; i < values.length; i++) values[i] = row[columns.indexOf(cursor.getColumnName(i))];
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Takes a file on the shared storage ("_data"), which the index then lists, and tells the observers. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(MediaColumns.DATA));
        if (!file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath() + "/")) {
            throw new IllegalArgumentException("not on the shared storage: " + file);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id(file));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private synchronized long id(File file) {
        return ids.computeIfAbsent(file.getPath(), path -> ids.size() + 1L);
    }
}
