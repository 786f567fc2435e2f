/*
 * Turns a JSON reply into AccountInfo records. If "success" is missing or false, or "result" is
 * missing, an empty list comes back; otherwise each element of the "result" array becomes one
 * AccountInfo carrying tid, key_index and key_tid.
 */
package app.pay.support;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.store.AccountInfo;

public class KeyInfoParser {

    public static List<AccountInfo> parseKeyInfos(String keyinfos){
        List<AccountInfo> infos = null;
        try {
            infos = new ArrayList<AccountInfo>();
            JSONObject returnInfos = new JSONObject(keyinfos);
            if(returnInfos.isNull("success") || !returnInfos.optBoolean("success") ||
                    returnInfos.isNull("result")){
                return infos;
            }
            JSONArray result = returnInfos.getJSONArray("result");
            for(int i = 0; i < result.length(); i++){
                JSONObject jsonObj = result.getJSONObject(i);
                AccountInfo accountInfo = new AccountInfo();
                String tid= jsonObj.optString(PayConstants.JSON_TID_KEY);
                accountInfo.setTid(tid);
                // getString throws when key_index or key_tid is missing. The catch then discards
                // every parsed entry and returns null, as it does for input that is not a JSON
                // object; tid uses optString, so a missing tid becomes "".
                String keyIndex = jsonObj.getString(PayConstants.JSON_KEY_INDEX_KEY);
                accountInfo.setKeyIndex(keyIndex);
                String keyTid = jsonObj.getString(PayConstants.JSON_KEY_TID_KEY);
                accountInfo.setKeyTid(keyTid);
                infos.add(accountInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return infos;
    }
}
