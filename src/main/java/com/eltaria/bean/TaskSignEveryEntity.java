/*
 * Holds a sign-in state (todayDone, continueDay, msg) and a list of per-entry items, all as public
 * fields with no logic.
 */
package com.eltaria.bean;

import java.util.List;

public class TaskSignEveryEntity {

    public int todayDone;
    public int continueDay;
    public String msg;

    public List<SignEntity> list;


    public static class SignEntity {
        public String icon;
        public int id;
        public int num;
        public int done;
        public String type;
        public int type_id;
    }
}
