/*
 * Maps a numeric local web-view type to a row holding a string resource id and a local HTML file
 * name. getLocalHtmlData uses the number directly as an index into strRes, so the row order in
 * strRes must match the enum values. Only 1 through 7, which lie strictly between TYPE_NONE and
 * TYPE_MAX, return a row; any other number returns null. The nested enum supplies those bounds and
 * turns a stored number back into a constant.
 */
package com.wellatra.indiana.webview.Model.BaseModel;

import com.wellatra.indiana.library.R;

import java.io.Serializable;

public class LocalWebViewData implements Serializable {

    /**
     * Example: type 3 returns strRes[3], the register resource with "register_policy.html", while
     * type 0, 8 or -1 returns null. The returned array is the table row itself, so writing into it
     * changes later lookups.
     */
    public static Object[] getLocalHtmlData(int type) {
        Object[] obj = null;
        if (type > LocalWebViewType.TYPE_NONE.value && type < LocalWebViewType.TYPE_MAX.value) {
            obj = strRes[type];
        }
        return obj;
    }

    /**
     * Row 0 is a placeholder that getLocalHtmlData never returns, since index 0 fails the lower
     * bound.
     */
    private static Object[][] strRes = {
            {0, null},
            {R.string.local_html_clause, "clause.html"},
            {R.string.local_html_guarantee, "dbjytk.html"},
            {R.string.local_html_register, "register_policy.html"},
            {R.string.local_html_secret, "secret_policy.html"},
            {R.string.local_html_service, "movehome.htm"},
            {R.string.local_html_pay_service, "payprotocol.htm"},
            {R.string.jbh_agreement,"jbh_agreement.htm"}
    };

    public enum LocalWebViewType {
        TYPE_NONE(0), // 0
        TYPE_CLAUSE(1), // 服务条款 clause.html
        TYPE_GUARANTEE(2), // dbjytk.html
        TYPE_REGISTER(3), // 注册协议 register_policy.html
        TYPE_SECRET(4), // 隐私政策 secret_policy.html
        TYPE_SERVICE(5), // movehome.htm
        TYPE_PAY_SERVICE(6), // payprotocol.htm
        TYPE_JBH_AGREEMENT(7), // jbh_agreement.htm
        /**
         * Value 8, one past the last real type, serves as the exclusive upper bound when indexing
         * strRes.
         */
        TYPE_MAX(TYPE_JBH_AGREEMENT.value + 1),; // max

        public int value = 0;

        private LocalWebViewType(int value) {
            this.value = value;
        }

        /**
         * Overloads the generated valueOf(String) to look up by number; any unmatched value,
         * including TYPE_MAX's own 8 and negatives, yields TYPE_NONE.
         */
        public static LocalWebViewType valueOf(int value) {
            LocalWebViewType type = LocalWebViewType.TYPE_NONE;
            switch (value) {
                case 0:
                    type = LocalWebViewType.TYPE_NONE;
                    break;
                case 1:
                    type = LocalWebViewType.TYPE_CLAUSE;
                    break;
                case 2:
                    type = LocalWebViewType.TYPE_GUARANTEE;
                    break;
                case 3:
                    type = LocalWebViewType.TYPE_REGISTER;
                    break;
                case 4:
                    type = LocalWebViewType.TYPE_SECRET;
                    break;
                case 5:
                    type = LocalWebViewType.TYPE_SERVICE;
                    break;
                case 6:
                    type = LocalWebViewType.TYPE_PAY_SERVICE;
                    break;
                case 7:
                    type = LocalWebViewType.TYPE_JBH_AGREEMENT;
                    break;
            }
            return type;
        }
    }
}
