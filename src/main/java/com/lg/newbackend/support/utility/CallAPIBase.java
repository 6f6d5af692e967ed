/*
 * Dispatches by method name: each subclass instance adds its writeApiMap entries to one static map
 * shared by all instances, and callAPI hands the mapped string to httpProcess, returning false for
 * unknown names.
 */
package com.lg.newbackend.support.utility;

import java.util.HashMap;
import java.util.Map;

public abstract class CallAPIBase {
    private static Map<String,String> apiMap = new HashMap<>();
    public CallAPIBase(){
        apiMap.putAll(writeApiMap());
    }
    public boolean callAPI(String methodName){
        String classNameStr= apiMap.get(methodName);
        if(classNameStr==null) {
            return false;
        }
        httpProcess(classNameStr);
        return true;
    }
    public abstract Map<String,String> writeApiMap();
    public abstract void httpProcess(String classNameStr);
}
