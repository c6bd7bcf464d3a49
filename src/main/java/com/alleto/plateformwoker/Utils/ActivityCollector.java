/*
 * Keeps a static list that callers add activities to and remove them from, so FinishAllAcitivity
 * can finish every listed activity at once.
 */
package com.alleto.plateformwoker.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {

    public static List<Activity> activityList = new ArrayList<Activity>();

    public static void AddActivity(Activity ac){

        activityList.add(ac);
    }
    public static void RemoveActivity(Activity ac){

        activityList.remove(ac);
    }

    public static void FinishAllAcitivity(){

        for (Activity ac: activityList)
        {
            // Activities that are already finishing are skipped, so finish is requested at most
            // once per activity here.
            if (!ac.isFinishing())
            {
                ac.finish();
            }
        }
    }
}
