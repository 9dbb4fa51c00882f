/*
 * Abstract list adapter for a search page. It keeps the current keyword and the result list and
 * inflates one shared row layout. Subclasses fill each row through setItemViewData and handle taps
 * through doClickAction. refresh replaces the data, calls the initTitleMap hook and notifies the
 * list. Helpers build HTML strings that color keyword matches and member counts. One cached
 * DisplayImageOptions is shared by every getDisplayImageOptions overload.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.GroupIconView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessageSearchMoreBaseAdapter<T> extends BaseAdapter {

    private DisplayImageOptions displayImageOptions;

    protected List<T> dataList;

    protected Activity context;
    protected LayoutInflater inflater;

    /**
     * Keyword from the last refresh, available to subclasses for highlighting.
     */
    protected String similarTxt;

    /**
     * Filled by subclasses in initTitleMap; it stays empty here.
     */
    protected Map<String, String> titleMap = new HashMap<String, String>();

    private ViewHolder holder;
    private int position;

    public MessageSearchMoreBaseAdapter(Activity context) {
        super();
        this.context = context;
        init();
    }

    private void init(){
        dataList = new ArrayList<T>();
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * The entries are copied into the adapter's own list, so the caller can reuse its list; null
     * or empty input leaves the adapter empty. initTitleMap runs after the data is in place and
     * before the notify.
     */
    public void refresh(String similarTxt, List<T> dataList) {
        this.similarTxt = similarTxt;
        this.dataList.clear();
        if (dataList != null && dataList.size() != 0) {
            this.dataList.addAll(dataList);
        }
        initTitleMap();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        SearchItemClick click;
        if (convertView == null) {
            holder = new ViewHolder();
            click = new SearchItemClick();
            convertView = inflater.inflate(R.layout.adapter_search_message_item_child, null);
            holder.type = (TextView) convertView.findViewById(R.id.adapter_search_message_item_child_type);
            holder.title = (TextView) convertView.findViewById(R.id.adapter_search_message_item_child_title);
            holder.tip = (ImageView) convertView.findViewById(R.id.adapter_search_message_item_child_tip);
            holder.content = (TextView) convertView.findViewById(R.id.adapter_search_message_item_child_content);
            holder.img = (GroupIconView) convertView.findViewById(R.id.adapter_search_message_item_child_img);
            convertView.setTag(holder);
            // Each row view gets its own click listener. It is also stored under the image view's
            // id as a tag key, since View.setTag(int, Object) needs a resource id as its key.
            convertView.setOnClickListener(click);
            convertView.setTag(holder.img.getId(), click);
        } else {
            holder = (ViewHolder) convertView.getTag();
            click = (SearchItemClick) convertView.getTag(holder.img.getId());
        }
        // The recycled listener is pointed at the current position on every bind, so a tap reports
        // the row now shown.
        click.setPosition(position);
        setItemViewData(holder,position);
        return convertView;
    }

    protected abstract void setItemViewData(ViewHolder holder, int position);
    protected abstract void doClickAction(int position);

    protected void initTitleMap(){

    }

    /**
     * Example: count 5 gives " <font color='#666666'>(5)</font>", with a leading space for
     * appending after a name.
     */
    protected String addChatGroupMemberNumHtml(int count){
        StringBuffer sb = new StringBuffer();
        sb.append(" <font color='#666666'>(");
        sb.append(count);
        sb.append(")</font>");
        return sb.toString();
    }

    /**
     * Here content is the keyword and each msgList entry is the text searched. Entries are tried
     * in order and null or empty ones skipped. The first entry whose highlighted form differs from
     * itself, meaning it holds a match, is returned, prefixed with the titleList entry at the same
     * index when one exists. With no match, defaultStr comes back. Example: msgList ["hi","Tea"],
     * content "te" gives "<font color='#F95538'>Te</font>a".
     */
    protected String changeColorNoSizeBatch(CharSequence content,
                                            String defaultStr,
                                            List<String> msgList,
                                            List<String> titleList){
        int j;
        String retStr = null;
        for(j = 0; j<msgList.size(); j++){
            CharSequence msg = msgList.get(j);
            if(msg==null||msg.length()==0){
                continue;
            }
            retStr = changeColorNoSize(msg, content);
            if (!msg.equals(retStr)) {
                if(titleList != null && titleList.size() > j){
                    retStr = titleList.get(j) + retStr;
                }
                return retStr;
            }
        }
        return defaultStr;
    }

    /**
     * Marks every non-overlapping, case-insensitive match of keyword in text, keeping text's own
     * letter case inside the font tags. Empty text gives "" and an empty keyword returns text
     * unchanged. Example: text "Abcab", keyword "ab" match at 0 and 3, giving "<font
     * color='#F95538'>Ab</font>c<font color='#F95538'>ab</font>".
     */
    protected String changeColorNoSize(CharSequence text, CharSequence keyword) {
        if (Util.isEmpty(text)) {
            return "";
        } else if (Util.isEmpty(keyword)) {
            return text.toString();
        }

        int length = keyword.length();
        StringBuffer sb = new StringBuffer();
        int start = 0;
        String tempText = text.toString().toLowerCase();
        String tempKeyword = keyword.toString().toLowerCase();
        // The search restarts just past each match, so overlapping hits count once: "aa" in "aaa"
        // is marked only at 0.
        for (int index = tempText.indexOf(tempKeyword, start); index != -1; index = tempText.indexOf(tempKeyword,
                start)) {

            if (index > start) {
                sb.append(text.toString().substring(start, index));
            }
            sb.append("<font color='#F95538'>");
            sb.append(text.toString().substring(index, index + length));
            sb.append("</font>");
            start = index + length;
        }
        // Appends whatever text follows the last match.
        if (start < text.length()) {
            sb.append(text.subSequence(start, text.length()));
        }
        return sb.toString();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        T result = null;

        // Out-of-range positions return null instead of throwing.
        if((position >= 0) && (position < dataList.size())){
            result = dataList.get(position);
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public TextView type;
        public TextView title;
        public ImageView tip;
        public TextView content;
        public GroupIconView img;
    }

    public List<T> getDataList() {
        return dataList;
    }


    /**
     * Every overload uses the displayImageOptions field. This pair rebuilds only when the cached
     * options lack a preprocessor. Once one is built, its width, height and radius stay in use and
     * later arguments are ignored until a variant without a preprocessor replaces it.
     */
    protected DisplayImageOptions getDisplayImageOptions(int targetWidth, int targetHeight){
        if(displayImageOptions == null || displayImageOptions.getPreProcessor() == null){
            displayImageOptions = getBaseDisplayImageOptions().preProcessor(new BitmapPreProcessor(targetWidth, targetHeight)).build();
        }
        return displayImageOptions;
    }

    protected DisplayImageOptions getDisplayImageOptions(int targetWidth, int targetHeight, int radius){
        if(displayImageOptions == null || displayImageOptions.getPreProcessor() == null){
            displayImageOptions = getBaseDisplayImageOptions().preProcessor(new BitmapPreProcessor(targetWidth, targetHeight, radius)).build();
        }
        return displayImageOptions;
    }

    /**
     * Rebuilds only when nothing is cached or the cached options carry a preprocessor; otherwise
     * the cached options come back whatever resourceId is passed. A resourceId of 0 or less keeps
     * the base placeholder.
     */
    protected DisplayImageOptions getDisplayImageOptions(int resourceId){
        if (displayImageOptions == null || displayImageOptions.getPreProcessor() != null) {
            if(resourceId > 0){
                displayImageOptions = getBaseDisplayImageOptions().showImageOnLoading(resourceId).showImageForEmptyUri(resourceId).build();
            }else{
                displayImageOptions = getBaseDisplayImageOptions().build();
            }
        }
        return displayImageOptions;
    }

    protected DisplayImageOptions getDisplayImageOptions(){
        if (displayImageOptions == null || displayImageOptions.getPreProcessor() != null) {
            displayImageOptions = getBaseDisplayImageOptions().build();
        }
        return displayImageOptions;
    }

    protected DisplayImageOptions.Builder getBaseDisplayImageOptions(){
        // Fades in over 200 ms for images from network and disk but not from memory. It honors
        // EXIF orientation, caches in memory and on disk, and shows zwtx while loading and for an
        // empty URI.
        return new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.zwtx)
                .showImageForEmptyUri(R.drawable.zwtx);
    }

    /**
     * Listener tied to one row view; its position is reset on every bind and handed to the
     * subclass's doClickAction.
     */
    protected class SearchItemClick implements View.OnClickListener{

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            doClickAction(position);
        }
    }
}
