/*
 * Models the user's investments page: a list of current project cells, a list of historical
 * project cells and one asset summary picture block. Each cell holds a title, a number picture
 * block and an item that pairs display text with the action run when its value is tapped.
 */
package com.melnerix.library.net.bean.model.Vo.FixedFund;

import com.melnerix.library.net.bean.model.Action;
import com.melnerix.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class FxFdMyInvestmentVo {

	/** 当前投资范围 **/
	private List<Cell> currentProjects = null;
	/** 历史投资范围 **/
	private List<Cell> historicalProjects = null;
	/** 资产统计 **/
	private PictureInfo assetSummary = null;

	/**
	 * Cell and its nested Item are inner, not static, classes, so creating a Cell needs an
	 * enclosing FxFdMyInvestmentVo and creating an Item needs an enclosing Cell.
	 */
	public class Cell {
		/** 资产项 **/
		private Item item = null;
		/** 资产数字 **/
		private PictureInfo info = null;
		/** 标题 **/
		private String Title = null;

		/** 资产项 定义类 **/
		public class Item {
			/** 文本内容 **/
			private String text = null;
			/** 资产拥有数值点击后执行的逻辑 **/
			private Action action = null;

			public String getText() {
				return text;
			}

			public void setText(String text) {
				this.text = text;
			}

			public Action getAction() {
				return action;
			}

			public void setAction(Action action) {
				this.action = action;
			}

		}

		public Item getItem() {
			return item;
		}

		public void setItem(Item item) {
			this.item = item;
		}

		public PictureInfo getInfo() {
			return info;
		}

		public void setInfo(PictureInfo info) {
			this.info = info;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			// The field is named Title with a capital, so this assignment needs no this prefix.
			Title = title;
		}

	}

	public List<Cell> getHistoricalProjects() {
		return historicalProjects;
	}

	public void setHistoricalProjects(List<Cell> historicalProjects) {
		this.historicalProjects = historicalProjects;
	}

	public PictureInfo getAssetSummary() {
		return assetSummary;
	}

	public void setAssetSummary(PictureInfo assetSummary) {
		this.assetSummary = assetSummary;
	}

	public List<Cell> getCurrentProjects() {
		return currentProjects;
	}

	public void setCurrentProjects(List<Cell> currentProjects) {
		this.currentProjects = currentProjects;
	}

}
