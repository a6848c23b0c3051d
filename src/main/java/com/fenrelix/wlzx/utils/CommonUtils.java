package com.fenrelix.wlzx.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

public class CommonUtils {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Drops trailing zeros after the point, and the point when nothing is left: "2.0" gives "2",
     * "2.50" gives "2.5"; text without a point is returned as it is.
     */
    public static String trimPointAndZero(String number) {
        if (number != null && number.indexOf('.') >= 0) {
            number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return number;
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Tomorrow at this time of day.
     */
    public static Date getNextDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }
}
