/*
 * Program time record: creation time, id, user and program details; one constructor sets only id
 * and createdAt, the other sets nothing.
 */
package com.eltaria.live.bean;

public class ProgramTimeBean {

    public ProgramTimeBean(int id, long createdAt) {
        this.id = id;
        this.createdAt = createdAt;
    }

    /**
     * No-argument constructor, which lets parsers that need one build the object before filling
     * its fields.
     */
    public ProgramTimeBean() {
    }
    /*"createdAt": 1607061995,
      "id": 1,
      "nickname": "user1",
      "programId": 12,
      "programName": "节目花样超多真真真",
      "uid": 0
    */

    public long createdAt;
    public int id;
    public String nickname;
    public int programId;
    public String programName;
    public int uid;
    public String avatar;
}
