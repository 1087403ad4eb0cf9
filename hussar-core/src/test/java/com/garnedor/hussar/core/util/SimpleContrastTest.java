package com.garnedor.hussar.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

class SimpleContrastTest {

    /**
     * The fields are exposed through public getters and setters, which is how they are compared.
     */
    public static class Item {
        private String name;
        private Integer count;
        private Date day;
        private String note;

        Item(String name, Integer count, Date day, String note) {
            this.name = name;
            this.count = count;
            this.day = day;
            this.note = note;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Date getDay() {
            return day;
        }

        public void setDay(Date day) {
            this.day = day;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }

    @Test
    void reportsOnlyTheChangedFields() {
        Date morning = DateUtil.parseTime("2024-05-01 08:00:00");
        Date evening = DateUtil.parseTime("2024-05-01 20:00:00");
        Item before = new Item("old", 1, morning, null);
        Item after = new Item("new", 1, evening, "set later");

        // Each change is reported as field, old value and new value, joined by the separator.
        // Changes follow field declaration order.
        String sep = SimpleContrast.separator;
        // Only name is reported. Count is equal, day differs only in time of day, and note goes
        // from null to a value; neither of the last two is reported.
        assertEquals("name" + sep + "old" + sep + "new", SimpleContrast.contrastObj(before, after));

        after.setCount(2);
        assertEquals("name" + sep + "old" + sep + "new" + sep + "count" + sep + "1" + sep + "2",
                SimpleContrast.contrastObj(before, after));
    }
}
