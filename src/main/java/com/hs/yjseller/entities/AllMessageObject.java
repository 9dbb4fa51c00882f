package com.hs.yjseller.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of the all-messages request: one page of message entries under data.
 */
public class AllMessageObject extends BaseEntities {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private List<Datalist> datalist;

        public List<Datalist> getDatalist() {
            return datalist;
        }

        public void setDatalist(List<Datalist> datalist) {
            this.datalist = datalist;
        }
    }
}
