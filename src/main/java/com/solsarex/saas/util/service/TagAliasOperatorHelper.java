package com.solsarex.saas.util.service;

import android.text.TextUtils;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.util.UserInfoCRUD;

/**
 * The push alias and tag of this phone (JPush in the shipped app). The push service is outside
 * the app, so this stand-in only keeps what would have been registered: the alias (the user's
 * push account) and the shop tag, under "sp_push_alias" / "sp_push_tag". Logging out deletes
 * both, so no messages for the old user would arrive.
 */
public class TagAliasOperatorHelper {

    private static final String SP_PUSH_ALIAS = "sp_push_alias";
    private static final String SP_PUSH_TAG = "sp_push_tag";

    private TagAliasOperatorHelper() {
    }

    /**
     * Registers the logged-in user's push account as the alias.
     */
    public static void setInPutAlias() {
        String alias = UserInfoCRUD.getmPush_account();
        if (TextUtils.isEmpty(alias)) {
            alias = UserInfoCRUD.getmUserId();
        }
        if (!TextUtils.isEmpty(alias)) {
            SpUtils.put(SP_PUSH_ALIAS, alias);
        }
    }

    /**
     * Adds (add true) or removes the tag, such as "2_" + shop id for the shop's messages.
     */
    public static void setInPutOrDeleteAlias(String tag, boolean add) {
        if (add) {
            if (!TextUtils.isEmpty(tag)) {
                SpUtils.put(SP_PUSH_TAG, tag);
            }
            setInPutAlias();
        } else if (TextUtils.equals(tag, SpUtils.getString(SP_PUSH_TAG))) {
            SpUtils.remove(SP_PUSH_TAG);
        }
    }

    /**
     * Deletes the alias and the tag (on logout or when the session ends).
     */
    public static void setDeleteAlias() {
        SpUtils.remove(SP_PUSH_ALIAS);
        SpUtils.remove(SP_PUSH_TAG);
    }
}
