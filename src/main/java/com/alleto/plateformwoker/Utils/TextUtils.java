/*
 * String helpers that compute an age and treat empty text as null.
 */
package com.alleto.plateformwoker.Utils;

import java.util.Calendar;

public class TextUtils {


    public static int  getAge(String born) {
        int  age = -1;
        if(  born == null ||  born.length() == 0   ) {
            return -1;
        }

        // born needs at least ten characters, with a four-digit year at positions 6–9. The age is
        // the current year minus that year, with month and day ignored.
        String yearStr = born.substring(6, 10);
        int year = Integer.parseInt(yearStr);

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        age = currentYear - year;

        return age;
    }

    public static boolean isNull(String string) {
        if(string == null || "".equals(string) || "null".equalsIgnoreCase(string)) {
            return true;
        }
        return false;
    }
}
