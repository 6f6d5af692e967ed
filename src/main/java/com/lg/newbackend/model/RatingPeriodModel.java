/*
 * Names a rating-period model type but declares no methods.
 */
package com.lg.newbackend.model;

public interface RatingPeriodModel {

}
