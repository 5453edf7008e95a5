/*
 * Groups four level benefits, exposure, flowers, signIn and respectable, each held as a
 * PowersEntity with a title, a score and content text. Both classes are Serializable and offer
 * getters, setters and a toString, and the outer toString nests each inner object's text.
 */
package com.eltaria.grade.bean;

import java.io.Serializable;

public class LevelPowersEntity implements Serializable {

    private PowersEntity exposure;
    private PowersEntity flowers;
    private PowersEntity signIn;
    private PowersEntity respectable;

    public PowersEntity getExposure() {
        return exposure;
    }

    public PowersEntity getFlowers() {
        return flowers;
    }

    public PowersEntity getRespectable() {
        return respectable;
    }

    public PowersEntity getSignIn() {
        return signIn;
    }

    public void setExposure(PowersEntity exposure) {
        this.exposure = exposure;
    }

    public void setFlowers(PowersEntity flowers) {
        this.flowers = flowers;
    }

    public void setRespectable(PowersEntity respectable) {
        this.respectable = respectable;
    }

    public void setSignIn(PowersEntity signIn) {
        this.signIn = signIn;
    }

    /**
     * Each field is printed through PowersEntity.toString, and an unset one prints as null.
     */
    @Override
    public String toString() {
        return "LevelPowersEntity{" +
                "exposure=" + exposure +
                ", flowers=" + flowers +
                ", signIn=" + signIn +
                ", respectable=" + respectable +
                '}';
    }

    /**
     * Not static, so every instance holds a hidden reference to an enclosing LevelPowersEntity; it
     * can only be created from an outer instance, and Java serialization writes that outer object
     * along with it.
     */
    public class PowersEntity implements Serializable {

        private String title;
        /**
         * An int score that stays 0 until set.
         */
        private int score;
        private String content;

        public String getContent() {
            return content;
        }

        public int getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "PowersEntity{" +
                    "title='" + title + '\'' +
                    ", score=" + score +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

}
