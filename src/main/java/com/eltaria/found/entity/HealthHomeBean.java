/*
 * Holds a nested health summary: the outer bean carries one HealthBean, which in turn carries four
 * sub-beans for card, drink, sleep and walk. Each sub-bean has an int points value, and card,
 * drink and walk each add one more count. Readers go from outer to inner, getHealth then getCard
 * and the like. Each reference getter returns null until its setter has run, so any step in that
 * chain may need a null check.
 */
package com.eltaria.found.entity;

public class HealthHomeBean {

    private HealthBean health;

    public HealthBean getHealth() {
        return health;
    }

    public void setHealth(HealthBean health) {
        this.health = health;
    }

    /**
     * Groups the four sub-beans; each one is set on its own, so some may be present while others
     * stay null.
     */
    public static class HealthBean {

        private CardBean card;
        private DrinkBean drink;
        private SleepBean sleep;
        private WalkBean walk;

        public CardBean getCard() {
            return card;
        }

        public DrinkBean getDrink() {
            return drink;
        }

        public SleepBean getSleep() {
            return sleep;
        }

        public WalkBean getWalk() {
            return walk;
        }

        public void setCard(CardBean card) {
            this.card = card;
        }

        public void setDrink(DrinkBean drink) {
            this.drink = drink;
        }

        public void setSleep(SleepBean sleep) {
            this.sleep = sleep;
        }

        public void setWalk(WalkBean walk) {
            this.walk = walk;
        }

        public static class CardBean {

            /**
             * Both counts are primitive ints, so an unset value reads as 0 rather than null.
             */
            private int peoples;
            private int points;

            public int getPeoples() {
                return peoples;
            }

            public int getPoints() {
                return points;
            }

            public void setPeoples(int peoples) {
                this.peoples = peoples;
            }

            public void setPoints(int points) {
                this.points = points;
            }
        }

        public static class DrinkBean {

            private int number;
            private int points;

            public int getNumber() {
                return number;
            }

            public int getPoints() {
                return points;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public void setPoints(int points) {
                this.points = points;
            }
        }

        /**
         * Unlike its siblings, carries points only, with no second count.
         */
        public static class SleepBean {

            private int points;

            public int getPoints() {
                return points;
            }

            public void setPoints(int points) {
                this.points = points;
            }
        }

        /**
         * Same shape as DrinkBean, a number plus points, yet a separate type, so changing one does
         * not change the other.
         */
        public static class WalkBean {

            private int number;
            private int points;

            public int getNumber() {
                return number;
            }

            public int getPoints() {
                return points;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public void setPoints(int points) {
                this.points = points;
            }
        }
    }
}
