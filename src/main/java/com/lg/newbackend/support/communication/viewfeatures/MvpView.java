/*
 * Empty base interface that most view contracts in this package extend.
 */
package com.lg.newbackend.support.communication.viewfeatures;

public interface MvpView {

}
