/*
 * Maps numeric codes to pages bundled with the app. A caller turns an int into a LocalWebViewType
 * with valueOf, or passes the int straight to getLocalHtmlData. That method returns a pair from
 * strRes: a string resource id for the display name and the page file name. The position of each
 * row in strRes must equal the value of its enum constant.
 */
package com.hs.yjseller.webview.Model.BaseModel;

import com.hs.yjseller.R;

import java.io.Serializable;

public class LocalWebViewData implements Serializable {
    public enum LocalWebViewType {      //本地存放页面
        TYPE_NONE(0),
        TYPE_CLAUSE(1),//    条款
        TYPE_GUARANTEE(2), //    担保交易
        TYPE_REGISTER(3), //    注册条款
        TYPE_SECRET(4),   // 隐私条款
        TYPE_SERVICE(5),
        TYPE_PAY_SERVICE(6),
        TYPE_JBH_AGREEMENT(7),
        /**
         * TYPE_MAX is one past the last real value, so it is 8. getLocalHtmlData uses it as the
         * exclusive upper bound. A new type must go before TYPE_MAX and needs a matching row in
         * strRes.
         */
        TYPE_MAX(TYPE_JBH_AGREEMENT.value+1);
        public int value = 0;

        private LocalWebViewType(int value) {
            this.value = value;
        }

        /**
         * Any value outside 0..7 falls to default and returns TYPE_NONE. For example, valueOf(9)
         * gives TYPE_NONE and does not throw.
         */
        public static LocalWebViewType valueOf(int value) {  //    手写的从int到enum的转换函数
            LocalWebViewType type = TYPE_NONE;
            switch (value) {
                case 0:
                    type = TYPE_NONE;
                    break;
                case 1:
                    type = TYPE_CLAUSE;
                    break;
                case 2:
                    type = TYPE_GUARANTEE;
                    break;
                case 3:
                    type = TYPE_REGISTER;
                    break;
                case 4:
                    type = TYPE_SECRET;
                    break;
                case 5:
                    type = TYPE_SERVICE;
                    break;
                case 6:
                    type = TYPE_PAY_SERVICE;
                    break;
                case 7:
                    type = TYPE_JBH_AGREEMENT;
                    break;
                default:
                    break;
            }
            return type;
        }
    }

    /**
     * Row index equals the enum value. Row 0 is only a placeholder for TYPE_NONE, and
     * getLocalHtmlData never returns it.
     */
    private static Object[][] strRes = new Object[][] { //本地页面index:显示名字:页面名称
            {0, null},
            {R.string.local_html_clause,            "clause.html"},
            {R.string.local_html_guarantee,         "dbjytk.html"},
            {R.string.local_html_register,          "register_policy.html"},
            {R.string.local_html_secret,            "secret_policy.html"},
            {R.string.local_html_service,           "movehome.htm"},
            {R.string.local_html_pay_service,       "payprotocol.htm"},
            {R.string.jbh_agreement,                "jbh_agreement.htm"}
    };

    public static Object[] getLocalHtmlData(int type) {
        Object[] obj = null;
        // Both bounds are exclusive. Types 0, 8 and anything above return null. Type 3 returns the
        // register_policy.html row.
        if (type > LocalWebViewType.TYPE_NONE.value && type < LocalWebViewType.TYPE_MAX.value ) {
            obj = strRes[type];
        }
        return obj;
    }
}
