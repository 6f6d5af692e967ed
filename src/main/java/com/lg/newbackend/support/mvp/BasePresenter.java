/*
 * Keeps a presenter's view behind a weak reference, so holding the presenter does not keep the
 * view alive. attachView sets the reference, getView and isViewAttached read it (null once
 * collected or detached), and detachView clears it.
 */
package com.lg.newbackend.support.mvp;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {
  protected Reference<T> mViewRef;

  public void attachView(T view){
    mViewRef = new WeakReference<T>(view);
  }

  protected T getView(){
    if(mViewRef == null){
      return null;
    }

    return mViewRef.get();

  }

  public boolean isViewAttached(){
    return mViewRef!=null && mViewRef.get() !=null;
  }

  public void detachView(){
    if(mViewRef!=null){
      mViewRef.clear();
      mViewRef = null;
    }
  }
}
