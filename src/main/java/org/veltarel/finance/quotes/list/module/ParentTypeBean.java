/*
 * Groups child TypeBean entries under one parent id and name. It also keeps a map from quote id to
 * an int position, which callers fill through addQuotesIdsMap and query through getQuotesPosition.
 * hasChild is a separate flag that is set by hand and is not derived from typeList.
 */
package org.veltarel.finance.quotes.list.module;

import java.util.ArrayList;
import java.util.HashMap;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 父品种实体类
 *
 */
public class ParentTypeBean extends BaseModel{
    /**
     * 大品种名称
     */
    private String typeName;

    /**
     * 大品种id
     */
    private String typeId;

    /**
     * 是否有小品种
     */
    private boolean hasChild = false;

    /**
     * 小品种数组
     */
    private ArrayList<TypeBean> typeList = new ArrayList<>();

    /**
     * 品种id和Position的map
     */
    private HashMap<String, Integer> quotesMap = new HashMap<>();

    /**
     * A later call with the same id overwrites the stored position.
     */
    public void addQuotesIdsMap(String quotesId, int position) {
        quotesMap.put(quotesId, position);
    }

    public int getQuotesPosition (String quotesId) {
        // Checking containsKey first avoids unboxing a null; an id that was never added gives -1,
        // so callers must test for it before indexing.
        if (quotesMap.containsKey(quotesId)) {
            return quotesMap.get(quotesId);
        }
        return -1;
    }

    public void addType(TypeBean typeBean) {
        typeList.add(typeBean);
    }

    public void setHasChild(boolean hasChild){
        this.hasChild = hasChild;
    }

    public boolean getHasChild(){
        return this.hasChild;
    }

    public void setTypeList(ArrayList<TypeBean> list){
        // Replaces the list reference and drops anything added earlier through addType; passing
        // null makes later addType calls throw.
        this.typeList = list;
    }

    public ArrayList<TypeBean> getTypeList(){
        return this.typeList;
    }

    /**
     *  设置品种的名称
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     *  获取品种的名称
     */
    public String getTypeName(){
        return this.typeName;
    }

    /**
     * 设置品种的id
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * 获取品种的id
     */
    public String getTypeId(){
        return this.typeId;
    }


}
