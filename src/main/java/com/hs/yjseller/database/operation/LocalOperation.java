/*
 * Keeps one local record per pairing of the logged-in user's shop_id with an online shop id, keyed
 * by the two strings joined, so "12" and "34" give "1234". updateOperateInfo writes the record
 * with the current time in milliseconds. getOperationObject reads the record back and deletes it
 * once it is too old, and delateData removes it by key.
 */
package com.hs.yjseller.database.operation;

import com.hs.yjseller.database.operation.base.BaseOperation;
import com.wellatra.indiana.entities.LocalOperateObject;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;

import java.util.List;

public class LocalOperation extends BaseOperation<LocalOperateObject>{

    public LocalOperateObject getOperationObject(String onlineShopId){
        String sql="select * from "+this.tableName+" where onlineShopIdentity = '"+ GlobalHolder.getHolder().getUser().shop_id+onlineShopId+"';";
        List<LocalOperateObject> localOperateList= queryRaw(sql);
        if(localOperateList!=null&&localOperateList.size()>0){
              LocalOperateObject operateObject=localOperateList.get(0);
                String timeStr=operateObject.getTime();
                // The time column must hold a decimal millisecond count such as the one
                // updateOperateInfo writes; Long.valueOf throws on anything else, and nothing here
                // catches it.
                long time=Long.valueOf(timeStr);
                // The age check divides elapsed milliseconds by the float constant and compares
                // the quotient with 7, so the row is dropped only when the quotient is strictly
                // greater than 7.
                long currentTime=System.currentTimeMillis();
                // expired entries are removed and treated as absent
                if((currentTime-time)/3.6288E07F>7.0F){
                    this.delateData(operateObject.getOnlineShopIdentity());
                    operateObject=null;
                }
            return operateObject;
        }else{
            return null;
        }
    }

    public void updateOperateInfo(String onlineShopId) {
        try {
            dbHelper.getWritableDatabase().beginTransaction();
            StringBuffer sqlSb = new StringBuffer();
            String shopIdentity = GlobalHolder.getHolder().getUser().shop_id;
            // If either the shop id or the online shop id is empty, nothing is written, yet the
            // transaction is still marked successful and the method returns quietly.
            if(!Util.isEmpty(shopIdentity)&&!TextUtils.isEmpty(onlineShopId)) {
                sqlSb.append("replace into " + this.tableName + " ( onlineShopIdentity,shopId,identity,validType,status,onlineShopId,time) values (");
                sqlSb.append("'" + shopIdentity + onlineShopId + "',");
                sqlSb.append("'" + onlineShopId + "',");
                sqlSb.append("'" + "" + "',");
                sqlSb.append("'" + "" + "',");
                sqlSb.append("'" + "1" + "',");
                sqlSb.append("'" + shopIdentity + "',");
                sqlSb.append("'" + System.currentTimeMillis() + "' );");
                L.v("更新 本地操作 =====> " + sqlSb.toString());
                dao.executeRaw(sqlSb.toString());
            }
            // Reached only when no exception occurred; otherwise the finally block ends the
            // transaction unmarked and the replace is rolled back.
            dbHelper.getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                dbHelper.getWritableDatabase().endTransaction();
        }
    }

    /**
     * Returns false without touching the table when the key is empty; otherwise returns whatever
     * executeRaw reports.
     */
    public boolean delateData(String onlineShopIdentity) {
        boolean result = false;
            if(!TextUtils.isEmpty(onlineShopIdentity)) {
                String sql = "delete from " + this.tableName + " where onlineShopIdentity = '" + onlineShopIdentity + "';";
                result = executeRaw(sql);
            }
        return result;

    }
}
