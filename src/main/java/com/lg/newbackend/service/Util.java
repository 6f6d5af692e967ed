/*
 * Static helpers that join a country code and number with a hyphen, check phone numbers for digits
 * only, and show a short toast.
 */
package com.lg.newbackend.service;

import android.content.Context;
import android.widget.Toast;

public class Util {

    public static String getWellFormatMobile(String countryCode, String phoneNumber) {
        return countryCode + "-" + phoneNumber;
    }

    /**
     * For "86" the number must be exactly 11 digits, so "1380000000" fails; for other codes any
     * non-empty digit string passes.
     */
    public static boolean validPhoneNumber(String countryCode, String phoneNumber) {
        if (countryCode.equals("86")) {
            return phoneNumber.length() == 11 && phoneNumber.matches("[0-9]{1,}");
        } else {
            return phoneNumber.matches("[0-9]{1,}");
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


}
