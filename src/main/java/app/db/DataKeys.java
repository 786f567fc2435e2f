/*
 * Enum constants are used as strings through toString(): MapKeyColumn supplies the column names of
 * the key-value table, and SettingKey constants are stored as row keys in it, so renaming a
 * constant changes the schema or the stored data.
 */
package app.db;

public class DataKeys {

    public enum UserInfoKey {
        uid, userid, phone, username, idno, gid, rsapbulic, school, money, passwd, schoolcode,secretkey,
        gestureFlag,gesturePasswd,gestureLineFlag,bankcardcnt,bankcardflag,schoolcardcnt
    }

    public enum CacheKey {
        payMentType,cachedRoom,deviceCode,deviceToken,schoolURL,msgFlag,
        remoteVersion,gestureTryCnt,checkTryCnt,payAcc,
        lastWaterRoomName,lastWaterRoomId,lastLevelNum
    }

    public enum UserProfileField {
        schoolcollege, schoolprofessional, schoolclass, email, sex, daylimit, timelimit, photo, custtype, paylimit
    }

    public enum MapKeyColumn {
        tKey, tValue, tType
    }

    public enum SettingKey {
        defaultGid,isShowedFlag
    }
}
