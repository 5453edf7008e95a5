// Stand-in for the Meishe makeup module (renamed namespace com.veltatix.libmakeuplive) bean BaseParam: parameters of one effect as written in a makeup package's info file.
package com.veltatix.libmakeuplive.bean;

import java.util.List;

public class BaseParam {
    public List<Param> params;

    public static class Param {
        //"path", "float", "double", "int", "boolean" or "string"
        public String type;
        public String key;
        public Object value;
    }
}
