/*
 * Validates login, sign-up and password-change input from Android text fields, returning a
 * localized error message for the first failed check or null when the input passes. Messages come
 * from the static mResources field, which only the constructor sets, so an instance must exist
 * before any static check runs. The EditText checks only return the message, while the
 * TextInputLayout checks also show it on the failing field with setError. Sign-up and password
 * change share PASS_WORD and check each password's format before their equality.
 */
package com.lg.newbackend.support.utility;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.lg.newbackend.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The type Login sign up utils.
 */
public class LoginSignUpUtils {
    private static int PHONE_LENGTH = 11;
    private static int IDENTIFY_LENGTH = 6;
    /**
     * PASSWORD_LENGTH must stay declared above PASS_WORD, which copies its value into the pattern
     * text during class initialization; changing this field later does not change the pattern.
     */
    private static int PASSWORD_LENGTH = 8;
    private static Context mContext;
    private static Resources mResources;
    /*
    Password must contain 8 to 20 characters and must include both a letter and a digit; special characters are optional.
     */
    private static final String PASS_WORD = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![0-9\\#\\@\\!\\~\\$\\%\\^\\&\\*\\(\\)\\{\\}\\'\\\"\\|\\/\\?\\<\\>\\,\\.\\-\\:\\;\\[\\]\\+\\`\\\\]+$)(?![A-Za-z\\#\\@\\!\\~\\$\\%\\^\\&\\*\\(\\)\\{\\}\\'\\\"\\|\\/\\?\\<\\>\\,\\.\\-\\:\\;\\[\\]\\+\\`\\\\]+$)([0-9A-Za-z\\#\\@\\!\\~\\$\\%\\^\\&\\*\\(\\)\\{\\}\\'\\\"\\|\\/\\?\\<\\>\\,\\.\\-\\:\\;\\[\\]\\+\\`\\\\]{" + PASSWORD_LENGTH + ",20})$";

    /**
     * Matches exactly 11 digits: a three-digit prefix from 130–139, 145, 147, 150–153, 155–159,
     * 170–179 or 180–189, then eight digits, so "13812345678" matches and "15412345678" fails on
     * its prefix.
     */
    public static final String PHONE_PATTERN = "^((13[0-9])|(14[57])|(15([0-3]|[5-9]))|(17([0-9]))|(18[0-9]))\\d{8}$";
    public static final Pattern email_pattern =
            Pattern.compile("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,50}");

    /**
     * Instantiates a new Login sign up utils.
     *
     * @param context the context
     */
    public LoginSignUpUtils(Context context) {
        mContext = context;
        mResources = mContext.getResources();
    }

    /**
     * Test login string.
     *
     * @param editText_email    the edit text email
     * @param editText_password the edit text password
     * @return the string
     */
    public static String testLogin(EditText editText_email, EditText editText_password) {
        // The required-field message comes only from these two both-absent checks; past them the
        // method reads both texts and returns null without judging their content.
        if (editText_email == null && editText_password == null) {
            return mResources.getString(R.string.toast_Error_required);
        }
        if (editText_email.getText().toString() == null && editText_password.getText().toString() == null) {
            return mResources.getString(R.string.toast_Error_required);
        }
        String email = editText_email.getText().toString();
        String password = editText_password.getText().toString();
        return null;
    }

    /**
     * An absent field or a trimmed text that is empty, including text of only spaces, gives the
     * required-field message; null means a value is present.
     */
    public String testAccount(EditText editText_email) {
        if (editText_email == null) {
            return mResources.getString(R.string.toast_Error_required);
        }
        String email = editText_email.getText().toString().trim();
        if (email == null) {
            return mResources.getString(R.string.toast_Error_required);
        }
        if (email.length() < 1) {
            return mResources.getString(R.string.toast_Error_required);
        }
        return null;
    }

    public static String notNull(EditText editText_email) {
        if (editText_email == null) {
            return mResources.getString(R.string.toast_Error_required);
        }
        String email = editText_email.getText().toString().trim();
        if (email == null) {
            return mResources.getString(R.string.toast_Error_required);
        }
        if (email.length() < 1) {
            return mResources.getString(R.string.toast_Error_required);
        }
        return null;
    }

    /**
     * Checks only the trimmed length, not PASS_WORD: "  abc1234 " trims to 7 characters and
     * returns the confirm-password hint text, while any 8 or more characters return null.
     */
    public static String testPassword(EditText editText) {
        if (editText == null) {
            return mResources.getString(R.string.toast_Error_required);
        }
        String pass = editText.getText().toString().trim();

        if (pass == null) {
            return mResources.getString(R.string.toast_Error_required);
        }
        if (pass.length() < PASSWORD_LENGTH) {
            return mResources.getString(R.string.layout_hint_confirmpsw);
        }
        return null;
    }

    /**
     * The trimmed text must fully match PHONE_PATTERN; an empty field fails the pattern and yields
     * the phone-number error rather than the required-field message.
     */
    public static String testPhone(EditText editText_phone) {
        if (editText_phone == null) {
            return mResources.getString(R.string.toast_Error_required);
        }
        String phone = editText_phone.getText().toString().trim();
        if (phone == null) {
            return mResources.getString(R.string.toast_Error_required);
        }
        phone = editText_phone.getText().toString().trim();
        Pattern pattern = Pattern.compile(PHONE_PATTERN);
        Matcher match = pattern.matcher(phone);
        if (!match.matches()) {
            return mResources.getString(R.string.error_check_phone_number);
        }
        return null;
    }

    public static boolean testPhone(String phone) {
        phone = phone.trim();
        Pattern pattern = Pattern.compile(PHONE_PATTERN);
        Matcher match = pattern.matcher(phone);
        if (match.matches()) {
            return true;
        }
        return false;
    }

    /**
     * The emptiness test runs on the untrimmed text, so a field of only spaces passes it, trims to
     * "" and then gets the email-format message from the match.
     */
    public static String testEmail(EditText editText_email) {
        if (editText_email == null) {
            return mResources.getString(R.string.toast_Error_required);
        }

        if (TextUtils.isEmpty(editText_email.getText().toString())) {
            return mResources.getString(R.string.toast_Error_required);
        }
        String email = editText_email.getText().toString().trim();
        Matcher m = email_pattern.matcher(email);
        if (!m.matches()) {
            return mResources.getString(R.string.toast_Error_email_format);
        }
        return null;
    }

    /**
     * An absent or blank code returns a fixed literal message instead of a resource string; any
     * other trimmed code must be exactly IDENTIFY_LENGTH (6) characters, so "12345" gets the
     * identify error.
     */
    public static String testCode(EditText edit_code) {
        if (edit_code == null) {
            return "验证码不能为空";
        }
        if (edit_code.getText().toString() == null) {
            return "验证码不能为空";
        }
        String code = edit_code.getText().toString().trim();
        if (code.length() < 1) {
            return "验证码不能为空";
        }

        if (code.length() != IDENTIFY_LENGTH) {
            return mResources.getString(R.string.toast_err_identify);
        }
        return null;
    }

    /**
     * Checks stop at the first failure, whose message is set on that layout and returned: all four
     * layouts present, non-blank last name, non-empty first name, each password fitting PASS_WORD,
     * then equality, with a mismatch shown on re_pass. Only the last name is trimmed, so a
     * password with a trailing space fails the pattern.
     */
    public static String testSignUp(TextInputLayout et_lastname, TextInputLayout et_firstname, TextInputLayout pass, TextInputLayout re_pass) {
        if (et_lastname == null || et_lastname.getEditText() == null) {
            String err = mResources.getString(R.string.toast_Error_required);
            et_lastname.setError(err);
            return err;
        }
        if (et_firstname == null || et_firstname.getEditText() == null) {
            String err = mResources.getString(R.string.toast_Error_required);
            et_firstname.setError(err);
            return err;
        }
        if (pass == null || pass.getEditText() == null) {
            String err = mResources.getString(R.string.toast_Error_required);
            pass.setError(err);
            return err;
        }
        if (re_pass == null || re_pass.getEditText() == null) {
            String err = mResources.getString(R.string.toast_Error_required);
            re_pass.setError(err);
            return err;
        }
        String pass_str = pass.getEditText().getText().toString();
        String re_pass_str = re_pass.getEditText().getText().toString();

        if (et_lastname.getEditText().getText().toString().trim().length() < 1) {
            String err = mResources.getString(R.string.toast_Error_required);
            et_lastname.setError(err);
            return err;
        }

        if (et_firstname.getEditText().getText().toString().length() < 1) {
            String err = mResources.getString(R.string.toast_Error_required);
            et_firstname.setError(err);
            return err;
        }

        if (!Pattern.compile(PASS_WORD).matcher(pass_str).matches()) {
            String err = mResources.getString(R.string.toast_Error_pwdTooHhot);
            pass.setError(err);
            return err;
        }

        if (!Pattern.compile(PASS_WORD).matcher(re_pass_str).matches()) {
            String err = mResources.getString(R.string.toast_Error_pwdTooHhot);
            re_pass.setError(err);
            return err;
        }

        if (!pass_str.equals(re_pass_str)) {
            String err = mResources.getString(R.string.toast_Error_pswnotsame);
            re_pass.setError(err);
            return err;
        }
        return null;
    }

    /**
     * Runs the password half of testSignUp: each password must fit PASS_WORD, then both must be
     * equal, and the first failure is set on its layout and returned.
     */
    public static String checkChangePw(TextInputLayout pass, TextInputLayout re_pass) {
        if (pass == null || pass.getEditText() == null || pass.getEditText().getText() == null) {
            String err = mResources.getString(R.string.toast_Error_required);
            pass.setError(err);
            return err;
        }
        if (re_pass == null || re_pass.getEditText() == null || re_pass.getEditText().getText() == null) {
            String err = mResources.getString(R.string.toast_Error_required);
            re_pass.setError(err);
            return err;
        }

        String pass_str = pass.getEditText().getText().toString();
        String re_pass_str = re_pass.getEditText().getText().toString();
        if (!Pattern.compile(PASS_WORD).matcher(pass_str).matches()) {
            String err = mResources.getString(R.string.toast_Error_pwdTooHhot);
            pass.setError(err);
            return err;
        }

        if (!Pattern.compile(PASS_WORD).matcher(re_pass_str).matches()) {
            String err = mResources.getString(R.string.toast_Error_pwdTooHhot);
            re_pass.setError(err);
            return err;
        }

        if (!pass_str.equals(re_pass_str)) {
            String err = mResources.getString(R.string.toast_Error_pswnotsame);
            re_pass.setError(err);
            return err;
        }
        return null;
    }
}
