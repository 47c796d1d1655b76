/*
 * Response model grouping joined rows, a source list and one created row; both lists start empty,
 * while create starts null.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class CattleModuleInfo extends BaseRespModel {

    public ArrayList<CattleModule> join = new ArrayList<>();//加入的型社区
    public ArrayList<CattleModule> sourceData = new ArrayList<>();
    public CattleModule create;//创建的社区

}
