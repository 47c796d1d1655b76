/*
 * Adds one image string to the shared code-and-message response model.
 */
package org.veltarel.finance.bean;

public class BocSetSafeCodeModel extends BaseBocModel {

    /**
     * img : xxxxxxxxxxxxxxxxxxxxxxxx
     */

    public String img = "";
}
