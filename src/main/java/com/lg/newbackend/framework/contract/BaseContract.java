/*
 * Declares the base view and presenter binding that every contract here builds on. A view must at
 * least show a toast, and a presenter is bound to its view and unbound again.
 */
package com.lg.newbackend.framework.contract;

public interface BaseContract {
    /**
     * 具有逻辑处理的View
     */
    interface View {
        /**
         * 展示一条Toast，吐司）消息
         *
         * @param message 消息文本
         */
        void showToast(String message);
    }

    /**
     * The bound view type is limited to BaseContract.View, so any presenter can call showToast on
     * whatever it is attached to.
     */
    interface Presenter<V extends View> {
        /**
         * 绑定View，一般在初始化中调用，该方法必须调用
         *
         * @param view
         */
        void attachView(V view);

        /**
         * 解除绑定View，一般在onDestroy中调用
         */
        void detachView();
    }
}
