/*
 * Extends the base contract with screens for empty, error, loading, network-error and success
 * states. On the presenter side, each setter mirrors a show method on the view, and the overloads
 * add a title and an int image code.
 */
package com.lg.newbackend.framework.contract;

public interface MultistateContract {


    /**
     * Each show method with a title and image code is an overload of a no-argument version. A view
     * must implement both forms.
     */
    interface View extends BaseContract.View {

        void showEmptyView();

        void showEmptyView(String title, int imageCode);

        void showErrorView();

        void showErrorView(String title, int imageCode);

        void showLoadingView();

        void showNetWorkErrorView();

        void showNetWorkErrorView(String title, int imageCode);

        void showSuccessView();
    }

    /**
     * Each set method here has a show method with the same suffix on View, which is how
     * MultistatePresenter forwards them.
     */
    interface Presenter<V extends View> extends BaseContract.Presenter<V> {

        void setEmptyView();

        void setEmptyView(String title, int imageCode);

        void setErrorView();

        void setErrorView(String title, int imageCode);

        void setLoadingView();

        void setNetWorkErrorView();

        void setNetWorkErrorView(String title, int imageCode);

        void setSuccessView();
    }
}
