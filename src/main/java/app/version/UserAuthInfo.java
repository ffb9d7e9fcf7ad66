/*
 * Adds user identity fields to AppVersionInfo; UID holds the user id as a string.
 */
package app.version;

import android.content.Context;

import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.util.RundayUtil;

public class UserAuthInfo extends AppVersionInfo {
    public String UID;
    public String AT;
    public String LSeq;

    public UserAuthInfo(Context context) {
        super(context);

        // Takes the uid, access token and LSeq from the user that RundayUtil.getUser returns for
        // this context; the other constructor takes them as arguments.
        User user = RundayUtil.getUser(context);
        UID = String.valueOf(user.getUid());
        AT = user.getAccessToken();
        LSeq = user.getLSeq();
    }

    public UserAuthInfo(Context context, long uID, String accessToken, String lSeq) {
        super(context);
        UID = String.valueOf(uID);
        AT = accessToken;
        LSeq = lSeq;
    }

}
