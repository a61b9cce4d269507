/*
 * Looks up a generated R.id constant by its field name through reflection, returning 0 when the
 * field cannot be found or read.
 */
package com.dravevel.jingguan.utils;

import com.dravevel.jingguan.R;

public class CommonUtils {

    public static int getIdResourceId(String idName) {
        try {
            return R.id.class.getField(idName).getInt(new R.id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
