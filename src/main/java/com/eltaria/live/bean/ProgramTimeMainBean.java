/*
 * Wrapper around a list of program time records.
 */
package com.eltaria.live.bean;

import java.util.List;

public class ProgramTimeMainBean {

    public List<ProgramTimeBean> list;
}
