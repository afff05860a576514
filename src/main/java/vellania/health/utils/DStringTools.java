/*
 * Static string helpers that trim text, validate emails, phone numbers and numbers, strip HTML
 * tags, load a medicine list from a bundled spreadsheet, and convert between date strings, Date
 * objects and millisecond values. The date helpers chain together: getTimeSring parses through
 * stringToLong, which calls stringToDate, and then formats the result with transferLongToDate.
 * getFlag compares two parsed bounds with the current clock. The only shared state is the
 * precompiled patterns and the image-suffix array.
 */
package vellania.health.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import vellania.health.activity.settings.utils.MedicineModel;
import vellania.health.module.UrlConstant;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

public class DStringTools {

	/**
	 * 若给定的字符串不为"null"且去掉空格和"null"后不为空字符串，则返回去掉空格后的字符串；
	 * 其他情况下，返回空字符串
	 */
	public static String toTrim(String source) {
		// Example: "  NULL " trims to "NULL", which matches case-insensitively and yields "". "
		// abc " yields "abc", and null yields "".
		if (source != null) {
			if (source.trim().equalsIgnoreCase("null")) {
				return "";
			}
			return source.trim();
		}
		return "";
	}

	public static boolean isEmailAddress(String Address) {
		if (TextUtils.isEmpty(Address)
				|| (Build.VERSION.SDK_INT <= 7))
			return false;
		String Addressstr = extractAddrSpec(Address);
		return Patterns.EMAIL_ADDRESS.matcher(Addressstr).matches();
	}

	/**
	 * Group 1 is a quoted or unquoted display name and group 2 is the text inside the angle
	 * brackets. Whitespace around the whole form is allowed.
	 */
	private static final Pattern NAME_ADDR_EMAIL_PATTERN = Pattern
			.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");

	public static String extractAddrSpec(String Address) {
		Matcher match = NAME_ADDR_EMAIL_PATTERN.matcher(Address);
		if (match.matches()) {
			return match.group(2);
		}
		return Address;
	}

	/**
	 * An optional leading plus followed by one or more digits, dots or hyphens. "+86-10.123"
	 * matches; "(010) 123" fails because of the parentheses and the space.
	 */
	private static final Pattern GLOBAL_PHONE_NUMBER_PATTERN = Pattern
			.compile("[\\+]?[0-9.-]+");

	public static boolean isGlobalPhoneNumber(String phoneNum) {
		if (TextUtils.isEmpty(phoneNum)) {
			return false;
		}
		Matcher match = GLOBAL_PHONE_NUMBER_PATTERN.matcher(phoneNum);
		return match.matches();
	}

	/**
	 * 首页获取当前系统时间
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		String str = null;
		// HH gives 24-hour time in the default time zone, for example "09:05".
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		str = formatter.format(curDate);
		return str;
	}

	/**
	 * 获取过滤后的html
	 * 
	 * @param html
	 * @return
	 */
	public static String filterHtml(String html) {
		// The negative lookahead keeps any tag whose text right after "<" begins with br or img,
		// so <br/> and <img ...> survive. Every other tag, including closing tags such as </p>, is
		// removed, and the text between tags stays.
		String result = html.replaceAll("<(?!br|img)[^>]+>", "").trim();
		return result;
	}

	/**
	 * 获取目标字符串中最后一个空格的后面的字符串，并小写输出
	 * 
	 * @param str
	 * @return
	 */
	public static String getSetNum(String str) {
		// Example: "Set No 12A" has its last space at index 6, so " 12A" is lowercased and trimmed
		// to "12a". With no space the result is "". A trailing space also gives "".
		int index = str.lastIndexOf(" ");
		if (index < 0) {
			return "";
		} else if (index >= 0) {
			return str.substring(index, str.length()).toLowerCase().trim();
		} else {
			return str;
		}

	}

	/**
	 * Reads the first sheet of the app_medicine.xls asset. Each row after the header becomes one
	 * MedicineModel, with columns 0 to 3 filling id, sort letters, short name and name; later
	 * columns are read but ignored.
	 */
	public static List<MedicineModel> readXLS2(Context context) {
		InputStream is = null;
		Workbook rwb = null;
		List<MedicineModel> result = new ArrayList<MedicineModel>();
		int rsColumns;
		int rsRows;
		Cell cell;
		jxl.Sheet rs;
		try {
			is = context.getAssets().open("app_medicine.xls");
			rwb = Workbook.getWorkbook(is);
			rs = rwb.getSheet(0);
			rsColumns = rs.getColumns();// 得到所有的列
			rsRows = rs.getRows();// 得到所有的行
			// Starting at row 1 keeps the header row out of the result.
			for (int i = 1; i < rsRows; i++) {
				MedicineModel model=new MedicineModel();
				for (int j = 0; j < rsColumns; j++) {
					cell = rs.getCell(j, i);// 第j列，第i行
					// 如果是数字类型
					String str = "";
					// Number cells use their double value, so an id of 12 becomes "12.0". Date
					// cells use Date.toString(), and every other type uses its displayed contents.
					if (cell.getType() == CellType.NUMBER) {
						str = "" + ((NumberCell) cell).getValue();
					} else if (cell.getType() == CellType.DATE) {
						str = "" + ((DateCell) cell).getDate();
					}
					// 否则普通的
					else {
						str = "" + cell.getContents();
					}
					
					switch (j) {
					case 0:
						model.setId(str);
						break;
						
					case 1:
						model.setSortLetters(str);
						break;
					case 2:
						model.setShortName(str);
						break;
					case 3:
						model.setName(str);
					}

				}
				result.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rwb != null) {
				rwb.close();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 验证字符串是否是一个整数
	 * 
	 * @param value
	 *            要验证的字符串
	 * @return 是整数true,不是整数false
	 */
	public static boolean isInteger(String value) {
		try {
			// parseInt rejects decimals, surrounding spaces and values outside int range. For
			// example, "2147483648" returns false, and a null value also lands in the catch.
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isDouble(String value) {

		try {
			// Double.valueOf accepts forms such as "1e3", "NaN" and values with surrounding
			// whitespace, so these count as doubles.
			Double.valueOf(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 验证手机号码是否符合规则
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isMobileNO(String mobile) {

		// Eleven digits in total: a prefix of 13x, 15x except 154, 17x or 18x, then eight more
		// digits. "15812345678" matches; "15412345678" does not.
		String Regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(Regex);

		Matcher isNum = p.matcher(mobile);
		System.out.println(isNum.matches() + "---");
		return isNum.matches();

	}

	// 图片的后缀名
	private static String[] PIC_EXT = { ".jpg", ".jpeg", ".png", ".gif", ".bmp",
			".svg", ".webp" };

	/**
	 * 判断是否为图片链接或白名单链接
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isContains(String url) {
		// 图片的后缀
		for (String str : PIC_EXT) {
			// The suffix test is case-insensitive ("PHOTO.PNG" counts), but the whitelist test
			// below compares prefixes case-sensitively.
			if (url.toLowerCase().endsWith(str)) {
				return true;
			}
		}
		// 白名单
		for (int i = 0; i < UrlConstant.whiteList.length; i++) {
			if (url.startsWith(UrlConstant.whiteList[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 将日期转换成毫秒数
	 * 
	 * @param time
	 * @return
	 * @throws ParseException
	 */
	public static long stringToLong(String time, String sFormart)
			throws ParseException {
		// 0 comes back only for a null date; a parse failure propagates as ParseException.
		long lTime = 0;
		Date date = stringToDate(time, sFormart);
		if (null == date)
			return lTime;
		else
			return date.getTime();
	}

	/**
	 * 转换字符串到日期
	 * 
	 * @param dateString
	 * @param sDateFormat
	 * @return
	 * @throws ParseException
	 */
	public static Date stringToDate(String dateString, String sDateFormat)
			throws ParseException {
		// Uses the default locale and time zone and is lenient, so "2015-13-01" rolls into January
		// of the next year. Text after a matching prefix is ignored.
		SimpleDateFormat dateFormat = new SimpleDateFormat(sDateFormat);
		Date date;
		date = dateFormat.parse(dateString);
		return date;
	}

	/**
	 * 从长日期转换为制定的日期格式
	 * 
	 * @param sDateTime
	 * @param sDateFormat
	 * @param sFormat
	 * @return
	 */
	public static String getTimeSring(String sDateTime, String sDateFormat,
			String sFormat) {
		// Stays "" if parsing fails. Example: ("2015-10-05 08:30", "yyyy-MM-dd HH:mm", "HH:mm")
		// yields "08:30".
		String sTime = "";
		try {
			long lTime = stringToLong(sDateTime, sDateFormat);
			sTime = transferLongToDate(sFormat, lTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sTime;
	}

	/**
	 * 
	 * @param start
	 * @param end
	 * @return flag 0 start在future flag 1 current flag 2 end在past
	 * @throws ParseException
	 */
	public static int getFlag(String start, String end) throws ParseException {
		MyLogger.i("zhangsan",
				"start=" + stringToLong(start, "yyyy-MM-dd HH:mm"));
		MyLogger.i("zhangsan", "now=" + System.currentTimeMillis());
		MyLogger.i("zhangsan",
				"Endtime=" + stringToLong(end, "yyyy-MM-dd HH:mm"));

		// Both bounds count as current. With start 09:00 and end 10:00, a clock of 10:00 gives 1
		// and 10:01 gives 2.
		long startlong = stringToLong(start, "yyyy-MM-dd HH:mm");
		long now = System.currentTimeMillis();
		long endlong = stringToLong(end, "yyyy-MM-dd HH:mm");
		if (now < startlong) {
			return 0;
		} else if (now >= startlong && now <= endlong) {
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * 长整形转字符
	 * 
	 * @param formart
	 * @param date
	 * @return
	 */
	public static String transferLongToDate(String formart, Long date) {
		SimpleDateFormat sdf = new SimpleDateFormat(formart);
		Date d = new Date(date);
		return sdf.format(d);
	}

	/**
	 * 去掉点转成int
	 * 
	 * @param versionName
	 * @return
	 */
	public static int getVersionCode(String versionName) {

		// Dots are removed before parsing, so "1.2.3" becomes 123 and "1.10" becomes 110. Anything
		// left that is not an int, such as from "1.2-beta", gives 0.
		String numbers = versionName.replace(".", "");
		MyLogger.i("TAG", versionName + "numbers==" + numbers);
		if (DStringTools.isInteger(numbers)) {
			return Integer.parseInt(numbers);
		} else {
			return 0;
		}
	}
}
