/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.lg.newbackend.ui.view.notes;

public class TagScoreActivityImpl {
}
