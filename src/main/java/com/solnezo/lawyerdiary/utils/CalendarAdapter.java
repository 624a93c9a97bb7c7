/*
 * Builds a month grid of date cells for an adapter view and styles each cell by its date.
 * refreshDays fills the static dayString list with dd/MM/yyyy strings covering whole Monday-first
 * weeks, starting with the last days of the previous month. It also records in adjDaysMap which of
 * those dates are keys of itemsAdjDates. getView reads both per position, greys out leading,
 * trailing and Sunday cells, and highlights adjourned dates with their count and the constructor's
 * date. createDialogWithoutDateField opens a date picker and reports the picked month to an
 * OnMonthChangedListener.
 */
package com.solnezo.lawyerdiary.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solnezo.lawyerdiary.R;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {

    private Context mContext;
    private HashMap<String, String> itemsAdjDates;
    /**
     * Static, so every adapter instance shares one list; each refreshDays call clears and refills
     * it, and getCount and getItem read it.
     */
    public static List<String> dayString;
    public GregorianCalendar pmonth;
    public GregorianCalendar pmonthmaxset;
    private GregorianCalendar selectedDate;
    private Calendar month;

    private HashMap<String, Boolean> adjDaysMap;
    private HashMap<String, Boolean> offDaysMap;

    /**
     * firstDay is the 0-based weekday of the 1st (Sunday 0), replaced by 6 for Sunday starts. maxP
     * is the day count of the previous month, the grid starts on previous-month day calMaxP + 1,
     * and mnthlength is the cell count.
     */
    private int firstDay, maxWeeknumber, maxP, calMaxP, mnthlength;

    private DateFormat df;
    private String itemvalue, currentPosDateStr;

    private ArrayList<String> items;
    private String curentDateString;

    private OnMonthChangedListener mOnMonthChangedListener;

    public CalendarAdapter(Context c, GregorianCalendar monthCal, HashMap<String, String> itemsAdjDates) {
        // Changes the process-wide default locale, so later default-locale formatting anywhere in
        // the app is affected, not only this adapter.
        Locale.setDefault(Locale.US);

        this.month = monthCal;
        this.mContext = c;
        this.itemsAdjDates = itemsAdjDates;

        // Cloned before the day is reset to 1 below, so selectedDate keeps the caller's full date;
        // it decides the highlighted cell and the picker's start values.
        selectedDate = (GregorianCalendar) monthCal.clone();

        // With a null itemsAdjDates none of the grid state below is created and this instance
        // builds no days.
        if(this.itemsAdjDates!=null){
            dayString = new ArrayList<String>();
            // month is the caller's own calendar object, so this also moves the caller's calendar
            // to the 1st; refreshDays reads the weekday of the 1st from it.
            this.month.set(GregorianCalendar.DAY_OF_MONTH, 1);

            items = new ArrayList<String>();
            df = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
            curentDateString = df.format(selectedDate.getTime());

            offDaysMap = new HashMap<String, Boolean>();
            adjDaysMap = new HashMap<String, Boolean>();

            refreshDays(null);
        }

    }


    public void setItems(ArrayList<String> items) {
        // Left-pads one-character entries with a zero inside the caller's list, e.g. "5" becomes
        // "05"; refreshDays later clears this same list.
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }


    @Override
    public int getCount() {
        return dayString.size();
    }


    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_calendar, null);
        }else{
            row = convertView;
        }

        TextView dayView = (TextView) row.findViewById(R.id.date);
        TextView caseCountView = (TextView) row.findViewById(R.id.casecount);
        // Cleared first because a recycled row may still show the count of an earlier date.
        caseCountView.setText("");

        String[] separatedTokens = dayString.get(position).split("/");
        // Takes the day part of dd/MM/yyyy and strips leading zeros, e.g. "07/05/2024" gives "7",
        // which is both displayed and compared below.
        String gridvalueString = separatedTokens[0].replaceFirst("^0*", "");
        dayView.setTag(Integer.toString(position));
        // Previous-month cells sit before position firstDay and carry a day above 1. The day check
        // keeps the 1st out when it lands at position firstDay - 1, as in May 2024, where firstDay
        // is 3 and the 1st is at position 2.
        if (Integer.parseInt(gridvalueString) > 1 && position < firstDay) {
            dayView.setTextColor(Color.WHITE);
            dayView.setClickable(false);
            dayView.setFocusable(false);
            offDaysMap.put(Integer.toString(position), true);
            row.setBackgroundResource(R.drawable.cal_item_background);

        } else if ((position + 1) % 7 == 0) {

            // (position + 1) % 7 == 0 picks positions 6, 13, 20 and so on, the Sunday column of
            // this Monday-first grid.
            dayView.setTextColor(Color.WHITE);
            dayView.setClickable(false);
            dayView.setFocusable(false);
            offDaysMap.put(Integer.toString(position), true);
            row.setBackgroundResource(R.drawable.calendar_cell);

        } else if (Integer.parseInt(gridvalueString) <=7 && position > 28) {

            // Next-month cells: days 1 to 7 can appear after position 28 only at the end, because
            // the current month's days 1 to 7 lie in the first two rows.
            dayView.setTextColor(Color.WHITE);
            dayView.setClickable(false);
            dayView.setFocusable(false);
            offDaysMap.put(Integer.toString(position), true);
            row.setBackgroundResource(R.drawable.cal_item_background);

        } else {
            dayView.setTextColor(Color.BLACK);
        }

        currentPosDateStr = dayString.get(position);
        // refreshDays put a true or false entry for every date in dayString, so this lookup finds
        // a value for any position.
        if (adjDaysMap.get(currentPosDateStr)) {

            highlightAdjDates(row);
        }else{
            if (currentPosDateStr.equals(curentDateString)) {
                row.setBackgroundResource(R.drawable.bg_image_blue_gray_selector);
                setSelected(row);
            }else{
                row.setBackgroundResource(R.drawable.cal_item_background);
            }
        }


        dayView.setText(gridvalueString);

        return row;
    }

    /**
     * Reads currentPosDateStr, which getView sets just before the call, so this only shows the
     * right count when called from getView for the same position.
     */
    private void highlightAdjDates(View row){
        row.setBackgroundResource(R.drawable.bg_image_orang_gray_selector);

        TextView dayView = (TextView) row.findViewById(R.id.date);
        dayView.setTextColor(Color.WHITE);

        TextView caseCountView = (TextView) row.findViewById(R.id.casecount);
        caseCountView.setTextColor(Color.BLACK);
        caseCountView.setText(itemsAdjDates.get(currentPosDateStr));

        if (currentPosDateStr.equals(curentDateString)) {
            setSelected(row);
        }
    }


    public View setSelected(View view) {
        TextView dayView = (TextView) view.findViewById(R.id.date);
        dayView.setTextColor(mContext.getResources().getColor(R.color.app_bg_color));

        return view;
    }

    /**
     * Rebuilds the grid from month, which must already be on day 1. Example: September 2024 starts
     * on a Sunday, so firstDay becomes 6 and one week row is added. August gives maxP 31 and
     * calMaxP 25, so the grid starts at 26/08 and puts 01/09 at position 6, the Sunday column.
     */
    public void refreshDays(String padStr) {
        items.clear();
        offDaysMap.clear();
        adjDaysMap.clear();

        // clear items
        dayString.clear();
        Locale.setDefault(Locale.US);
        pmonth = (GregorianCalendar) month.clone();

        // month start day. ie; sun, mon, etc.
        firstDay = month.get(GregorianCalendar.DAY_OF_WEEK) - 1;

        // A Sunday start needs six previous-month cells before the 1st in a Monday-first layout,
        // hence the offset of 6 and the extra week row.
        if (firstDay == 0) {

            // maximum week number for a given month
            maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH)+1;
            // number of cells
            mnthlength = maxWeeknumber * 7;
            // maximum P
            maxP = getMaxP();
            // calendar offset
            firstDay = 6;
            calMaxP = maxP - firstDay;

        } else {

            // maximum week number for a given month
            maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
            // number of cells
            mnthlength = maxWeeknumber * 7;
            // maximum P
            maxP = getMaxP();
            // calendar offset
            calMaxP = maxP - (firstDay - 1);
        }

        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        // getMaxP moved pmonth to the previous month, so the grid starts on its day calMaxP + 1.
        // For May 2024 that is 30 - (3 - 1) = 28, so the first cell is 29/04/2024.
        pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);

        for (int n = 0; n < mnthlength; n++) {

            itemvalue = df.format(pmonthmaxset.getTime());
            pmonthmaxset.add(GregorianCalendar.DATE, 1);
            dayString.add(itemvalue);
            // Keys of itemsAdjDates must use the same dd/MM/yyyy form to match here.
            if(itemsAdjDates.containsKey(itemvalue)){
                adjDaysMap.put(itemvalue, true);
            }else {
                adjDaysMap.put(itemvalue, false);
            }
        }
    }

    /**
     * Moves pmonth to the 1st of the previous month and returns that month's length. January wraps
     * to December of the year before, so March 2024 gives 29 and January 2025 gives 31.
     */
    private int getMaxP() {
        int maxP;
        if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
            pmonth.set((month.get(GregorianCalendar.YEAR) - 1), month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            pmonth.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) - 1);
        }
        maxP = pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

        return maxP;
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(@NonNull Calendar calendar,String formattedDate);
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mOnMonthChangedListener = listener;
    }

    /**
     * Opens a picker starting at selectedDate. With hideDay set, the day column is hidden and the
     * month and year columns are left visible.
     */
    public void createDialogWithoutDateField(boolean hideDay) {
        final int iYear = selectedDate.get(Calendar.YEAR);
        final int iMonth = selectedDate.get(Calendar.MONTH);
        final int iDay = selectedDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(mContext,
                DatePickerDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // Month difference between the picked and starting dates. From March 2024 (month
                // 2) to January 2025 (month 0) it is 12 + 0 - 2 = 10, and adding that to
                // selectedDate keeps its day of month where the target month has that day.
                int i = (((year - iYear) * 12) + monthOfYear - iMonth);
                selectedDate.add(GregorianCalendar.MONTH, i);

                String selectedDateStr = DateUtil.genDateString(year, monthOfYear, dayOfMonth);
                if (mOnMonthChangedListener != null) {
                    mOnMonthChangedListener.onMonthChanged(selectedDate, selectedDateStr);
                }
            }
        }, iYear, iMonth, iDay);

        if (hideDay) {
            // From Lollipop on, the columns are found through the platform's internal view ids.
            // getIdentifier returns 0 for an id it does not know, and that lookup is then skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int resId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (resId != 0) {
                    View day = dpd.getDatePicker().findViewById(resId);
                    if (day != null)
                        day.setVisibility(View.GONE);
                }

                int monthRes = Resources.getSystem().getIdentifier("month", "id", "android");
                if (monthRes != 0) {
                    View month = dpd.getDatePicker().findViewById(monthRes);
                    if (month != null)
                        month.setVisibility(View.VISIBLE);
                }


                int yearRes = Resources.getSystem().getIdentifier("year", "id", "android");
                if (yearRes != 0) {
                    View year = dpd.getDatePicker().findViewById(yearRes);
                    if (year != null)
                        year.setVisibility(View.VISIBLE);
                }
            } else {
                // Older versions keep the column views in private DatePicker fields, reached by
                // reflection under one of two names per column.
                Field[] datePickerDialogFields = dpd.getDatePicker().getClass().getDeclaredFields();
                for (Field datePickerDialogField : datePickerDialogFields) {
                    if (datePickerDialogField.getName().equals("mDayPicker") || datePickerDialogField.getName().equals("mDaySpinner")) {
                        datePickerDialogField.setAccessible(true);
                        Object dayPicker = null;
                        try {
                            dayPicker = datePickerDialogField.get(dpd.getDatePicker());
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }

                    if (datePickerDialogField.getName().equals("mMonthPicker") || datePickerDialogField.getName().equals("mMonthSpinner")) {
                        datePickerDialogField.setAccessible(true);
                        Object monthPicker = null;
                        try {
                            monthPicker = datePickerDialogField.get(dpd.getDatePicker());
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        ((View) monthPicker).setVisibility(View.VISIBLE);
                    }

                    if (datePickerDialogField.getName().equals("mYearPicker") || datePickerDialogField.getName().equals("mYearSpinner")) {
                        datePickerDialogField.setAccessible(true);
                        Object yearPicker = null;
                        try {
                            yearPicker = datePickerDialogField.get(dpd.getDatePicker());
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        ((View) yearPicker).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        dpd.show();
    }
}
