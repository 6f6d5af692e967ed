package com.lg.newbackend.support.file;

import java.io.File;
import java.util.Comparator;

/**
 * 文件排序：最新的文件排在最前面
 * Orders files by last-modified time, newest first; files of the same time by name, the greater
 * name first (the log files are named by date, yyyyMMdd.txt). Sorting a log directory with it and
 * deleting from index 3 on keeps the three newest files.
 */
public class FileComparetor implements Comparator<File> {

    @Override
    public int compare(File lhs, File rhs) {
        long l = lhs.lastModified();
        long r = rhs.lastModified();
        if (l != r) {
            return l > r ? -1 : 1;
        }
        return rhs.getName().compareTo(lhs.getName());
    }
}
