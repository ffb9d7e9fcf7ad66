/*
 * Records a completed store purchase as a local ORMLite row holding its type as text, the store
 * item id, the order id and a uid.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

/**
 * <p>
 * 상점 구매 목록
 */

public class MarketPurchase extends BaseTable{

    /**
     * Column names for queries; they equal the field names below, which ORMLite uses as column
     * names by default.
     */
    static public final String ID = "id";
    static public final String UID = "uid";
    static public final String TYPE = "type";
    static public final String ORDER_ID = "orderId";
    static public final String STORE_ID = "storeId";

    /**
     * Unset values are -1 for uid and storeId and the empty string for type and orderId.
     */
    @DatabaseField private long uid=-1;
    @DatabaseField
    String type="";
    @DatabaseField
    int storeId = -1;
    @DatabaseField
    String orderId = "";
    public MarketPurchase() {
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setUid(long uid) {
        this.uid = uid;
    }
}
