/*
 * A mutable medicine record. PinyinComparator compares sortLetters as a whole string, while
 * SortAdapter2 looks only at its first character.
 */
package vellania.health.activity.settings.utils;

/**
 * 药品：编号、拼音首字母、简称、名称（assets/app_medicine.xls 的一行）
 */
public class MedicineModel {
    private String id;
    private String sortLetters;
    private String shortName;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
