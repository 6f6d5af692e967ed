/*
 * Builds on NetRepositoryImpl, passing the Context to its constructor and also keeping it in a
 * protected field for subclasses.
 */
package com.lg.newbackend.framework.repository.data;

import android.content.Context;

import com.lg.newbackend.framework.repository.data.impl.NetRepositoryImpl;

public class Repository extends NetRepositoryImpl {

    protected Context context;

    public Repository(Context context) {
        super(context);
        this.context = context;
    }
}
