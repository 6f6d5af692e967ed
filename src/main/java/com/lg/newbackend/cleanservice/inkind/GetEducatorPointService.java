/*
 * Wires a Repository built from the Activity to the Service framework, with RequestValues and
 * ResponseValue types that carry no data.
 */
package com.lg.newbackend.cleanservice.inkind;

import android.app.Activity;

import com.lg.newbackend.framework.repository.data.Repository;
import com.lg.newbackend.framework.service.Service;

public class GetEducatorPointService extends Service<GetEducatorPointService.RequestValues,GetEducatorPointService.ResponseValue>{
    private final Repository repository;
    public GetEducatorPointService(Activity context) {
        super(context);
        repository=new Repository(context);
    }

    @Override
    protected void executeUseCase(RequestValues values) {

    }

    /**
     * Carries no parameters; construct it with no arguments to satisfy the Service request type.
     */
    public final static class RequestValues implements Service.RequestValues{
        public RequestValues() {

        }
    }
    /**
     * Holds no result data.
     */
    public final static class ResponseValue implements Service.ResponseValue{
        public ResponseValue() {

        }
    }
}
