/*
 * Shows an AlertDialog with a date picker and a 24-hour time picker, keeps the selection as a
 * formatted string, and on confirm passes it to an optional listener and writes it into a
 * TextView. The constructor only stores the activity and the initial string. A show method
 * inflates the layout, hides one picker according to the type, seeds both pickers through init and
 * builds the dialog. onDateChanged is the one place that recomputes dateTime and the title. It
 * runs from both pickers' change callbacks and once right after showing, pulls a future selection
 * back to now, and can move a spinner to a time-of-day slot.
 */
package vellania.health.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import vellania.health.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {
	private DatePicker datePicker;
	/**
	 * 0 shows only the time and formats "HH:mm". 1 shows only the date and formats "yyyy-MM-dd".
	 * Any other value shows both and formats "yyyy-MM-dd HH:mm:ss".
	 */
	private int mCurrentType;
	private TimePicker timePicker;
	/**
	 * Assigned by the show methods; onDateChanged calls setTitle on it, so a show method must run
	 * before any picker callback fires.
	 */
	private AlertDialog ad;
	/**
	 * Used as the first dialog title, and filled with the current moment when given as null or
	 * empty.
	 */
	private String initDateTime;
	private Activity activity;
	/**
	 * Last formatted selection; this is what the positive button hands to the listener and the
	 * TextView.
	 */
	private String dateTime;
	/**
	 * Set only by showdateTimePicKDialog2; when non-null, each recompute selects a time slot in
	 * it.
	 */
	private Spinner sp;

	/**
	 * 日期时间弹出选择框构造函数
	 * 
	 * @param activity
	 *            ：调用的父activity
	 * @param initDateTime
	 *            初始日期时间值，作为弹出窗口的标题和日期时间初始值
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;

	}

	public void init(DatePicker datePicker, TimePicker timePicker) {
		Calendar calendar = Calendar.getInstance();
		// The fallback is not zero-padded, so a time of 9:05 appears as "9:5" in the title.
		if (null == initDateTime || "".equals(initDateTime)) {
			initDateTime = calendar.get(Calendar.YEAR) + "-"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DAY_OF_MONTH) + " "
					+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE);
		} else {
			// 截取initDateTime时间字符串，初始化calendar变量
			calendar = getCalendarByInintData(initDateTime);
		}
		// Passing this as the listener routes every later date edit into onDateChanged.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	/**
	 * 弹出日期时间选择框方法
	 * 
	 * @param inputDate
	 *            :为需要设置的日期时间文本编辑框
	 * @return
	 */
	public AlertDialog showdateTimePicKDialog2(final Spinner sp,
			final TextView inputDate, int type, final onTimeDialogListener listener) {
		// Works like showdateTimePicKDialog, and also keeps the spinner so each recompute moves it
		// to the slot for the chosen time.
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		mCurrentType = type;
		this.sp = sp;

		if (mCurrentType == 0) {
			datePicker.setVisibility(View.GONE);
		} else if (mCurrentType == 1) {
			timePicker.setVisibility(View.GONE);
		}

		timePicker.setIs24HourView(true);
		// Runs after mCurrentType is set because seeding reads it. The time listener is attached
		// only afterwards, so seeding the hour and minute does not fire onDateChanged before ad
		// exists.
		init(datePicker, timePicker);
		timePicker.setOnTimeChangedListener(this);

		ad = new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener!=null) {
							listener.onSureClick(dateTime);
						}
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
						public void onClick(DialogInterface dialog, int which) {
						if (listener!=null) {
							listener.onCancleClick();
						}
						}
				}).show();
		// Fills dateTime and the title once, so confirming without touching either picker still
		// produces a value.
		this.onDateChanged(null, 0, 0, 0);
		return ad;
	}
	public interface onTimeDialogListener{
		void onSureClick(String startTime);
		void onCancleClick();
	}

	/**
	 * 弹出日期时间选择框方法
	 * 
	 * @param inputDate
	 *            :为需要设置的日期时间文本编辑框
	 * @return
	 */
	public AlertDialog showdateTimePicKDialog(final TextView inputDate, int type, final onTimeDialogListener listener) {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		mCurrentType = type;

		if (mCurrentType == 0) {
			datePicker.setVisibility(View.GONE);
		} else if (mCurrentType == 1) {
			timePicker.setVisibility(View.GONE);
		}

		timePicker.setIs24HourView(true);
		init(datePicker, timePicker);
		timePicker.setOnTimeChangedListener(this);

		ad = new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener!=null) {
							listener.onSureClick(dateTime);
						}
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
						public void onClick(DialogInterface dialog, int which) {
						if (listener!=null) {
							listener.onCancleClick();
						}
						}
				}).show();
		// Fills dateTime and the title once before any user edit.
		this.onDateChanged(datePicker, 0, 0, 0);
		return ad;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// A time edit reuses the date recompute; the zero arguments are not read, because
		// onDateChanged reads the pickers directly.
		this.onDateChanged(datePicker, 0, 0, 0);
	}

	/**
	 * 判断所选日期时间是否晚于当前时间
	 */
	private boolean isDateAfter(DatePicker day, TimePicker time) {
		// The chosen seconds are set to 0, but the milliseconds are kept from now. At 10:15:30,
		// choosing 10:15 is therefore not "after", so a choice in the current minute is allowed.
		Calendar today = Calendar.getInstance();
		Calendar current = Calendar.getInstance();
		current.set(day.getYear(), day.getMonth(), day.getDayOfMonth(),
				time.getCurrentHour(), time.getCurrentMinute(), 0);
		// 所选时间晚于当前时间就返回true
		if (current.after(today)) {
			return true;
		}

		return false;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// In time-only mode only the hidden date picker is reset to today, and the chosen hour and
		// minute are left as they are.
		Calendar calendar = Calendar.getInstance();
		// 所选时间晚于当前时间时，重置为当前时间
		if (isDateAfter(datePicker, timePicker)) {
			// 如果在系统时间之后
			view.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), this);
			if (mCurrentType != 0) {
				timePicker.setCurrentHour(calendar.getTime().getHours());
				timePicker.setCurrentMinute(calendar.getTime().getMinutes());
			}
		}

		// Seconds are not set here, so the current seconds remain and show up in the full
		// "yyyy-MM-dd HH:mm:ss" format.
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (mCurrentType == 0) {
			sdf = new SimpleDateFormat("HH:mm");
		} else if (mCurrentType == 1) {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		}
		dateTime = sdf.format(calendar.getTime());
		// Minutes since midnight. For example, 14:30 gives 14*60+30 = 870, which falls in slot 3.
		int time = calendar.getTime().getHours() * 60
				+ calendar.getTime().getMinutes();
		MyLogger.i("aaaa", "" + time);
		if (sp != null) {

			// Slots are 06:00-08:59 to 0, 09:00-10:59 to 1, 11:00-13:59 to 2, 14:00-16:59 to 3,
			// 17:00-19:59 to 4, 20:00-21:59 to 5, 22:00-23:59 to 6, and 00:00-05:59 to 7. The
			// ranges cover 0 to 1439 without overlap, so exactly one selection happens.
			if (time >= 360 && time <= 539) {
				sp.setSelection(0);
			}
			if (time >= 540 && time <= 659) {
				sp.setSelection(1);
			}
			if (time >= 660 && time <= 839) {
				sp.setSelection(2);
			}
			if (time >= 840 && time <= 1019) {
				sp.setSelection(3);
			}
			if (time >= 1020 && time <= 1199) {
				sp.setSelection(4);
			}
			if (time >= 1200 && time <= 1319) {
				sp.setSelection(5);
			}
			if (time >= 1320 && time <= 1439) {
				sp.setSelection(6);
			}
			if (time >= 0 && time <= 359) {
				sp.setSelection(7);
			}
		}
		ad.setTitle(dateTime);
	}

	/**
	 * 仅时分模式下将初始时间 16:45 拆分成时 分并赋值给calendar（日期为当天），其他模式取初始日期（年-月-日），时分为0
	 * 
	 * @param initDateTime
	 *            初始日期时间值 字符串型
	 * @return Calendar
	 */
	private Calendar getCalendarByInintData(String initDateTime) {
		Calendar calendar = Calendar.getInstance();

		int currentHour;
		int currentMinute;

		// The hour is the text between the last space and the first colon, and the minute is
		// everything after the first colon. "2015-10-05 16:45" and "16:45" both give 16 and 45,
		// while "16:45:00" leaves "45:00" and Integer.valueOf throws NumberFormatException.
		if (mCurrentType == 0) {// 时分
			String timeStr = spliteString(initDateTime, ":", "index", "front");
			timeStr = timeStr.substring(timeStr.lastIndexOf(' ') + 1);
			String minute = spliteString(initDateTime, ":", "index", "back");
			currentHour = Integer.valueOf(timeStr.trim());
			currentMinute = Integer.valueOf(minute.trim());
		} else {
			// "2015-10-05 16:45" gives the parts 2015, 10 and 05. The month is reduced by 1
			// because Calendar months start at 0, and the hour and minute are forced to 0.
			String[] date = initDateTime.trim().split(" ")[0].split("-");
			calendar.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
			currentHour = 0;
			currentMinute = 0;
		}

		calendar.set(Calendar.HOUR_OF_DAY, currentHour);
		calendar.set(Calendar.MINUTE, currentMinute);
		return calendar;
	}

	/**
	 * 截取子串
	 * 
	 * @param srcStr
	 *            源串
	 * @param pattern
	 *            匹配模式
	 * @param indexOrLast
	 * @param frontOrBack
	 * @return
	 */
	public static String spliteString(String srcStr, String pattern,
			String indexOrLast, String frontOrBack) {
		String result = "";
		int loc = -1;
		// "index" in any case picks the first occurrence; any other value picks the last. "front"
		// in any case returns the text before the match, and any other value returns the text from
		// one character past the match start. Without a match the result is "". Example: ("16:45",
		// ":", "index", "back") gives "45".
		if (indexOrLast.equalsIgnoreCase("index")) {
			loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
		} else {
			loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
		}
		if (frontOrBack.equalsIgnoreCase("front")) {
			if (loc != -1)
				result = srcStr.substring(0, loc); // 截取子串
		} else {
			if (loc != -1)
				result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
		}
		return result;
	}
}
