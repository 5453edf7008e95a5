/*
 * Holds one risk-control bind bean in a static field, so any code in the process can set it and
 * read it back later; it starts as null.
 */
package com.eltaria.util;

import com.eltaria.bean.RiskControlBindWeChatBean;

public class RiskControlBindWeChatUtil {

    private static RiskControlBindWeChatBean riskControlBindWeChatBean;

    public static RiskControlBindWeChatBean getRiskControlBindWeChatBean() {
        return riskControlBindWeChatBean;
    }

    public static void setRiskControlBindWeChatBean(RiskControlBindWeChatBean riskControlBindWeChatBean) {
        RiskControlBindWeChatUtil.riskControlBindWeChatBean = riskControlBindWeChatBean;
    }
}
