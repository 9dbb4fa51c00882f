/*
 * Converts chat text between its stored form and its displayed form. Emoticon codes are looked up
 * in an ordered table that maps each code to a drawable name, and each match becomes an image
 * span. A mention is stored as a JSON object inside brackets. getAtObj builds that markup, and
 * AtSpan draws it as a colored "@name " while the text still holds the markup. replaceAtTxt
 * instead rewrites the markup to plain text. getTextReplaceAt runs that rewrite before adding
 * emoticon spans, and isAtByImucId scans the same markup to test whether a given user, or
 * everyone, is mentioned.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天文字中的表情和@:
 * 表情以文字代码(如 [:D])保存, 显示时换成同名的 drawable(ee_1 ~ ee_35);
 * @某人以 [@{"imucUid":"..","nickName":".."}] 保存, 显示为 "@昵称 ", imucUid 为 -all_at 时表示@所有人
 */
public class SmileUtils {

    public static final String ee_1 = "[):]";
    public static final String ee_2 = "[:D]";
    public static final String ee_3 = "[;)]";
    public static final String ee_4 = "[:-o]";
    public static final String ee_5 = "[:p]";
    public static final String ee_6 = "[(H)]";
    public static final String ee_7 = "[:@]";
    public static final String ee_8 = "[:s]";
    public static final String ee_9 = "[:$]";
    public static final String ee_10 = "[:(]";
    public static final String ee_11 = "[:'(]";
    public static final String ee_12 = "[:|]";
    public static final String ee_13 = "[(a)]";
    public static final String ee_14 = "[8o|]";
    public static final String ee_15 = "[8-|]";
    public static final String ee_16 = "[+o(]";
    public static final String ee_17 = "[<o)]";
    public static final String ee_18 = "[|-)]";
    public static final String ee_19 = "[*-)]";
    public static final String ee_20 = "[:-#]";
    public static final String ee_21 = "[:-*]";
    public static final String ee_22 = "[^o)]";
    public static final String ee_23 = "[8-)]";
    public static final String ee_24 = "[(|)]";
    public static final String ee_25 = "[(u)]";
    public static final String ee_26 = "[(S)]";
    public static final String ee_27 = "[(*)]";
    public static final String ee_28 = "[(#)]";
    public static final String ee_29 = "[(R)]";
    public static final String ee_30 = "[({)]";
    public static final String ee_31 = "[(})]";
    public static final String ee_32 = "[(k)]";
    public static final String ee_33 = "[(F)]";
    public static final String ee_34 = "[(W)]";
    public static final String ee_35 = "[(D)]";

    public static final String AT_ALL_IMUC_UID = "-all_at";
    public static final String AT_ALL_NAME = "所有人";

    private static final String KEY_IMUC_UID = "imucUid";
    private static final String KEY_NICK_NAME = "nickName";
    private static final String AT_PREFIX = "[@";
    private static final String AT_SUFFIX = "]";
    /**
     * The lazy .*? ends each match at the first "}" that is followed by "]", so two mentions in
     * one text give two separate matches.
     */
    private static final Pattern AT_PATTERN = Pattern.compile("\\[@(\\{.*?\\})\\]");
    private static final int AT_COLOR = 0xFF3D8AF7;

    /**
     * Indexes line up with the codes array in the static block: the code at position i maps to the
     * drawable name at position i.
     */
    private static final String[] SMILE_FIELD_NAMES = {"ee_1", "ee_2", "ee_3", "ee_4", "ee_5", "ee_6", "ee_7", "ee_8", "ee_9", "ee_10", "ee_11", "ee_12", "ee_13", "ee_14", "ee_15", "ee_16", "ee_17", "ee_18", "ee_19", "ee_20", "ee_21", "ee_22", "ee_23", "ee_24", "ee_25", "ee_26", "ee_27", "ee_28", "ee_29", "ee_30", "ee_31", "ee_32", "ee_33", "ee_34", "ee_35"};
    /**
     * LinkedHashMap keeps the ee_1 to ee_35 order, and addSmiles applies the codes in that order.
     */
    private static final Map<String, String> SMILES = new LinkedHashMap<String, String>();

    static {
        String[] codes = {ee_1, ee_2, ee_3, ee_4, ee_5, ee_6, ee_7, ee_8, ee_9, ee_10, ee_11, ee_12, ee_13, ee_14, ee_15, ee_16, ee_17, ee_18, ee_19, ee_20, ee_21, ee_22, ee_23, ee_24, ee_25, ee_26, ee_27, ee_28, ee_29, ee_30, ee_31, ee_32, ee_33, ee_34, ee_35};
        for (int i = 0; i < codes.length; i++) {
            SMILES.put(codes[i], SMILE_FIELD_NAMES[i]);
        }
    }

    /**
     * 把文字中的表情代码换成表情图片
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A Spannable argument is changed in place and returned. Any other text is wrapped in a
        // new SpannableString, with null treated as an empty string.
        Spannable spannable = text instanceof Spannable ? (Spannable) text
                : new SpannableString(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    private static void addSmiles(Context context, Spannable spannable) {
        String str = spannable.toString();
        for (Map.Entry<String, String> entry : SMILES.entrySet()) {
            String code = entry.getKey();
            // Drawables are resolved by name in the app package, and a code whose drawable is
            // absent (id 0) is left as text.
            int resId = context.getResources().getIdentifier(entry.getValue(), "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            // Offsets come from the plain string, which has the same indexes as the spannable.
            int index = str.indexOf(code);
            while (index >= 0) {
                int end = index + code.length();
                // A range already covered by an image or mention span is skipped. Codes earlier in
                // the table therefore win where codes overlap, and codes inside mention markup are
                // not drawn.
                if (spannable.getSpans(index, end, ImageSpan.class).length == 0
                        && spannable.getSpans(index, end, AtSpan.class).length == 0) {
                    Drawable drawable = context.getResources().getDrawable(resId);
                    // Each emoticon is scaled to a 20 dp square and aligned to the bottom of the
                    // text.
                    int size = DensityUtil.dp2px(context, 20);
                    drawable.setBounds(0, 0, size, size);
                    spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), index, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Searching on from end, not from index + 1, means overlapping repeats of a code
                // are not matched twice.
                index = str.indexOf(code, end);
            }
        }
    }

    /**
     * 生成@某人的文字, 如 "@张三 "
     */
    public static String generateAtText(String nickName) {
        // A null name gives "@ ".
        return "@" + (nickName == null ? "" : nickName) + " ";
    }

    /**
     * 由群成员(或含 imucUid、nickName 的 JSON)生成@的内容, 保存的是标记, 显示为 "@昵称 "; 无 imucUid 时返回 null
     */
    public static Spannable getAtObj(Object dataJson) {
        if (dataJson == null) {
            return null;
        }
        JsonObject source;
        try {
            if (dataJson instanceof String) {
                // A string is parsed as JSON. Any other object is serialized through Gson, so its
                // fields named imucUid and nickName supply the values.
                JsonElement element = new JsonParser().parse((String) dataJson);
                source = element.isJsonObject() ? element.getAsJsonObject() : null;
            } else {
                JsonElement element = new Gson().toJsonTree(dataJson);
                source = element.isJsonObject() ? element.getAsJsonObject() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // getString accepts a null source, so input that is not a JSON object ends here with null.
        String imucUid = getString(source, KEY_IMUC_UID);
        if (Util.isEmpty(imucUid)) {
            return null;
        }
        JsonObject at = new JsonObject();
        at.addProperty(KEY_IMUC_UID, imucUid);
        // A missing nickname is stored as an empty string, so the markup always has both keys.
        at.addProperty(KEY_NICK_NAME, isEmptyString(getString(source, KEY_NICK_NAME)));
        // Example: uid u1 and nickname Ann give [@{"imucUid":"u1","nickName":"Ann"}], and the
        // whole of it is spanned by an AtSpan that draws "@Ann ".
        String markup = AT_PREFIX + at.toString() + AT_SUFFIX;
        SpannableString spannable = new SpannableString(markup);
        spannable.setSpan(new AtSpan(getAtDisplayText(imucUid, getString(at, KEY_NICK_NAME))), 0, markup.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 把@标记显示为 "@昵称 "(文字内容不变)
     */
    public static Spannable getAtTextSpan(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // The matcher reads the spannable as a CharSequence, and matches whose JSON does not parse
        // stay as raw markup.
        Matcher matcher = AT_PATTERN.matcher(spannable);
        while (matcher.find()) {
            JsonObject at = parseAt(matcher.group(1));
            if (at != null) {
                spannable.setSpan(new AtSpan(getAtDisplayText(getString(at, KEY_IMUC_UID), getString(at, KEY_NICK_NAME))),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 把@标记换成 "@昵称 " 的纯文字
     */
    public static String replaceAtTxt(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = AT_PATTERN.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            JsonObject at = parseAt(matcher.group(1));
            // Markup whose JSON does not parse is kept as it is.
            String replacement = at == null ? matcher.group()
                    : getAtDisplayText(getString(at, KEY_IMUC_UID), getString(at, KEY_NICK_NAME));
            // quoteReplacement stops a "$" or "\" in a nickname from being read as a group
            // reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 文字中的@是否包括 imucUid(或@所有人)
     */
    public static boolean isAtByImucId(String text, String imucUid) {
        if (Util.isEmpty(text)) {
            return false;
        }
        Matcher matcher = AT_PATTERN.matcher(text);
        while (matcher.find()) {
            JsonObject at = parseAt(matcher.group(1));
            if (at != null) {
                String uid = getString(at, KEY_IMUC_UID);
                // The everyone marker matches any user, even an empty imucUid. Otherwise an empty
                // imucUid never matches.
                if (AT_ALL_IMUC_UID.equals(uid) || (!Util.isEmpty(imucUid) && imucUid.equals(uid))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @标记换成文字后再换表情
     */
    public static Spannable getTextReplaceAt(Context context, String text) {
        // Mentions become plain "@name " first, so the emoticon pass works on the rewritten text.
        return getSmiledText(context, replaceAtTxt(text));
    }

    private static String getAtDisplayText(String imucUid, String nickName) {
        if (AT_ALL_IMUC_UID.equals(imucUid)) {
            return generateAtText(AT_ALL_NAME);
        }
        return generateAtText(nickName);
    }

    private static JsonObject parseAt(String json) {
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String getString(JsonObject object, String key) {
        // Returns null for a missing or JSON-null key, and also for values that getAsString
        // rejects, such as nested objects.
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        try {
            return object.get(key).getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String isEmptyString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 把一段标记画成 "@昵称 "
     */
    private static class AtSpan extends ReplacementSpan {

        private final String displayText;

        AtSpan(String displayText) {
            this.displayText = displayText;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Copies the paint's font metrics so the line height matches the normal text.
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            // The span's width is that of the display text, not the hidden markup, rounded up.
            return (int) Math.ceil(paint.measureText(displayText));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            // The paint is shared with the surrounding text, so its color is restored after
            // drawing.
            int oldColor = paint.getColor();
            paint.setColor(AT_COLOR);
            canvas.drawText(displayText, x, y, paint);
            paint.setColor(oldColor);
        }
    }
}
