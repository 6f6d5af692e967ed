/*
 * Declares an empty class with no fields or methods.
 */
package com.lg.newbackend.bean.note;

public class PortfolioBeanJava {
}
