// Stand-in for the Meishe makeup module (renamed namespace com.veltatix.libmakeuplive) bean Makeup: one makeup package's info file (info_new.json).
package com.veltatix.libmakeuplive.bean;

import java.util.List;

public class Makeup {
    public EffectContent effectContent;
    //the folder the package was read from
    public String assetsDirectory;

    public static class EffectContent {
        public List<BeautyParam> beautyParams;
        public List<BeautyParam> shapeParams;
        public List<BeautyParam> microShapeParams;
        public List<FilterParam> filterParams;
        public List<MakeupParam> makeupParams;
    }
}
