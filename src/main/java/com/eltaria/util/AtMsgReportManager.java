package com.eltaria.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which @-mention messages were already reported as read in this session, so each is
 * reported once; cleared when the main screen goes away.
 */
public class AtMsgReportManager {
    private static final AtMsgReportManager INSTANCE = new AtMsgReportManager();
    private final Set<String> reported = new HashSet<>();

    private AtMsgReportManager() {
    }

    public static AtMsgReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clearData() {
        reported.clear();
    }
}
