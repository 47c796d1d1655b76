/*
 * Holds a uid and a list of Ids entries, each with id, name, tname, code, exchangeId and an int
 * isStock value; both classes only store values through public fields or plain getters and
 * setters, with no checks, defaults or derived data.
 */
package org.veltarel.finance.trade.modules;

import java.util.List;

import org.veltarel.baseModule.netmodel.BaseModel;

public class SynCustomQuotesModel extends BaseModel {

    public String uid;

    public List<Ids> ids;

    public static class Ids extends BaseModel {

        private String id;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        private String name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        private String tname;

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getTname() {
            return tname;
        }

        /**
         * As an int this field reads 0 until set, so an entry where it was never given does not
         * match the stock value 1 named in the trailing comment.
         */
        private int isStock;//1自选是股票

        public void setIsStock(int isStock) {
            this.isStock = isStock;
        }

        public int getIsStock() {
            return isStock;
        }

        private String code;

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        private String exchangeId;//只有股票才有这个值，用来区分行情的优先级

        public void setExchangeId(String exchangeId) {
            this.exchangeId = exchangeId;
        }

        public String getExchangeId() {
            return exchangeId;
        }
    }

}
