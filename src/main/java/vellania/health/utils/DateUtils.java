/*
 * Compares two date strings parsed with one shared pattern, and its main method prints how today's
 * date relates to a fixed date.
 */
package vellania.health.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

	public static void main (String[] args) {
		Calendar calendar = new GregorianCalendar();
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");// 当前时间
		String currentdata = ft.format(calendar.getTime());
		System.out.println("当前日期是 " + currentdata);

		String createDate = "2015-10-5";// 要比较的日期
		System.out.println(createDate);
		int dateCompare = 0;
		String nextDate = "2015-12-5";

		// With "yyyy-MM-dd", two dates on the same day give 0. A parse failure gives 2, falls to
		// default and prints nothing.
		dateCompare = DateCompare(currentdata, nextDate, "yyyy-MM-dd");

		switch (dateCompare) {
			case 0:
				System.out.println("差不多");
				break;

			case 1:
				System.out.println("当前日期晚于" + nextDate);
				break;

			case -1:
				System.out.println("可以=====");
				break;
			default:
				break;
		}
	}

	/**
	 * 比较两个日期时间大小,若前者在后者前，则返回-1；相等返回0；前者在后者后返回1；解析失败返回2
	 * 
	 * @param dataOne
	 * @param dataTwo
	 * @param type
	 * @return
	 */
	public static int DateCompare(String dataOne, String dataTwo, String type) {

		// Date.compareTo yields -1, 0 or 1, and 2 marks a parse failure, so callers cannot read
		// the result as a plain ordering. Example: ("2015-10-5", "2015-12-5", "yyyy-MM-dd") gives
		// -1.
		int result = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(type);
		try {
			Date d1 = simpleDateFormat.parse(dataOne);
			Date d2 = simpleDateFormat.parse(dataTwo);
			result = d1.compareTo(d2);

		} catch (ParseException e) {
			result = 2;
			e.printStackTrace();
		}
		return result;
	}
}
