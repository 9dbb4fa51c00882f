/*
 * Holds shopping-cart view state: a parent status, a root LinkCartItem whose nodes record group
 * index, position, checked flag, discount and child nodes, and a map of ActionItem lists keyed by
 * string. The class is Serializable, so the state can travel in a Bundle or Intent.
 */
package com.hs.yjseller.shopmamager.shopcar;

import com.hs.yjseller.R;
import com.wellatra.library.net.bean.model.ActionItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class CarStatusMap implements Serializable {
	
	/**
	 * String resource ids for three button labels.
	 */
	public static final int[] BtnRes = { R.string.bianji ,R.string.wancheng ,R.string.activity_shop_car_clear } ;
	
	public int parentStatus  = 0 ;
	public LinkCartItem node = null ;
	public HashMap<String,ArrayList<ActionItem>> promotionMap = null ;
	
	public class BtnState{
		public static final int NONE = 0 ;
		public static final int EDIT = 1 ;
		public static final int CLEAR = 2 ;
	}
	
	/**
	 * A non-static inner class, so each node needs an enclosing CarStatusMap instance to be
	 * created.
	 */
	public class LinkCartItem{
		
		public String id = null ;
		public int parent = -1 ;
		public int position = -1 ;
		public boolean checked = false ;
        public float totalDiscountAmount = 0f; //优惠券使用额度
        
        public LinkedList<LinkCartItem> children = null ;
		
		public LinkCartItem () {}
		
		public LinkCartItem (int parent,int postion) {
			this.parent = parent ;
			this.position =postion ;
		}
		
		/**
		 * Only this constructor creates the children list. The other two leave it null, so code
		 * that adds children must check for null first.
		 */
		public LinkCartItem (int parent,int postion , boolean checked) {
			this.parent = parent ;
			this.position = postion ;
			this.checked = checked ;
			this.children = new LinkedList<CarStatusMap.LinkCartItem>() ;
		}
		/**
		 * Adds parent to position when a parent is set. For example, parent 3 and position 2 give
		 * 5, while parent -1 returns the position unchanged.
		 */
		public int getRealPosition(){
			int rp = position ;
			if(parent != -1){
				rp += parent ;
			}
			return rp ;
		}
	}
}
