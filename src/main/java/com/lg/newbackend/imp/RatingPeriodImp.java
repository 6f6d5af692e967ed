/*
 * Implements RatingPeriodModel without declaring any members of its own.
 */
package com.lg.newbackend.imp;

import com.lg.newbackend.model.RatingPeriodModel;

public class RatingPeriodImp implements RatingPeriodModel {
}
