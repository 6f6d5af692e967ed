/*
 * Holds shared constants: four corner codes numbered 1 to 4 clockwise from top-left, plus two
 * fixed string values.
 */
package com.lg.newbackend.support.mosaic;

public class OperateConstants {
  public static final int LEFTTOP = 0X1;
  public static final int RIGHTTOP = 0X2;
  public static final int RIGHTBOTTOM = 0X3;
  public static final int LEFTBOTTOM = 0X4;

  public static final String FACE_BY = "by3500";
  public static final String FACE_BYGF = "bygf3500";
}
