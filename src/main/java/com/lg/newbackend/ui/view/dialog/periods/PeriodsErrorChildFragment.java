/*
 * Declares an empty DialogFragment subclass with no members of its own.
 */
package com.lg.newbackend.ui.view.dialog.periods;

import android.app.DialogFragment;

public class PeriodsErrorChildFragment extends DialogFragment {
}
