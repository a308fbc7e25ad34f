/*
 * Static helpers for email validation, one shared progress dialog, saving a bitmap as JPEG under
 * the public Pictures folder, converting times between UTC and the device zone, and switching the
 * app language. Both show methods and hideProgress share mProgress, so at most one dialog exists
 * through it until hideProgress releases it.
 */
package com.torrilia.moscowsvoairportguide.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;

import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonMethods {

    /**
     * Shared dialog; it stays bound to the context it was first built with until hideProgress or a
     * failure sets it back to null.
     */
    private static ProgressDialog mProgress;
    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false before the pattern is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static void showProgress(final Context mContext) {
        try {
            if (mProgress == null) {
                mProgress = new ProgressDialog(mContext, R.style.NewDialog);
                mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mProgress.show();
            mProgress.setContentView(R.layout.dialog_progress);
            // setCancelable(false) means back presses do not close the dialog; only hideProgress
            // does.
            mProgress.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the field is cleared so the next call builds a fresh dialog.
            mProgress = null;
        }
    }

    public static void showBlueProgress(final Context mContext) {
        try {
            if (mProgress == null) {
                mProgress = new ProgressDialog(mContext, R.style.NewDialog);
                mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mProgress.show();
            // Same flow as showProgress, differing only in the layout; whichever show method ran
            // last decides the layout of the shared dialog.
            mProgress.setContentView(R.layout.dialog_progress_blue);
            mProgress.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
            mProgress = null;
        }
    }

    public static void hideProgress() {
        try {
            if (mProgress != null) {
                mProgress.hide();
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgress = null;
        }
    }

    public static String saveImageToExternalStorage(Bitmap bitmap) {
        // The millisecond timestamp keeps names distinct between calls, e.g. a value of 123 gives
        // image123.jpg.
        String fileName = "image" + System.currentTimeMillis() + ".jpg";
        String filePath=null;
        try {

            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), App.getInstance().getString(R.string.app_name));


            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            // Create a media file name
            File mediaFile = new File(mediaStorageDir,fileName);
            FileOutputStream out = new FileOutputStream(mediaFile);
            try {
                // JPEG at quality 60; the finally block closes the stream even if compression or
                // flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                out.flush();
            } finally {
                out.close();
            }
            // The path is set only after a successful write, so any exception leaves the method
            // returning null.
            filePath=mediaFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }


    public static String utcLongToNormal(long timestampDate, String timestampFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestampDate);
        calendar.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat(timestampFormat, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getDefault());

        return formatter.format(calendar.getTime());
    }

    public static String localToUtcTimestampConverter(String mDate) throws ParseException {
        // A fixed 11:00 am is appended so a dd-MM-yyyy date parses as that time of day in the
        // device zone; any other input format throws ParseException.
        mDate = mDate + " 11:00 am";
        Date parsedDate = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).parse(mDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsedDate);
        calendar.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formatting and parsing with the same UTC formatter returns the same instant, so the
        // result is the epoch milliseconds of 11:00 local time, e.g. 08:00 UTC in a UTC+3 zone.
        Date date = simpleDateFormat.parse(simpleDateFormat.format(calendar.getTime()));
        return String.valueOf(date.getTime());
    }

    public static String utcToLocalTimestampConverter(String mDate, String timestampFormat) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timestampFormat, Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The input is read as UTC and reformatted in the device zone, then uppercased; e.g. with
        // pattern hh:mm a, 10:00 AM in UTC becomes 01:00 PM in a UTC+3 zone.
        Date parsed = simpleDateFormat.parse(mDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        SimpleDateFormat localFormat = new SimpleDateFormat(timestampFormat, Locale.ENGLISH);
        localFormat.setTimeZone(TimeZone.getTimeZone(Calendar.getInstance().getTimeZone().getID()));
        return localFormat.format(calendar.getTime()).toUpperCase();
    }

    public static void changeLanguage(String languageCode) {
        Locale myLocale = new Locale(languageCode);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        // Only the locale is set in a fresh Configuration, which is then applied to the
        // application's base context resources, so strings resolved afterwards use the new
        // language.
        config.locale = myLocale;
        App.getInstance().getBaseContext().getResources().updateConfiguration(config,
                App.getInstance().getBaseContext().getResources().getDisplayMetrics());

    }
}
