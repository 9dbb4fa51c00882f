package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

/**
 * 
 * 页面数据
 * 
 */
public class FxFdMyInvestmentVo {
    /**
     * historicalProjects and currentProjects share the Cell type. All three fields start null, so
     * an empty page reads as nulls, not empty lists.
     */
    private List<Cell> historicalProjects = null;
    private PictureInfo assetSummary = null;
    private List<Cell> currentProjects = null;


    public FxFdMyInvestmentVo() {
        historicalProjects = null;
        assetSummary = null;
        currentProjects = null;
    }

    /**
     * @return the historicalProjects
     */
    public List<Cell> getHistoricalProjects() {
        return historicalProjects;
    }


    /**
     * @param historicalProjects the historicalProjects to set
     */
    public void setHistoricalProjects(List<Cell> historicalProjects) {
        this.historicalProjects = historicalProjects;
    }


    /**
     * @return the assetSummary
     */
    public PictureInfo getAssetSummary() {
        return assetSummary;
    }


    /**
     * @param assetSummary the assetSummary to set
     */
    public void setAssetSummary(PictureInfo assetSummary) {
        this.assetSummary = assetSummary;
    }


    /**
     * @return the currentProjects
     */
    public List<Cell> getCurrentProjects() {
        return currentProjects;
    }


    /**
     * @param currentProjects the currentProjects to set
     */
    public void setCurrentProjects(List<Cell> currentProjects) {
        this.currentProjects = currentProjects;
    }



    /**
     * Cell is an inner class, not a static one, so every Cell is bound to an enclosing
     * FxFdMyInvestmentVo. Outside this class it must be created as outer.new Cell().
     */
    public class Cell {

        private Item item = null;
        private PictureInfo info = null;
        /**
         * The field is spelled Title with a capital T, while the accessors use title. Anything
         * that maps by field name sees Title, so renaming the field changes that key.
         */
        private String Title = null;

        public Cell() {
            item = null;
            info = null;
            Title = null;
        }

        /**
         * Item is likewise an inner class of Cell, so each Item needs an enclosing Cell instance,
         * created as cell.new Item().
         */
        public class Item {
            private String text = null;
            private Action action = null;


            public Item() {
                text = null;
                action = null;
            }

            /**
             * @return the text
             */
            public String getText() {
                return text;
            }


            /**
             * @param text the text to set
             */
            public void setText(String text) {
                this.text = text;
            }


            /**
             * @return the action
             */
            public Action getAction() {
                return action;
            }


            /**
             * @param action the action to set
             */
            public void setAction(Action action) {
                this.action = action;
            }
        }

        /**
         * @return the item
         */
        public Item getItem() {
            return item;
        }


        /**
         * @param item the item to set
         */
        public void setItem(Item item) {
            this.item = item;
        }


        /**
         * @return the info
         */
        public PictureInfo getInfo() {
            return info;
        }


        /**
         * @param info the info to set
         */
        public void setInfo(PictureInfo info) {
            this.info = info;
        }


        /**
         * @return the title
         */
        public String getTitle() {
            return Title;
        }


        /**
         * @param title the title to set
         */
        public void setTitle(String title) {
            Title = title;
        }

    }

}
