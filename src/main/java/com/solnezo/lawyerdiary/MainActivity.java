/*
 * Runs the home screen: a month calendar grid built from the database's adjournment date map,
 * summary counts of cases, and buttons that open the case, court, case type, settings and tips
 * screens. onCreate wires the listeners and, whenever the stored last exit date differs from
 * today, deletes zip files and runs a backup. onResume rebuilds the calendar and counts from
 * dbHelper, first initialising the cipher database through an async task when no helper exists
 * yet. The month field is the shared state: the arrows, off-day taps and the month picker change
 * it, and refreshCalendar redraws the adapter and title from it. Leaving through the back dialog
 * backs up and then kills the process.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.CalendarAdapter;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.utils.FileUtil;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;
import com.solnezo.lawyerdiary.widget.ScrollableGridView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends AbstractActivity {

    private static final String TAG = "MainActivity";
    /**
     * Position of the last tapped grid cell. Because it is public static, other classes can read
     * it without an instance.
     */
    public static int selectedDayPos;
    private Button btnCourtNames, btnCaseTypes, btnLogin, btnTips, btnMore;
    private TextView lblCasesMsg, lblTotalCasesMsg, userNotes;
    private ImageButton ibtnSettings;
    /**
     * The month the grid shows. It is created in onResume, so the arrow, off-day and picker paths
     * assume onResume has already run.
     */
    private GregorianCalendar month;
    private CalendarAdapter calendarAdapter;
    private ScrollableGridView gridview;
    private TextView dtTitle;
    /**
     * Total from getTotalCasesCount(false). It decides whether the export reminder is checked or
     * hidden.
     */
    private int totalCasesCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Sets the JVM-wide default locale for the whole process, so later default-locale
        // formatting and parsing, such as String.format, use US conventions whatever the device
        // language.
        Locale.setDefault(Locale.US);

        gridview = findViewById(R.id.gridview);
        gridview.setExpanded(true);
        dtTitle = findViewById(R.id.dttitle);
        lblCasesMsg = findViewById(R.id.lblCasesMsg);
        lblTotalCasesMsg = findViewById(R.id.lblTotalCasesMsg);
        userNotes = findViewById(R.id.userNotes);
        btnMore = findViewById(R.id.btnMore);
        btnCourtNames = findViewById(R.id.btnCourtNames);
        btnCaseTypes = findViewById(R.id.btnCaseTypes);
        btnLogin = findViewById(R.id.btnLogin);
        btnTips = findViewById(R.id.tips);
        ibtnSettings = findViewById(R.id.btnSettings);

        findViewById(R.id.mainLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMoreOptionsVisibility();
            }
        });

        ((RelativeLayout) findViewById(R.id.previous)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows change month first and then pass null to refreshCalendar instead of a
                // tapped date.
                setPreviousMonth();
                refreshCalendar(null);

            }
        });

        ((RelativeLayout) findViewById(R.id.next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar(null);

            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // dayString is a static list in CalendarAdapter indexed the same way as the grid,
                // so the click position maps straight to that cell's date string.
                String selectedGridDate = CalendarAdapter.dayString.get(position);
                Log.d(TAG, "Selected Grid Date " + selectedGridDate);
                String[] separatedTime = selectedGridDate.split("/");
                // Only the first '/'-separated part is parsed as the day number. Stripping leading
                // zeros turns '07' into 7 before parseInt.
                String gridvalueString = separatedTime[0].replaceFirst("^0*", "");// first part of the date without leading zeros
                int gridvalue = Integer.parseInt(gridvalueString);
                selectedDayPos = position;
                Log.d(TAG, "Clicked gridvalue " + gridvalue + ", position " + position);
                // navigate to next or previous month on clicking offdays.
                if ((gridvalue > 10) && (position < 8)) {
                    // A day above 10 in the first eight cells belongs to the previous month's
                    // tail, and a day of 7 or less past cell 28 belongs to the next month's head.
                    // For example, day 30 at position 3 moves back one month, with the tapped date
                    // passed to refreshCalendar. The case list then opens for the tapped date in
                    // every case.
                    setPreviousMonth();
                    refreshCalendar(selectedGridDate);
                } else if ((gridvalue <= 7) && (position > 28)) {
                    setNextMonth();
                    refreshCalendar(selectedGridDate);
                }
                Intent case_list = new Intent(MainActivity.this, CaseListActivity.class);
                case_list.putExtra(Constant.SELECTED_DATE, selectedGridDate);
                startActivity(case_list);
            }
        });

        findViewById(R.id.infoIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent info = new Intent(MainActivity.this, LdInfoActivity.class);
                info.putExtra(Constant.EXTRAS_TIPS, Constant.APP_INFO);
                startActivity(info);
            }
        });

        dtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and the date icon both open the adapter's month picker. The chosen
                // month comes back through the OnMonthChangedListener set in onResume.
                calendarAdapter.createDialogWithoutDateField(true);
            }

        });

        findViewById(R.id.ibDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarAdapter.createDialogWithoutDateField(true);
            }

        });

        ibtnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settings = new Intent(MainActivity.this, SettingsActivity.class);
                settings.putExtra(Constant.EXTRAS_TIPS, Constant.MAIN_SCR);
                startActivity(settings);
            }

        });

        btnTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tips = new Intent(MainActivity.this, LdInfoActivity.class);
                tips.putExtra(Constant.EXTRAS_TIPS, Constant.MAIN_SCR);
                startActivity(tips);
            }

        });


        findViewById(R.id.btnAddnew).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent add = new Intent(MainActivity.this, CaseDetailsEditActivity.class);
                add.putExtra(Constant.SELECTED_DATE, DateUtil.getCurrentDate());
                add.putExtra(Constant.EXTRAS_FLAG, "add");
                startActivity(add);
            }

        });


        findViewById(R.id.btnShowAllCases).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent add = new Intent(MainActivity.this, CaseListActivity.class);
                add.putExtra(Constant.SELECTED_DATE, DateUtil.getCurrentDate());
                add.putExtra(Constant.EXTRAS_ISSHOWALL, true);
                startActivity(add);

            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the extra footer row. The arrow drawable moves from the top slot (up
                // arrow, collapsed) to the bottom slot (down arrow, expanded) to mirror the state,
                // and hideMoreOptionsVisibility restores the collapsed pair.
                final View footerBarMore = findViewById(R.id.footerBarMore);
                if (footerBarMore.getVisibility() == View.VISIBLE) {
                    footerBarMore.setVisibility(View.GONE);
                    btnMore.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_arrow_up1, 0, 0);
                } else {
                    footerBarMore.setVisibility(View.VISIBLE);
                    btnMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_arrow_down1);
                }
            }

        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModelDialog(getString(R.string.feature_coming_soon));
            }
        });

        btnCourtNames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CourtNamesListActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnDisposedCases).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CaseListActivity.class);
                // The disposed list is opened without a SELECTED_DATE, unlike the other case list
                // entries.
                intent.putExtra(Constant.EXTRAS_ISSHOWALLDISPOSED, true);
                startActivity(intent);
            }
        });

        btnCaseTypes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CaseTypesListActivity.class);
                startActivity(intent);
            }
        });

        // Today is stored before the cleanup, so later onCreate calls on the same day take the
        // else branch. Zip files under the generated root path are deleted before
        // backupDBAndDeleteOlderFiles runs.
        if (!AppUtils.isStringEquals(AppUtils.getLastExitDate(this), DateUtil.getCurrentDate())) {
            Log.d(TAG, "Date Changed " + DateUtil.getCurrentDate());
            AppUtils.putLastExitDate(this, DateUtil.getCurrentDate());
            FileUtil.deleteAllFileWithExtension(FileUtil.genFilePath("/", false), FileUtil.ZIPFILE_);
            backupDBAndDeleteOlderFiles();
        } else {
            Log.d(TAG, "Date not Changed " + DateUtil.getCurrentDate());
        }

    }

    /**
     * Collapses the footer and resets the arrow to the up drawable. It is called on background
     * taps and on every resume.
     */
    private void hideMoreOptionsVisibility() {
        findViewById(R.id.footerBarMore).setVisibility(View.GONE);
        btnMore.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_arrow_up1, 0, 0);
    }

    @Override
    protected void onResume() {
        // With no database helper yet, cipher init runs as a task and the calendar and counts are
        // filled in onPostExecute. The lines after this branch run before that task completes, so
        // calendarAdapter may still be null and totalCasesCount keeps its earlier value there;
        // onPostExecute attaches the month listener and checks the export note itself.
        final CalendarAdapter.OnMonthChangedListener monthChangedListener = new CalendarAdapter.OnMonthChangedListener() {
            @Override
            public void onMonthChanged(@NonNull Calendar calendar, String monthFormat) {
                // The picker reports a Calendar; month jumps to day 1 of that year and month, and
                // then the grid is redrawn around it.
                month.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
                refreshCalendar(null);
            }
        };
        if (dbHelper == null) {
            new ProcessDBCipherInitTask(MainActivity.this) {
                @Override
                protected void onPreExecute() {
                    getLoadingDialog().show();
                }

                @Override
                protected void onPostExecute(Boolean isSuccess) {
                    if (isSuccess) {
                        if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
                            getLoadingDialog().dismiss();
                        }
                        // The month resets to the current month on each resume, in both branches,
                        // so any month browsed earlier is dropped.
                        month = (GregorianCalendar) GregorianCalendar.getInstance();
                        dtTitle.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
                        HashMap<String, String> statusmap = dbHelper.getAdjDatesList();
                        calendarAdapter = new CalendarAdapter(MainActivity.this, month, statusmap);
                        gridview.setAdapter(calendarAdapter);
                        // cases_summary1 takes the ADJURNDATE counts for DateUtil's current and
                        // tomorrow dates. cases_summary2 takes the total counted with false and
                        // with true.
                        int todaybal = dbHelper.queryCaseDataCount("", DateUtil.getCurrentDate(), Constant.ADJURNDATE, false);
                        int nextdaybal = dbHelper.queryCaseDataCount("", DateUtil.getTomorrowDate(), Constant.ADJURNDATE, false);
                        totalCasesCount = dbHelper.getTotalCasesCount(false);

                        int totopencases = dbHelper.getTotalCasesCount(true);

                        lblCasesMsg.setText(String.format(getString(R.string.cases_summary1), todaybal, nextdaybal));
                        lblTotalCasesMsg.setText(String.format(getString(R.string.cases_summary2), totalCasesCount, totopencases));
                        calendarAdapter.setOnMonthChangedListener(monthChangedListener);
                        if (totalCasesCount > 0) {
                            checkAndWarnForExportData();
                        }
                    }
                }
            }.execute();
        } else {
            month = (GregorianCalendar) GregorianCalendar.getInstance();
            dtTitle.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
            HashMap<String, String> statusmap = dbHelper.getAdjDatesList();
            calendarAdapter = new CalendarAdapter(this, month, statusmap);
            gridview.setAdapter(calendarAdapter);
            int todaybal = dbHelper.queryCaseDataCount("", DateUtil.getCurrentDate(), Constant.ADJURNDATE, false);
            int nextdaybal = dbHelper.queryCaseDataCount("", DateUtil.getTomorrowDate(), Constant.ADJURNDATE, false);
            totalCasesCount = dbHelper.getTotalCasesCount(false);

            int totopencases = dbHelper.getTotalCasesCount(true);

            lblCasesMsg.setText(String.format(getString(R.string.cases_summary1), todaybal, nextdaybal));
            lblTotalCasesMsg.setText(String.format(getString(R.string.cases_summary2), totalCasesCount, totopencases));
        }
        if (calendarAdapter != null) {
            calendarAdapter.setOnMonthChangedListener(monthChangedListener);
        }
        hideMoreOptionsVisibility();
        if (totalCasesCount > 0) {
            checkAndWarnForExportData();
        } else {
            userNotes.setVisibility(View.GONE);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Advances month by one and wraps the year. When MONTH equals its actual maximum (11 for
     * GregorianCalendar), the calendar is set to month 0 of the next year on day 1; otherwise only
     * the MONTH field is incremented and the day is kept.
     */
    protected void setNextMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1),
                    month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) + 1);
        }

    }

    /**
     * Mirror of setNextMonth: month 0 goes to month 11 of the previous year on day 1, and any
     * other month just decrements MONTH.
     */
    protected void setPreviousMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }

    }

    /**
     * Requires calendarAdapter, which onResume creates. caldate is passed to refreshDays: it is
     * null from the arrows and the picker, and the tapped date from off-day cells.
     * notifyDataSetChanged then redraws the grid, and the title is reformatted from month.
     */
    public void refreshCalendar(String caldate) {
        TextView title = findViewById(R.id.dttitle);

        calendarAdapter.refreshDays(caldate);

        calendarAdapter.notifyDataSetChanged();

        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

    }

    @Override
    public void onBackPressed() {
        // Quitting needs confirmation; choosing No leaves the screen as it is.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.quit_app))
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
// Do nothing
                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings bean's exit date is saved only when it has none, and it is
                        // separate from the AppUtils value checked in onCreate. The backup runs
                        // before killProcess ends the whole process at once, with no further
                        // activity callbacks.
                        if (getSettingsBean().getLastExitDate() == null) {
                            getSettingsBean().setLastExitDate(DateUtil.getCurrentDate());
                            AbstractActivity.saveResponse2XML(getSettingsBean());
                        }
                        backupDBAndDeleteOlderFiles();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).show();
    }


    /**
     * Shows or hides the export reminder. When AppUtils.isNotNull accepts the stored export date,
     * the day difference from today decides: 9 days shows the warning formatted with 9, and 3 days
     * hides it. With no export date, the generic Export_data_warning_1 text shows. If either date
     * fails to parse, userNotes keeps its current state.
     */
    private void checkAndWarnForExportData() {
        if (AppUtils.isNotNull(getSettingsBean().getLastExportedDate())) {
            Date date1 = DateUtil.getStringToDate(getSettingsBean().getLastExportedDate());
            Date date2 = DateUtil.getStringToDate(DateUtil.getCurrentDate());
            if (date1 != null && date2 != null) {
                int diff = DateUtil.getDateDifferenceinDays(date1.getTime(), date2.getTime());
                if (diff >= 7) {
                    userNotes.setVisibility(View.VISIBLE);
                    userNotes.setText(String.format(getString(R.string.Export_data_warning), diff));
                } else {
                    userNotes.setVisibility(View.GONE);
                }
            }
        } else {
            userNotes.setVisibility(View.VISIBLE);
            userNotes.setText(R.string.Export_data_warning_1);
        }
    }

}
