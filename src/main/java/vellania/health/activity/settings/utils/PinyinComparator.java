/*
 * Orders medicines by comparing sortLetters as strings and puts "#" after everything else. For
 * example, "A" sorts before "Z", and "Z" sorts before "#".
 */
package vellania.health.activity.settings.utils;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<MedicineModel> {

	public int compare(MedicineModel o1, MedicineModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
