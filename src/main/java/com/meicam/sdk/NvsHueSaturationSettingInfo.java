/*
 * Holds a list of hue, saturation and lightness adjustments as arbitrary data, with one Setting
 * per entry. A new Setting has zero adjustments, its range switch off, and a Range covering the
 * whole 0 to 360 hue circle. A Range narrows where an adjustment applies: full effect between
 * hardLeft and hardRight, and a fade between each soft end and its hard end.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsHueSaturationSettingInfo extends NvsArbitraryData {
    /**
     * Starts as an empty mutable list. getSettings returns this list itself, so adding to it
     * changes this object, and setSettings stores the caller's list without copying it.
     */
    private List<Setting> settings= new ArrayList<>();

    public List<Setting> getSettings() {
        return settings;
    }

    public void setSettings(List<Setting> settings) {
        this.settings = settings;
    }

    public static class Setting {
        private float hue = 0;

        private float saturation = 0;

        private float lightness = 0;

        /**
         * Defaults to false, while range keeps its full-circle default either way.
         */
        private boolean enableRange = false;

        /**
         * Each Setting gets its own Range instance. getRange returns that instance, so its setters
         * change this Setting directly.
         */
        private Range range = new Range();

        public boolean getEnableRange() {
            return enableRange;
        }

        public float getHue() {
            return hue;
        }

        public float getLightness() {
            return lightness;
        }

        public Range getRange() {
            return range;
        }

        public float getSaturation() {
            return saturation;
        }

        public void setEnableRange(boolean enableRange) {
            this.enableRange = enableRange;
        }

        public void setHue(float hue) {
            this.hue = hue;
        }

        public void setLightness(float lightness) {
            this.lightness = lightness;
        }

        public void setRange(Range range) {
            this.range = range;
        }

        public void setSaturation(float saturation) {
            this.saturation = saturation;
        }

        public static class Range {
            //0<=softLeft<=hardLeft<=hardRight<=softRight<=360
            private float softLeft;//渐变左端点
            private float hardLeft;//生效范围的左端点
            private float hardRight;//生效范围的右端点
            private float softRight;//渐变右端点

            /**
             * Covers the whole circle: the hard range runs from 0 to 360, and the soft ends equal
             * the hard ends, so there is no fade margin.
             */
            public Range() {
                this.softLeft = 0;
                this.hardLeft = 0;
                this.hardRight = 360;
                this.softRight = 360;
            }

            public float getHardLeft() {
                return hardLeft;
            }

            public float getHardRight() {
                return hardRight;
            }

            public float getSoftLeft() {
                return softLeft;
            }

            public float getSoftRight() {
                return softRight;
            }

            /**
             * None of the setters check the ordering stated above, so the caller must keep
             * softLeft <= hardLeft <= hardRight <= softRight within 0 to 360.
             */
            public void setHardLeft(float hardLeft) {
                this.hardLeft = hardLeft;
            }

            public void setHardRight(float hardRight) {
                this.hardRight = hardRight;
            }

            public void setSoftLeft(float softLeft) {
                this.softLeft = softLeft;
            }

            public void setSoftRight(float softRight) {
                this.softRight = softRight;
            }

            /**
             * Example: Range(20, 30, 60, 70) gives full effect from 30 to 60, with fades over 20
             * to 30 and 60 to 70.
             */
            public Range(float softLeft, float hardLeft, float hardRight, float softRight) {
                this.softLeft = softLeft;
                this.hardLeft = hardLeft;
                this.hardRight = hardRight;
                this.softRight = softRight;
            }
        }
    }
}
