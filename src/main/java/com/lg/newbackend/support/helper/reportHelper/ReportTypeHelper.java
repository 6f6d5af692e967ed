/*
 * Turns a NoteType into a localized title on a TextView and, in disPlsyTypeIcon, a sized icon on
 * its left. Both methods leave the view untouched when the type is null, and hide it for types
 * they do not map. The two mappings differ. The icon version gives Bottle its own title and knows
 * BOOK_VIDEO and IMPROVE_SCHEME. The text version files Bottle under the food title and knows
 * COURSE instead, so the same type can be hidden by one method and shown by the other.
 */
package com.lg.newbackend.support.helper.reportHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.enums.NoteType;

public class ReportTypeHelper {
	public static void disPlsyTypeIcon(Context context, TextView tv, NoteType noteType) {
		if (noteType == null) {
			return;
		}
		String type = null;
		// -1 marks "no icon". Only it decides between showing and hiding below, since every mapped
		// branch sets a real drawable id.
		int key = -1;
		if (noteType.equals(NoteType.Bottle)) {
			type = context.getString(R.string.food_title_bottle);
			key = R.drawable.icon_menu_meal;
		} else if (noteType.equals(NoteType.Meal)) {
			type = context.getString(R.string.dialog_title_food);
			key = R.drawable.icon_menu_meal;
		} else if (noteType.equals(NoteType.Mood)) {
			type = context.getString(R.string.dialog_title_mood);
			key = R.drawable.icon_menu_mood;
		} else if (noteType.equals(NoteType.Potty)) {
			type = context.getString(R.string.dialog_title_potty);
			key = R.drawable.icon_menu_potty;
		} else if (noteType.equals(NoteType.Nap)) {
			type = context.getString(R.string.dialog_title_nap);
			key = R.drawable.icon_menu_nap;
		} else if (noteType.equals(NoteType.Diaper)) {
			type = context.getString(R.string.dialog_title_diaper);
			key = R.drawable.icon_menu_diaper;
		} else if (noteType.equals(NoteType.Activity)) {
			type = context.getString(R.string.dialog_title_activity);
			key = R.drawable.icon_menu_activity;
		} else if (noteType.equals(NoteType.Reminder)) {
			type = context.getString(R.string.dialog_title_reminder);
			key = R.drawable.icon_menu_reminder;
		} else if (noteType.equals(NoteType.Incident)) {
			type = context.getString(R.string.dialog_title_incident);
			key = R.drawable.icon_menu_incident;
		} else if (noteType.equals(NoteType.Other)) {
			type = context.getString(R.string.dialog_title_others);
			key = R.drawable.icon_menu_other;
		} else if (noteType.equals(NoteType.Reading)) {
			type = context.getString(R.string.dialog_title_reading);
			key = R.drawable.icon_menu_book;
		} else if (noteType.equals(NoteType.Song)) {
			type = context.getString(R.string.dialog_title_song);
			key = R.drawable.icon_menu_songs;
		} else if (noteType.equals(NoteType.Sick) || noteType.equals(NoteType.Vacation) || noteType.equals(NoteType.OtherAbsence)) {
			type = context.getString(R.string.dialog_title_status);
			key = R.drawable.report_status;
		}else if (noteType.equals(NoteType.Normal)) {
			type = context.getString(R.string.title_fragment_observation);
			key = R.drawable.normal;
		} else if (noteType.equals(NoteType.BOOK_VIDEO)) {
			type = context.getString(R.string.video_book);
			key = R.drawable.icon_menu_video;
		} else if (noteType.equals(NoteType.SYSTEM_MSG)) {
			type = context.getString(R.string.dialog_title_system_msg);
			key = R.drawable.icon_menu_message;
		}else if (noteType.equals(NoteType.CHILD_REPORT)) {
			type = context.getString(R.string.dialog_title_child_report);
			key = R.drawable.icon_menu_evaluation;
		}else if (noteType.equals(NoteType.IMPROVE_SCHEME)) {
			type = context.getString(R.string.dialog_title_course);
			key = R.drawable.icon_menu_meal;
		}else{
			// An unmapped type ends here, which leads to the hidden branch.
			type="";
			key = -1;
		} 

		if (key != -1) {
			Drawable icon = context.getResources().getDrawable(key);
			TypedValue widthValue = new TypedValue();
			// The size comes from dimen int_100 read as a float, and the bounds are a square of
			// that size. setCompoundDrawables draws nothing without bounds, which is why they are
			// set first.
			context.getResources().getValue(R.dimen.int_100, widthValue, true);
			int width = (int) widthValue.getFloat();
			icon.setBounds(0, 0, width, width);

			tv.setVisibility(View.VISIBLE);
			tv.setCompoundDrawables(icon, null, null, null);
			tv.setText(type);
		} else {
			// INVISIBLE keeps the view's layout space, so rows stay aligned when a type has no
			// icon.
			tv.setVisibility(View.INVISIBLE);
			tv.setText("");
		}
	}

	/**
	 * Text-only variant: picks a title for the type and shows it, or hides the view when nothing
	 * matches.
	 */
	public static void disPlsyTypeText(Context context, TextView tv, NoteType noteType) {
		if (noteType == null) {
			return;
		}
		String type = null;
		// Meal and Bottle share the food title here, while the icon method gives Bottle its own.
		if (noteType.equals(NoteType.Meal) || noteType.equals(NoteType.Bottle)) {
			type = context.getString(R.string.dialog_title_food);
		} else if (noteType.equals(NoteType.Mood)) {
			type = context.getString(R.string.dialog_title_mood);
		} else if (noteType.equals(NoteType.Potty)) {
			type = context.getString(R.string.dialog_title_potty);
		} else if (noteType.equals(NoteType.Nap)) {
			type = context.getString(R.string.dialog_title_nap);
		} else if (noteType.equals(NoteType.Diaper)) {
			type = context.getString(R.string.dialog_title_diaper);
		} else if (noteType.equals(NoteType.Activity)) {
			type = context.getString(R.string.dialog_title_activity);
		} else if (noteType.equals(NoteType.Reminder)) {
			type = context.getString(R.string.dialog_title_reminder);
		} else if (noteType.equals(NoteType.Incident)) {
			type = context.getString(R.string.dialog_title_incident);
		} else if (noteType.equals(NoteType.Other)) {
			type = context.getString(R.string.dialog_title_others);
		} else if (noteType.equals(NoteType.Reading)) {
			type = context.getString(R.string.dialog_title_reading);
		} else if (noteType.equals(NoteType.Song)) {
			type = context.getString(R.string.dialog_title_song);
		} else if (noteType.equals(NoteType.Sick) || noteType.equals(NoteType.Vacation) || noteType.equals(NoteType.OtherAbsence)) {
			type = context.getString(R.string.dialog_title_status);
		}else if (noteType.equals(NoteType.Normal)) {
			type = context.getString(R.string.title_fragment_observation);
		} else if (noteType.equals(NoteType.SYSTEM_MSG)) {
			type = context.getString(R.string.dialog_title_system_msg);
		}else if (noteType.equals(NoteType.CHILD_REPORT)) {
			type = context.getString(R.string.dialog_title_child_report);
		}else if (noteType.equals(NoteType.COURSE)) {
			type = context.getString(R.string.dialog_title_course);
		} else {
			type=null;
		}

		if (type != null) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(type);
		} else {
			// Unlike the icon method, the old text is not cleared; it stays set but unseen.
			tv.setVisibility(View.INVISIBLE);
		}
	}
}
