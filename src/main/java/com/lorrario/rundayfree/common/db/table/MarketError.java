/*
 * Records a store purchase that failed, stored locally as an ORMLite row with its item type, user
 * id, store item id and uid.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

// 상점 구매 시 오류가 난 항목들을 로컬에 저장한다.
public class MarketError extends BaseTable{

    /**
     * Column names for queries; UID, TYPE, USER_ID and STORE_ID match the field names below, which
     * ORMLite uses as column names by default.
     */
    static public final String ID = "id";
    static public final String UID = "uid";
    static public final String TYPE = "type";       // 아이템 종류
    static public final String USER_ID = "userId";
    static public final String STORE_ID = "storeId";

    /**
     * Until a setter runs, uid, type and storeId hold -1 and userId is empty.
     */
    @DatabaseField private long uid=-1;
    @DatabaseField int type=-1;
    @DatabaseField String userId="";
    @DatabaseField int storeId=-1;
    public MarketError() {
    }

    public int getStoreId() {
        return storeId;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setStoreId(int uid) {
        this.storeId = uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
