/*
 * Abstract base for contact list adapters, holding the item list, two string-keyed selection maps,
 * a title map, a size limit and a display mode. Subclasses supply getView and the remaining
 * SectionIndexer methods. Data enters through the refresh overloads or through addHeader and
 * addFooter, which trim the list against pageSize, call the initTitleMap hook and notify the view.
 * Helper methods wrap keyword matches in font tags for Html rendering. Three getters share one
 * lazily cached image-options object.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类名：ContactsBaseAdapter.java
 * 
 * @description: 联系人弹出界面
 */
public abstract class ContactsBaseAdapter<T> extends BaseAdapter implements SectionIndexer{
    /** 所有已经选中的项 */
    protected Map<String, T> fixedSelectedMap = new HashMap<String, T>();
    /** 本次新选择的 项 */
    protected Map<String, T> selectedMap = new HashMap<String, T>();
    /**
     * Cleared by resetData; nothing in this class adds entries.
     */
    protected Map<String, String> titleMap = new HashMap<String, String>();
    protected List<T> list = new ArrayList<T>();
    protected Context mContext;
    /**
     * Limit checked by addHeader and addFooter; stays 300 unless a constructor taking pageSize is
     * used.
     */
    protected int pageSize = 300;
    /**
     * Shared by all three getters, and which variant is cached depends on call order; see the
     * getters below.
     */
    private DisplayImageOptions displayImageOptions; 
    /**
     * The constructor taking only pageSize keeps the default MODEL_FIREND.
     */
    protected Model modelType = Model.MODEL_FIREND;
    private String similarTxt;
    public List<T> getDataList(){
    	return list;
    }
    public interface OnCheckBoxCLicker {
        void addItem(String mapKey,String value, boolean isFixedItem);

        void removeItem(String mapKey, boolean isFixedItem);
        
        /**
         * update return btn
         */
        void updateRightBtn();
    }

    /**
     * get fixed checked item's collection
     */
    public Map<String, T> getFixedSelectedMap() {
        // Returns the map itself, not a copy, so caller edits change the adapter's state.
        return fixedSelectedMap;
    }

    /**
     * get current selected item's collection
     */
    public Map<String, T> getSelectedMap() {
        // Returns the live map; refresh with a selection map swaps the instance, so a reference
        // taken earlier may go stale.
        return selectedMap;
    }

    public ContactsBaseAdapter(Context context,int pageSize) {
        mContext = context;
        this.pageSize = pageSize;
    }
    public ContactsBaseAdapter(Context context, Model modelType) {
        mContext = context;
        this.modelType=modelType;
    }
    public ContactsBaseAdapter(Context context, Model modelType,int pageSize) {
        mContext = context;
        this.pageSize = pageSize;
        this.modelType=modelType;
    }
    
    public enum ViewType {
        /** 单选 */
        SIGNAL_SELECTED,
        /** 多选 */
        MULTIPE_SELECTED
    }
    
    public enum Model {
        MODEL_FIREND,
        MODEL_PARTNER;
    }

    /**
     * get current selected item's collection's size
     */
    public int getSelectedMapCount() {
        return selectedMap.size();
    }

    /**
     * Adopts the caller's map instance as the current selection, so later edits on either side are
     * shared. A null or empty newList leaves the list empty. Unlike refresh(List), initTitleMap is
     * not called.
     */
    public void refresh(String keyword, List<T> newList, Map<String, T> selectedMap) {
    	similarTxt = keyword;
        list.clear();
        this.selectedMap = selectedMap;
        if (newList != null && newList.size()>0) {
            list.addAll(newList);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Does not notify, so the view keeps showing old rows until notifyDataSetChanged is called.
     */
    public void resetData() {
        titleMap.clear();
        list.clear();
    }
    
    public void removeSelected(String key){
    	// The view is refreshed only when the map was non-empty, even if the key was absent.
    	if(selectedMap.size() != 0){
	    	if(selectedMap.containsKey(key)){
	    		selectedMap.remove(key);
	    	}
	    	notifyDataSetChanged();
    	}
    }

    public void addSearchObject(T obj){

    };
    /**
     * 刷新项列表数据
     * 
     * @param newList
     *            新数据列表
     */
    public void refresh(List<T> newList) {
        // newList must not be null, since addAll would throw.
        list.clear();
        list.addAll(newList);
        initTitleMap(list);
        notifyDataSetChanged();
    }

    /**
     * 在头部添加一批数据
     * 
     * @param newList
     *            数据列表
     */
    public int addHeader(List<T> newList) {
        // Drops as many tail items as are being added. For example, 280 items plus 30 new with
        // pageSize 300 keeps the first 250, then prepends the 30 for 280. list becomes a subList
        // view of the previous list, and later edits go through that view. If newList is larger
        // than list, everything old is dropped and the result can exceed pageSize.
        if (list.size() + newList.size() >= this.pageSize) {
            list = list.subList(0, Math.max(0, list.size() - newList.size()));
        }
        list.addAll(0, newList);
        initTitleMap(list);
        notifyDataSetChanged();
        return newList.size();
    }

    /**
     * 在尾部添加一批数据
     * 
     * @param newList
     *            数据列表
     */
    public int addFooter(List<T> newList) {
        // Drops as many head items as are being added. For example, 280 plus 30 keeps indexes 30
        // to 279, which is 250 items, then appends the 30 for 280.
        if (list.size() + newList.size() >= this.pageSize) {
            list = list.subList(Math.min(newList.size(), list.size()), list.size());
        }
        list.addAll(newList);
        initTitleMap(list);
        notifyDataSetChanged();
        return newList.size();
    }

    /**
     * Hook run after refresh(List), addHeader and addFooter; empty here.
     */
    protected void initTitleMap(List<T> list2) {
		
	}

	@Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public Object[] getSections() {
        // No section labels are provided.
        return null;
    }

    /**
     * 高亮显示第一个匹配关键词的字段，可加前缀标题
     */
	public String changeColorNoSizeBatch(CharSequence src,
			String defaultStr, List<String> numbers,List<String> startStr) {
		// src is the keyword, and each entry of numbers is a candidate field searched for it. The
		// first non-empty candidate that contains the keyword is returned highlighted, prefixed
		// with startStr at the same index when one exists. For example, keyword "ab" with
		// candidates [null, "xAbc"] returns "x<font color='#F95538'>Ab</font>c". If nothing
		// matches, or the keyword is empty, defaultStr comes back unchanged. numbers must be
		// non-null.
		String s = null;

		String currentStr = null;
		for (int i = 0; i < numbers.size(); i++) {
			currentStr = numbers.get(i);
			if (currentStr != null && currentStr.length() != 0) {
				s = changeColorNoSize(currentStr, src);
				// A match is detected by the result differing from the candidate, which happens
				// only when at least one font tag was inserted.
				if (!currentStr.equals(s)) {
					defaultStr = s;
					if (startStr != null) {
						if (startStr.size() > i)
							defaultStr = startStr.get(i) + defaultStr;
					}
					break;
				}
			}
		}
		return defaultStr;
	}
	
	
	/**
	 * The search ignores case, but the output keeps the original casing. An empty src returns ""
	 * and an empty mTxt returns src unchanged. For example, src "Anna" with mTxt "n" gives "A",
	 * then a tagged "n", another tagged "n", then "a".
	 */
	public String changeColorNoSize(CharSequence src, CharSequence mTxt) {
		if (Util.isEmpty(src)) {
			return "";
		}
		if (Util.isEmpty(mTxt)) {
			return src.toString();
		}
		int lenght = mTxt.length();
		StringBuffer stringBuffer = new StringBuffer();
		String st = src.toString().toLowerCase();
		String st2 = mTxt.toString().toLowerCase();

		int start = 0;
		int i = 0;
		do {
			i = st.indexOf(st2, start);
			if (i != -1) {
				if (i > start) {
					CharSequence s = src.toString().substring(start, i);
					stringBuffer.append(s);
				}
				stringBuffer.append(
						"<font color='#F95538'>");
				stringBuffer.append(src.toString().substring(i,
						i + lenght));
				stringBuffer.append("</font>");
				// Jumping past the match keeps matches from overlapping: "aaa" searched for "aa"
				// tags only the first two characters.
				start = i + lenght;
			}

		} while (i != -1);

		// Copies the text after the last match, or the whole src when there was no match.
		if (start < src.length()) {
			stringBuffer.append(src.subSequence(start, src.length()));
		}
		
		return stringBuffer.toString();
	}
    /**
     * Builds options with a preprocessor. After it has run, no getter rebuilds, and all three
     * return these sized options.
     */
    protected DisplayImageOptions getDisplayImageOptions(int targetWidth,int targetHeight){
    	if(displayImageOptions == null||displayImageOptions.getPreProcessor() == null){
    		displayImageOptions  = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200,
        			true,
        			true,
        			false)).cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_avatar)
        			.showImageForEmptyUri(R.drawable.default_avatar)
        			.preProcessor(new BitmapPreProcessor(targetWidth, targetHeight)).build();
    	}
    	return displayImageOptions;
    }
    /**
     * Builds options without a preprocessor, so the cache keeps failing the check and this
     * allocates new options on every call until the sized getter has run.
     */
    protected DisplayImageOptions getDisplayImageOptions(){
    	if(displayImageOptions == null||displayImageOptions.getPreProcessor() == null){
    		displayImageOptions  = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200,
        			true,
        			true,
        			false)).cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_avatar)
        			.showImageForEmptyUri(R.drawable.default_avatar).build();
    	}
    	return displayImageOptions;
    }
    
    /**
     * Omits the loading placeholder. Like the no-argument getter, it rebuilds each call, but it
     * returns the sized options instead once those are cached.
     */
    protected DisplayImageOptions getDisplayImageOptionsNoLoading() {
    	if(displayImageOptions == null||displayImageOptions.getPreProcessor() == null){
    		displayImageOptions  = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200,
        			true,
        			true,
        			false)).cacheInMemory(true).cacheOnDisk(true)
    			.showImageForEmptyUri(R.drawable.default_avatar).build();
    	}
    	return displayImageOptions;
	}
}
