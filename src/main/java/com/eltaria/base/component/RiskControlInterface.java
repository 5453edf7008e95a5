package com.eltaria.base.component;

/**
 * A main tab page that shows the risk-control state: the host calls it whenever the current
 * user's high-risk state is known or changes.
 */
public interface RiskControlInterface {
    void refreshRiskControlStatus(boolean isRiskUser);
}
