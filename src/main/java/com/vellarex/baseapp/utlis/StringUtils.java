/*
 * String checks for user input: finding any listed special character, in ASCII or full-width form,
 * and masking the middle of an 11-character phone number.
 */
package com.vellarex.baseapp.utlis;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {


    public static boolean hasCrossScriptRisk(String content) {
        boolean flag = false;
        if (content != null) {
            content = content.trim();
            Pattern p = Pattern.compile("!|！|@|◎|#|＃|(\\$)|￥|%|％|(\\^)|……|(\\&)|※|(\\*)|×|(\\()|（|(\\))|）|_|——|(\\+)|＋|(\\|)|§",
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(content);
            // The loop breaks on the first match, so it acts as a single find() that reports
            // whether any listed character occurs anywhere.
            while (matcher.find()) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    public static String hiddenPhone(String str) {
        if (TextUtils.isEmpty(str)) {
            return "*";
        } else if (str.length() == 11) {
            // For example, "13812345678" gives "138****5678". Any other length, null or empty
            // gives "*".
            return str.substring(0, 3) + "****" + str.substring(7, str.length());
        } else {
            return "*";
        }

    }
}
