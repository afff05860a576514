/*
 * Month calendar view: a header row of weekday names, then a fixed 6×7 grid of day cells that
 * showCalendar refills for each month. Marked dates and per-day backgrounds are kept by yyyy-MM-dd
 * key across month changes, and are applied whenever a month is drawn. A per-day background wins
 * over a mark. lastMonth and nextMonth roll the year over and then notify the listener;
 * showCalendar called directly does not.
 */
package vellania.health.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 月历：星期标题加 6 行 7 列的日期格，可标记日期（日期格式 yyyy-MM-dd，每格的 tag 为其日期）
 */
public class KCalendar extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Used for marked dates whose markId is 0.
     */
    private static final int MARK_COLOR = Color.parseColor("#FFB74D");

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    private int calendarYear;
    private int calendarMonth;
    /**
     * Every date in marks also has an entry in markRes, because addMarks always adds both
     * together.
     */
    private final Set<String> marks = new HashSet<>();
    private final Map<String, Integer> markRes = new HashMap<>();
    private final Map<String, Integer> dayBg = new HashMap<>();
    /**
     * 42 cells cover any month: at most 6 leading blanks plus 31 days is 37.
     */
    private final TextView[] cells = new TextView[42];
    private OnCalendarDateChangedListener listener;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Passing null as out means the header cells are not kept in cells.
        addView(row(WEEK, null));
        for (int r = 0; r < 6; r++) {
            TextView[] rowCells = new TextView[7];
            addView(row(new String[7], rowCells));
            // Row r fills cells[r*7] to cells[r*7+6], in reading order.
            System.arraycopy(rowCells, 0, cells, r * 7, 7);
        }
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to keep calendarMonth in 1 to 12.
        showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    private LinearLayout row(String[] texts, TextView[] out) {
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < 7; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 12, 0, 12);
            tv.setTextColor(Color.BLACK);
            tv.setText(texts[i]);
            // Width 0 with weight 1 splits each row into seven equal columns.
            row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (out != null) {
                out[i] = tv;
            }
        }
        return row;
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    public void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        Calendar c = Calendar.getInstance();
        // clear() removes the current time fields, so only year, month and day 1 are set.
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so first is 0 to 6 and matches WEEK, which starts at 日. If
        // the 1st is a Wednesday, first is 3: cells 0 to 2 are blank and cell 3 shows day 1.
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - first + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                // Blank cells lose their tag and background, so no date or mark from the previous
                // month is left behind.
                cell.setTag(null);
                cell.setBackground(null);
                continue;
            }
            // Zero-padded year, month and day, in the same yyyy-MM-dd form used as keys in marks
            // and dayBg.
            String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
            cell.setText(String.valueOf(day));
            cell.setTag(date);
            if (dayBg.containsKey(date)) {
                cell.setBackgroundResource(dayBg.get(date));
            } else if (marks.contains(date)) {
                // A markId of 0 falls back to the default mark color.
                if (markRes.get(date) != 0) {
                    cell.setBackgroundResource(markRes.get(date));
                } else {
                    cell.setBackgroundColor(MARK_COLOR);
                }
            } else {
                cell.setBackground(null);
            }
        }
    }

    /**
     * 设置某天的背景
     */
    public void setCalendarDayBgColor(String date, int drawableRes) {
        // Overwrites any earlier resource for the date and redraws the month now shown.
        dayBg.put(date, drawableRes);
        showCalendar(calendarYear, calendarMonth);
    }

    /**
     * 标记日期，markId 为 0 时用默认的标记色
     */
    public void addMarks(List<String> dates, int markId) {
        for (String date : dates) {
            marks.add(date);
            // Marking a date again replaces its earlier markId.
            markRes.put(date, markId);
        }
        showCalendar(calendarYear, calendarMonth);
    }

    public void lastMonth() {
        // January steps back to December of the previous year; nextMonth wraps December to January
        // of the next year in the same way.
        if (calendarMonth == 1) {
            showCalendar(calendarYear - 1, 12);
        } else {
            showCalendar(calendarYear, calendarMonth - 1);
        }
        // Called after the redraw, so the listener gets the new year and month.
        changed();
    }

    public void nextMonth() {
        if (calendarMonth == 12) {
            showCalendar(calendarYear + 1, 1);
        } else {
            showCalendar(calendarYear, calendarMonth + 1);
        }
        changed();
    }

    private void changed() {
        if (listener != null) {
            listener.onCalendarDateChanged(calendarYear, calendarMonth);
        }
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.listener = listener;
    }
}
