/*
 * Describes one phone district entry with name, en, pre and tel strings, an int id and two
 * timestamps, exposed through getters and setters without logic.
 */
package com.eltaria.mine.entity;

public class ChoicePhoneDistrictEntity
{

        /**
         * The timestamp fields keep snake_case names, and their accessors such as getCreated_at
         * follow them exactly; both stay as unparsed strings.
         */
        private String created_at;
        private String en;
        /**
         * Reads as 0 until set, so an entry that was never filled cannot be told apart from one
         * whose id really is 0.
         */
        private int id;
        private String name;
        private String pre;
        private String tel;
        private String updated_at;

        public String getCreated_at()
        {
            return created_at;
        }

        public void setCreated_at(String created_at)
        {
            this.created_at = created_at;
        }

        public String getEn()
        {
            return en;
        }

        public void setEn(String en)
        {
            this.en = en;
        }

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getPre()
        {
            return pre;
        }

        public void setPre(String pre)
        {
            this.pre = pre;
        }

        public String getTel()
        {
            return tel;
        }

        public void setTel(String tel)
        {
            this.tel = tel;
        }

        public String getUpdated_at()
        {
            return updated_at;
        }

        public void setUpdated_at(String updated_at)
        {
            this.updated_at = updated_at;
        }

}
