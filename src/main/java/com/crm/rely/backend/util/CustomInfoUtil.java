/*
 * Formats a customer's display name.
 */
package com.crm.rely.backend.util;

import com.crm.rely.backend.core.pojo.view.CustomInfoGetEmailView;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;

/**
 * 客户信息工具
 */
public class CustomInfoUtil {

    /**
     * 客户姓名：名与姓以空格连接，空的部分略过
     */
    public static String getName(CustomInfoGetEmailView view) {
        // emptyToNull lets skipNulls drop empty parts: Ann and Lee give "Ann Lee", Cid with no
        // last name gives "Cid".
        return Joiner.on(" ").skipNulls().join(Strings.emptyToNull(view.getFirstName()), Strings.emptyToNull(view.getLastName()));
    }
}
