/*
 * Search-result record made of public string and int fields with snake_case names.
 */
package org.veltarel.finance.quotes.list.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class ClusterSearchMetalBean extends BaseModel  {

        public String base_name;

        public String color;

        public String rel_type;
        public String second_type;
        public int is_stock;
        public int exchange_id;
        public String show_code;

        public String id;
        public int future_main_flag;

    /**
     * Covers six of the nine fields; is_stock, exchange_id and future_main_flag are left out.
     */
    @Override
    public String toString() {
        return "ClusterSearchMetalBean{" +
                "base_name='" + base_name + '\'' +
                ", color='" + color + '\'' +
                ", rel_type='" + rel_type + '\'' +
                ", show_code='" + show_code + '\'' +
                ", id='" + id + '\'' +
                ", second_type='" + second_type + '\'' +
                '}';
    }
}
