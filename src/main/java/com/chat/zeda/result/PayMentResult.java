/*
 * Holds two lists of Countrys from a payment response inside a Commodities payload: the goods list
 * and the payment channel list.
 */
package com.chat.zeda.result;

import com.chat.zeda.model.Countrys;

import java.io.Serializable;
import java.util.List;

public class PayMentResult extends BaseResult implements Serializable {
    private Commodities data;

    public Commodities getData() {
        return data;
    }

    public void setData(Commodities data) {
        this.data = data;
    }

    /**
     * Commodities is a non-static inner class, so each instance is tied to an enclosing
     * PayMentResult.
     */
    public class Commodities {
        private List<Countrys> countrys;//商品列表
        private List<Countrys> offlineChannels; //支付列表

        /**
         * getCommodities and setCommodities read and write the countrys field, despite the
         * differing name.
         */
        public List<Countrys> getCommodities() {
            return countrys;
        }

        public List<Countrys> getOfflineChannels() {
            return offlineChannels;
        }

        public void setCommodities(List<Countrys> list) {
            this.countrys = list;
        }

        public void setOfflineChannels(List<Countrys> list) {
            this.offlineChannels = list;
        }
    }
}
