/*
 * Finds PDF and office documents on external storage and delivers them as one list.
 * getLocationFile wraps the recursive walk in doSearch inside a cold Observable, so the scan runs
 * again for every subscription, on the subscribing thread. The list is emitted only after the
 * whole tree has been walked, and completion follows it.
 */
package com.lg.newbackend.framework.repository.data.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lg.newbackend.bean.event.SelectFileResult;
import com.lg.newbackend.framework.repository.data.LocalRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalRepositoryImpl implements LocalRepository {
    protected Context context;

    public LocalRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<List<SelectFileResult>> getLocationFile() {
        // Observable.create runs this block on the subscribing thread, so the blocking disk walk
        // stays on that thread unless the caller applies subscribeOn; any exception thrown here
        // goes to onError.
        return Observable.create(new ObservableOnSubscribe<List<SelectFileResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SelectFileResult>> e) throws Exception {
                String rootPath = Environment.getExternalStorageDirectory().toString() + File.separator;
                List<SelectFileResult> selectFileResultList = doSearch(rootPath);
                for (int i = 0; i < selectFileResultList.size(); i++) {
                    Log.i("chuyibo", selectFileResultList.get(i).getPath());
                }
                e.onNext(selectFileResultList);
                e.onComplete();
            }
        });
    }

    /**
     * Returns an empty list when the path does not exist or is a plain file, because only
     * directories are scanned; subdirectories are searched depth first and their results are
     * appended in listFiles order.
     */
    private List<SelectFileResult> doSearch(String path) {
        File file = new File(path);
        List<SelectFileResult> list = new ArrayList<>();
        if (!file.exists()) {
            return list;
        } else {
            // 如果当前是文件夹，进入递归扫描文件夹中的文件
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // unreadable directories yield null
                if (files == null) {
                    return list;
                }

                for (File file2 : files) {
                    if (file2.isDirectory()) {
                        list.addAll(doSearch(file2.getPath()));
                    } else {// 如果是文件
                        // Extensions are matched case-sensitively, so report.pdf is listed but
                        // REPORT.PDF is not.
                        if (file2.getName().endsWith(".pdf") ||
                                file2.getName().endsWith(".ppt") ||
                                file2.getName().endsWith(".pptx") ||
                                file2.getName().endsWith(".docx") ||
                                file2.getName().endsWith(".xls") ||
                                file2.getName().endsWith(".xlsx") ||
                                file2.getName().endsWith(".doc")) {
                            // A file that cannot be opened throws here and is skipped, and the
                            // walk continues with the next entry.
                            try {
                                FileInputStream fis;
                                fis = new FileInputStream(file2);
                                // available() returns an int, so the size reported here cannot
                                // exceed Integer.MAX_VALUE, even for larger files.
                                long size = fis.available();
                                fis.close();
                                // HH is the 24-hour clock and a adds the AM/PM marker, so a file
                                // changed at 14:05 shows 14:05 followed by PM, with two spaces
                                // between the parts; the default locale supplies the marker text.
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm  a");
                                String time = sdf.format(new Date(file2.lastModified()));
                                list.add(new SelectFileResult(file2.getName(), size,
                                        time, false, file2.getAbsolutePath()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return list;
    }
}
