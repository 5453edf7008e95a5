/*
 * Describes a drawing template: a background and a logo, plus text content with font, colour, size
 * range, offset, rotation, padding and layout ratios.
 */
package com.eltaria.discovery.entity;

public class DiscoveryTemplateEntity {

    public int id;
    public Template template;
    public Content content;

    public static class Template {
        public Background background;
        public Logo logo;

        public static class Logo {
            public String path;
            public String gravity;
            /**
             * Final with an initializer, so every Logo has 0.26 and Java code cannot assign it.
             */
            public final double ratio = 0.26;
        }

        public static class Background {
            /**
             * An int, while the logo's path is a String.
             */
            public  int path;
        }
    }

    public static class Content {
        //文字量
        public String text;
        public String font;
        public int yOffset;
        public int fontMax;
        public int fontMin;
        public String color;
        public String gravity;
        public String contentGravity;
        /**
         * Width and height ratios are constants, 0.88 and 0.67, shared by every instance rather
         * than read from data.
         */
        public final double widthRatio = 0.88;
        public final double heightRatio = 0.67;
        public int rotate;
        public final double ratio = 0.26;
        /**
         * Null until assigned; its length is not checked here.
         */
        public int[] padding;
    }
}
