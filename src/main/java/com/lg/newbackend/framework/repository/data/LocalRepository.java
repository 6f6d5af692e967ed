/*
 * Declares one local data source, a stream that delivers the device's selectable document files as
 * a single list.
 */
package com.lg.newbackend.framework.repository.data;

import com.lg.newbackend.bean.event.SelectFileResult;

import io.reactivex.Observable;

import java.util.List;

public interface LocalRepository {

    Observable<List<SelectFileResult>> getLocationFile();
}
