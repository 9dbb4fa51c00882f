/*
 * Keeps one shared, lazily created copy of the parsed article list as two lists built from the
 * same response: card objects with the article fields, and rhythm objects carrying each article's
 * month and day. setResponseJSONObjectAndParse empties both lists through release, walks the
 * "datalist" array under "data", appends one card and one rhythm entry per element, then calls the
 * registered ArticleChangedCallback. The two position fields and the fromCard flag are plain state
 * that callers set and read. The raw response stored by setResponseJSONObject is separate; parsing
 * neither reads nor writes it.
 */
package com.hs.yjseller.holders;

import com.hs.yjseller.entities.CollegeCardObject;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.view.wanghuan.viewpager.RhythmObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollegeHolder {

    /**
     * Created on the first getHolder call; setHolder can swap it for another instance or null, and
     * the next getHolder then builds a fresh one.
     */
    private static CollegeHolder holder;

    private  JSONObject responseJSONObject;

    public  boolean isFromCard() {
        return fromCard;
    }

    public  void setFromCard(boolean fromCard) {
        this.fromCard = fromCard;
    }

    /**
     * Starts as true on every new instance.
     */
    private  boolean fromCard = true;

    public int getCard_position() {
        return card_position;
    }

    public void setCard_position(int card_position) {
        this.card_position = card_position;
    }

    public int getList_position() {
        return list_position;
    }

    public void setList_position(int list_position) {
        this.list_position = list_position;
    }

    private int list_position;
    private int card_position;

    /**
     * Creates the instance only on the first call; each later call returns that same object until
     * setHolder replaces it.
     */
    public static CollegeHolder getHolder() {
        if (holder == null) {
            holder = new CollegeHolder();
        }
        return holder;
    }

    public JSONObject getResponseJSONObject() {
        return responseJSONObject;
    }

    public void setResponseJSONObject(JSONObject responseJSONObject) {
        this.responseJSONObject = responseJSONObject;
    }

    public List<CollegeCardObject> getCardObjects() {
        return cardObjects;
    }

    public void setCardObjects(List<CollegeCardObject> cardObjects) {
        this.cardObjects = cardObjects;
    }

    public List<RhythmObject> getRhythmObjects() {
        return rhythmObjects;
    }

    public void setRhythmObjects(List<RhythmObject> rhythmObjects) {
        this.rhythmObjects = rhythmObjects;
    }

    private List<CollegeCardObject> cardObjects;
    private List<RhythmObject> rhythmObjects;

    /**
     * Calling release here makes both lists empty ArrayLists before any parse, so the getters
     * return empty lists rather than null.
     */
    private CollegeHolder() {
        release();
    }

    public static void setHolder(CollegeHolder holder) {
        CollegeHolder.holder = holder;
    }

    /**
     * The card for an element is added before "c_time" is read, so if that key is missing the
     * JSONException stops the loop with the card list one entry longer than the rhythm list.
     * Elements parsed before the failure stay in the lists.
     */
    public void setResponseJSONObjectAndParse(JSONObject responseJSONObject) {
        release();

        JSONObject data_jsonObject;

        try {
            data_jsonObject = responseJSONObject.getJSONObject("data");

            JSONArray datalist_jsonArray = data_jsonObject.getJSONArray("datalist");
            // An empty array leaves both lists empty, but the callback below still fires.
            if (datalist_jsonArray.length() > 0) {
                for (int i = 0; i < datalist_jsonArray.length(); i++) {
                    JSONObject jsonObject = datalist_jsonArray.getJSONObject(i);

                    CollegeCardObject cardObject = new CollegeCardObject();

                    // The id arrives as a JSON string and is converted with Integer.parseInt; a
                    // non-numeric id throws NumberFormatException, which is not caught here, so
                    // the callback is skipped.
                    cardObject.setId(Integer.parseInt(jsonObject.getString("id")));
                    cardObject.setAuthor(jsonObject.getString("article_author"));
                    cardObject.setContent(jsonObject.getString("article_discription"));
                    cardObject.setReadcount(jsonObject.getString("article_visit"));
                    cardObject.setImageUrl(jsonObject.getString("article_logo"));
                    cardObject.setTitle(jsonObject.getString("article_tilte"));
                    cardObject.setDetail_url(jsonObject.getString("detail_url"));
                    cardObjects.add(cardObject);

                    // The timestamp is set after the card is already in the list; the list holds
                    // the same object, so it still sees the value.
                    long time_stamp = jsonObject.getLong("c_time");
                    cardObject.setTimestamp(time_stamp);

                    L.d("time stamp :" + time_stamp);
                    L.d("getMonth :" + DateParser.getMonth(time_stamp));
                    L.d("getDay :" + DateParser.getDay(time_stamp));
                    RhythmObject rhythmObject = new RhythmObject();
                    rhythmObject.setId(Integer.parseInt(jsonObject.getString("id")));
                    // DateParser returns month and day as strings; they are parsed back to ints
                    // just for the isToday check.
                    rhythmObject.setMonth(DateParser.getMonth(time_stamp));
                    rhythmObject.setDay(DateParser.getDay(time_stamp));
                    if (DateParser.isToday(Integer.parseInt(rhythmObject.getMonth()),
                            Integer.parseInt(rhythmObject.getDay()))) {
                        rhythmObject.setToday(true);
                    }
                    // Only the element at index 0 gets the first-item flag.
                    if (i == 0) {
                        rhythmObject.setFrist(true);
                    }
                    rhythmObjects.add(rhythmObject);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after both a full parse and a JSONException, so listeners are told even when the
        // lists were only partly filled or left empty.
        if (changedCallback != null) {
            changedCallback.onChanged();
        }

    }

    /**
     * Existing lists are cleared rather than replaced, so a list reference obtained earlier from a
     * getter sees the emptied contents. A null list, for example after setCardObjects(null), is
     * recreated as a new ArrayList.
     */
    public void release() {
        if (cardObjects != null) {
            if (cardObjects.size() > 0) {
                cardObjects.clear();
            }

        } else {
            cardObjects = new ArrayList<CollegeCardObject>();
        }

        if (rhythmObjects != null) {
            if (rhythmObjects.size() > 0) {
                rhythmObjects.clear();
            }

        } else {
            rhythmObjects = new ArrayList<RhythmObject>();
        }
    }

    public interface ArticleChangedCallback {
        public void onChanged();
    }

    /**
     * Public, so it can be set directly as well as through the setter; null means no notification
     * is sent after parsing.
     */
    public ArticleChangedCallback changedCallback;

    public ArticleChangedCallback getChangedCallback() {
        return changedCallback;
    }

    public void setChangedCallback(ArticleChangedCallback changedCallback) {
        this.changedCallback = changedCallback;
    }

}
