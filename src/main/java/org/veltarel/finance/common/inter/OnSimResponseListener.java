/*
 * Declares a callback interface whose nested Args is a BaseModel carrying one optional integer and
 * two strings, set through chained setters that return the same instance.
 */
package org.veltarel.finance.common.inter;

import org.veltarel.baseModule.netmodel.BaseModel;

public interface OnSimResponseListener {
    class Args extends BaseModel {
        /**
         * Boxed, so an unset value stays null even though the setter takes a primitive int.
         */
        public Integer intArg1;
        public String strArg1;
        public String strArg2;

        public static Args build() {
            return new Args();
        }

        public Args intArg1(int arg1) {
            this.intArg1 = arg1;
            return this;
        }

        public Args strArg1(String arg1) {
            this.strArg1 = arg1;
            return this;
        }

        public Args strArg2(String arg2) {
            this.strArg2 = arg2;
            return this;
        }
    }
}
