/*
 * Shows a lawyer's case list read through the inherited dbHelper and prints it as a PDF. The list
 * works in three modes: cases for one selected date, optionally narrowed by a search word; all
 * open cases; or disposed cases. The mode comes from intent extras and from the Show All button.
 * onResume loads the list, first running an async database setup when dbHelper is null.
 * loadCaseListItems replaces the shared items list and rebuilds the adapter around it, while the
 * search watcher refills that same list in place. Print turns the current items into a table
 * written to printPdfFilename, then offers a preview or a share of that file.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnezo.lawyerdiary.beans.CaseData;
import com.solnezo.lawyerdiary.beans.Column;
import com.solnezo.lawyerdiary.beans.PDFTableGenerator;
import com.solnezo.lawyerdiary.beans.Table;
import com.solnezo.lawyerdiary.beans.TableBuilder;
import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.CalendarAdapter;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;
import com.tom_roush.pdfbox.exceptions.COSVisitorException;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CaseListActivity extends AbstractActivity {
	/**
	 * Passed to TableBuilder with the page size; the builder decides what landscape does to the
	 * page.
	 */
	private static final boolean IS_LANDSCAPE = true;
	/**
	 * A new rectangle with A4's width and height, about 595 by 842 points; its width also sets the
	 * table width in createContent.
	 */
	private static final PDRectangle PAGE_SIZE = new PDRectangle(PDRectangle.A4.getWidth(), PDRectangle.A4.getHeight());
	private static final float MARGIN = 20;
	private static final float CELL_MARGIN = 2;
	private static final float FONT_SIZE = 10;
	private static final float ROW_HEIGHT = 15;
	/**
	 * When true, loadCaseListItems takes its first branch, and the PDF header reads "All Open
	 * Cases". Typing a search or picking a date lowers it again.
	 */
	private boolean isShowAllBtnClicked = false;
	private boolean isShowDisposeCases = false;
	private boolean isScreenLoading = false;
	private Button btnTips;
	private Button btnMore;
	/**
	 * Shared by the list adapter, the search watcher and Print. loadCaseListItems replaces the
	 * reference, while the watcher clears and refills the list in place.
	 */
	private ArrayList<CaseData> items;
	private String selDate;
	private ListView caseList;
	/**
	 * Rebuilt on every load so that it wraps the current items reference.
	 */
	private CaseListAdapter adapter;
	private EditText searchEditText;
	/**
	 * Read by index 0 to 7 in respondantLableTxt, so the resource array needs at least eight
	 * entries.
	 */
	private String[] stringsOnbehalf;
	private final static String TAG = "CaseListActivity";
	private TextView tvCaseCount;
	private TextView tvCreatedDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_list);

		// Raised until the first load; loadCaseListItems lowers it, so every later change, the
		// user's first key included, runs the search.
		isScreenLoading = true;
		Intent intent = getIntent();
		selDate = intent.getStringExtra(Constant.SELECTED_DATE);
		Log.d(TAG, "selDate-->"+selDate);
		// Both mode flags default to false, which gives the per-date mode.
		isShowAllBtnClicked = intent.getBooleanExtra(Constant.EXTRAS_ISSHOWALL, false);
		isShowDisposeCases = intent.getBooleanExtra(Constant.EXTRAS_ISSHOWALLDISPOSED, false);
		// The button is gray while all open cases are shown and blue otherwise; the click handler
		// and the search watcher keep the same colours.
		if (isShowAllBtnClicked) {			
			findViewById(R.id.btnShowAllCases).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gray_sharp));
		} else {
			findViewById(R.id.btnShowAllCases).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_blue_sharp));
		}

		tvCaseCount = (TextView) findViewById(R.id.tvCaseCount);
		tvCreatedDate = (TextView) findViewById(R.id.tvDate);
		// A missing date hides the label but keeps its space, because INVISIBLE still takes part
		// in layout.
		if(AppUtils.isNotNull(selDate))
			tvCreatedDate.setText(DateUtil.getDateinEEEddMMMYYYYFormat(selDate));
		else
			tvCreatedDate.setVisibility(View.INVISIBLE);
		stringsOnbehalf = getResources().getStringArray(R.array.on_behalf);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		caseList = (ListView) findViewById(R.id.caseList);
		btnTips = (Button) findViewById(R.id.tips);
		btnMore = (Button) findViewById(R.id.btnMore);
		if (isShowDisposeCases) {
			searchEditText.setHint(R.string.Search_disposed_case);
		}else {
			searchEditText.setHint(R.string.Search_case);
		}
		// The tips screen gets a different key for the disposed-case mode than for the normal
		// list.
		btnTips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CaseListActivity.this, LdInfoActivity.class);
				if (isShowDisposeCases) {
					intent.putExtra(Constant.EXTRAS_TIPS, Constant.DISP_CASE_LIST_SCR);
				} else {				
					intent.putExtra(Constant.EXTRAS_TIPS, Constant.CASE_LIST_SCR);
				}
				startActivity(intent);
			}
		});

		// The new case screen gets the selected date and the "add" flag, so it opens in add mode.
		findViewById(R.id.btnAddnew).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent caseDetailsEdit = new Intent(CaseListActivity.this, CaseDetailsEditActivity.class);
				caseDetailsEdit.putExtra(Constant.SELECTED_DATE, selDate);
				caseDetailsEdit.putExtra(Constant.EXTRAS_FLAG, "add");
				startActivity(caseDetailsEdit);
			}
		});

		// Printing needs at least one listed case. Both kinds of failure show the same message and
		// return before the preview or share dialog.
		findViewById(R.id.btnPrint).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(items!=null && items.size()>0)
						GeneratePDFToPrint(items);
					else {
						showModelDialog("No Cases data to print.");
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
					showModelDialog("The cases list PDF could not be created.");
					return;
				} catch (COSVisitorException e) {
					e.printStackTrace();
					showModelDialog("The cases list PDF could not be created.");
					return;
				}
				// This dialog is shown only after the PDF was written.
				new AlertDialog.Builder(CaseListActivity.this)
				.setMessage(getString(R.string.Print_Data_warning))
				.setNegativeButton(
						getResources().getString(R.string.preview_data),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								// Opens the same file path that GeneratePDFToPrint has just
								// written.
								displayPDFPrintFile(printPdfFilename);
							}
						})
				.setPositiveButton(getResources().getString(R.string.Share),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								sharePrintFile(printPdfFilename);
							}
						}).show();
			}
		});

		// Always leaves disposed mode and flips the show-all toggle. Two clicks in a row therefore
		// return to the per-date list.
		findViewById(R.id.btnShowAllCases).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowDisposeCases = false;
				if (isShowAllBtnClicked) {
					isShowAllBtnClicked = false;
					findViewById(R.id.btnShowAllCases).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_blue_sharp));
				} else {
					isShowAllBtnClicked = true;
					findViewById(R.id.btnShowAllCases).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gray_sharp));
				}
				loadCaseListItems();
			}
		});

		// Opens the reminder screen with the selected date and marks that it was started from this
		// list.
		findViewById(R.id.btnSendReminder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent caseDetailsEdit = new Intent(CaseListActivity.this, SendReminderActivity.class);
				caseDetailsEdit.putExtra(Constant.SELECTED_DATE, selDate);
				caseDetailsEdit.putExtra(Constant.EXTRAS_FLAG, "reminder");
				caseDetailsEdit.putExtra(Constant.EXTRAS_IS_STARTED_FROM_CASELIST, true);
				startActivity(caseDetailsEdit);
			}
		});

		// Clearing the text fires the search watcher, which runs its empty-text query and hides
		// this button.
		findViewById(R.id.ibClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.getText().clear();
			}
		});

		// Picking a date drops show-all mode, stores the new date, updates the date label and
		// reloads. loadCaseListItems then makes the label visible again in the per-date mode.
		findViewById(R.id.ibDate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month = (GregorianCalendar) GregorianCalendar.getInstance();
				CalendarAdapter adapter = new CalendarAdapter(CaseListActivity.this, month, null);
				adapter.createDialogWithoutDateField(false);
				adapter.setOnMonthChangedListener(new CalendarAdapter.OnMonthChangedListener() {
					@Override
					public void onMonthChanged(@NonNull Calendar month,String strDate) {
						isShowAllBtnClicked = false;
						CaseListActivity.this.selDate = strDate;
						Log.d(TAG, "onMonthChanged selDate-->"+selDate);
						if(AppUtils.isNotNull(CaseListActivity.this.selDate))
							CaseListActivity.this.tvCreatedDate.setText(DateUtil.getDateinEEEddMMMYYYYFormat(CaseListActivity.this.selDate));
						else
							CaseListActivity.this.tvCreatedDate.setVisibility(View.INVISIBLE);
						loadCaseListItems();
					}
				});
			}
		});

		// Toggles the extra footer bar. The arrow is drawn on top while the bar is hidden and at
		// the bottom while it is shown.
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View viewFooterMore = findViewById(R.id.footerBarMore);
				if (viewFooterMore.getVisibility() == View.VISIBLE) {
					viewFooterMore.setVisibility(View.GONE);
					btnMore.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_arrow_up1, 0, 0);
				} else {
					viewFooterMore.setVisibility(View.VISIBLE);
					btnMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_arrow_down1);
				}
			}
		});

		// Queries the database again after each edit, so the list follows every key stroke.
		searchEditText.addTextChangedListener(new TextWatcher() {
			ArrayList<CaseData> caseTempList;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				if (isScreenLoading) {//Ignore the search logic while screen loading only!. Second time don't ignore on user typing.
					isScreenLoading = false;
					return;
				}
				// Disposed mode ignores the selected date and always passes false as the last
				// argument. The normal mode passes true only when some text is typed.
				if (isShowDisposeCases) {
					if (s.toString().length() > 0) {
						findViewById(R.id.ibClear).setVisibility(View.VISIBLE);
						caseTempList = dbHelper.queryCaseDataByWord(s.toString(), "",Constant.ADJURNDATE, false);
					} else {
						findViewById(R.id.ibClear).setVisibility(View.GONE);
						caseTempList = dbHelper.queryCaseDataByWord("", "",Constant.ADJURNDATE, false);
					}
				}else{
					if (s.toString().length() > 0) {
						findViewById(R.id.ibClear).setVisibility(View.VISIBLE);
						caseTempList = dbHelper.queryCaseDataByWord(s.toString(), selDate,Constant.ADJURNDATE, true);
					} else {
						findViewById(R.id.ibClear).setVisibility(View.GONE);
						caseTempList = dbHelper.queryCaseDataByWord("",selDate,Constant.ADJURNDATE, false);
					}					
				}

				// Creates the list and the adapter only if no load has made them yet.
				if (items == null) {
					items = new ArrayList<CaseData>();
				}
				if (adapter == null) {
					adapter = new CaseListAdapter(CaseListActivity.this, R.layout.item_case_list, items);
				}
				// Any search ends show-all mode and turns the button blue again.
				isShowAllBtnClicked = false;
				findViewById(R.id.btnShowAllCases).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_blue_sharp));
				tvCaseCount.setText(getString(R.string.cases) + " " + caseTempList.size());
				// Clearing and refilling items, rather than assigning a new list, keeps the
				// adapter backed by the same object, so notifyDataSetChanged shows the new rows.
				if (caseTempList.size() > 0) {
					findViewById(R.id.noJobTips).setVisibility(View.GONE);
					caseList.setVisibility(View.VISIBLE);
					items.clear();
					items.addAll(caseTempList);
					sortCaseListData();
					adapter.notifyDataSetChanged();
				} else {
					findViewById(R.id.noJobTips).setVisibility(View.VISIBLE);
					if(isShowDisposeCases)
					((TextView)findViewById(R.id.noJobTips)).setText(R.string.no_disposed_cases);
					caseList.setVisibility(View.GONE);
					// Emptied too, so that Print has nothing of an earlier search to print.
					items.clear();
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// The first resume sets up the database in the background behind a loading dialog. The
		// list loads only when that setup reports success.
		if (dbHelper == null) {
			new ProcessDBCipherInitTask(CaseListActivity.this) {
				@Override
				protected void onPreExecute() {
					getLoadingDialog().show();
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (result) {
						if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
							getLoadingDialog().dismiss();
						}
						loadCaseListItems();
					}
				}
			}.execute();
		} else {
			// When the database is already set up, the list reloads on every resume, which picks
			// up cases added or edited on other screens.
			loadCaseListItems();
		}
		super.onResume();
	}

	private void loadCaseListItems() {
		// The modes are checked in order: show-all first, then disposed, then per date with the
		// search text.
		if (isShowAllBtnClicked) {
			items = dbHelper.queryCaseDataByWord("", selDate,Constant.ADJURNDATE, true);
			tvCreatedDate.setVisibility(View.INVISIBLE);
		} else if(isShowDisposeCases){
			items = dbHelper.queryCaseDataByWord("",  "",Constant.ADJURNDATE,false);
			((TextView)findViewById(R.id.title)).setText(getString(R.string.Disposed_Case_List));
			tvCreatedDate.setVisibility(View.INVISIBLE);
		}else {
			// Same flag as the search watcher, so a reload shows what the typed search showed.
			items = dbHelper.queryCaseDataByWord(searchEditText.getEditableText().toString(), selDate,Constant.ADJURNDATE,searchEditText.getEditableText().length() > 0);
			tvCreatedDate.setVisibility(View.VISIBLE);
		}
		// The count shows the number of rows returned before sorting, for example "Cases 3" when
		// three cases match.
		tvCaseCount.setText(getString(R.string.cases) + " " + items.size());
		if (items.size() > 0) {
			findViewById(R.id.noJobTips).setVisibility(View.GONE);
			caseList.setVisibility(View.VISIBLE);
			sortCaseListData();
		} else {
			findViewById(R.id.noJobTips).setVisibility(View.VISIBLE);
			if(isShowDisposeCases)
				((TextView)findViewById(R.id.noJobTips)).setText(R.string.no_disposed_cases);
				
			caseList.setVisibility(View.GONE);
		}

		// The footer's add, print and reminder buttons are hidden while disposed cases are listed.
		if(isShowDisposeCases){
			findViewById(R.id.footerLayout).setVisibility(View.GONE);
		}else {
			findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);	
		}

		// A new adapter is needed because items may now be a different list object than the one
		// the old adapter wraps.
		adapter = new CaseListAdapter(CaseListActivity.this, R.layout.item_case_list, items);
		caseList.setAdapter(adapter);
		isScreenLoading = false;
	}

	/**
	 * Sorts ascending by adjournment date. A case whose date is null is placed before one with a
	 * date, and two such cases compare equal. A null element compares as equal to anything. The
	 * hashCode difference is reached only when compareTo returns 0 but equals is false.
	 */
	private void sortCaseListData() {
		Collections.sort(items, new Comparator<CaseData>() {
			public int compare(CaseData caseOnedata, CaseData caseTwodata) {
				if(caseOnedata!=null && caseTwodata!=null) {
					Date one = caseOnedata.getAdjurnDateDt();
					Date two = caseTwodata.getAdjurnDateDt();
					if( one == null )
						return two == null ? 0 : -1;
					if( two == null )
						return 1;
					if( one == two )
						return 0;
					if( one.equals(two))
						return 0;
					int diff = one.compareTo(two);
					if (diff != 0)
						return diff;
					return one.hashCode()- two.hashCode();
				}else {
					return 0;
				}
			}
		});
	}

	/**
	 * Reuses row views through a ViewHolder stored in each view's tag, so findViewById runs only
	 * when a row is first inflated.
	 */
	private class CaseListAdapter extends ArrayAdapter<CaseData> {
		Context context;
		int itemViewResourceId;
		public CaseListAdapter(Context context, int itemViewResourceId,List<CaseData> objects) {
			super(context, itemViewResourceId, objects);
			this.context = context;
			this.itemViewResourceId = itemViewResourceId;
		}

		@Override
		public View getView(final int row, View viewItem, ViewGroup parent) {
			ViewHolder holder = null;
			// A null viewItem means nothing can be recycled. The views are looked up once and the
			// holder is saved in the tag for later calls.
			if (viewItem == null) {
				viewItem = LayoutInflater.from(context).inflate(itemViewResourceId, null);
				holder = new ViewHolder();
				holder.tvSerialNo = (TextView) viewItem.findViewById(R.id.serialNo);
				holder.tvCaseTitle = (TextView) viewItem.findViewById(R.id.tvCaseTitle);
				holder.tvCourtName = (TextView) viewItem.findViewById(R.id.tvCourtName);
				holder.tvCaseNo = (TextView) viewItem.findViewById(R.id.tvCaseNo);
				holder.tvOnBehalf = (TextView) viewItem.findViewById(R.id.tvOnBehalf);
				holder.tvPartyName = (TextView) viewItem.findViewById(R.id.tvPartyName);
				holder.tvContactNo = (TextView) viewItem.findViewById(R.id.tvContactno);
				holder.tvRespName = (TextView) viewItem.findViewById(R.id.tvRespName);
				holder.lblRespName = (TextView) viewItem.findViewById(R.id.lblRespondName);
				holder.lblCaseTitle = (TextView) viewItem.findViewById(R.id.lblCaseTitle);
				holder.lblStep1 = (TextView) viewItem.findViewById(R.id.lblStep1);
				holder.tvStep = (TextView) viewItem.findViewById(R.id.tvStep1);
				holder.lblFileDt = (TextView) viewItem.findViewById(R.id.lblFileDt);
				holder.tvFiledt = (TextView) viewItem.findViewById(R.id.tvFiledt);
				holder.lblAdjDt = (TextView) viewItem.findViewById(R.id.lblAdjDt);
				holder.tvAdjDt = (TextView) viewItem.findViewById(R.id.tvAdjDt);
				viewItem.setTag(holder);
			} else {
				holder = (ViewHolder) viewItem.getTag();
			}
			final CaseData item = getItem(row);
			// Each branch sets visibility and labels both ways, because a recycled row may keep
			// the state of a case of the other kind.
			if (AppUtils.isTrue(item.getIsCaseDisposed())) {
				holder.lblFileDt.setVisibility(View.GONE);
				holder.tvFiledt.setVisibility(View.GONE);
				holder.lblAdjDt.setText(R.string.Disp_Date);
				holder.lblStep1.setText(R.string.nature_of_dispose_no_newline);
			}else {				
				holder.lblFileDt.setVisibility(View.VISIBLE);
				holder.tvFiledt.setVisibility(View.VISIBLE);
				holder.lblAdjDt.setText(R.string.Adjur_Date);
				holder.lblStep1.setText(R.string.step);
			}
			// The title is the second part of the district name split on " ^ ". For example "North
			// ^ Smith v State" shows "Smith v State", and "North ^ " shows an empty title, because
			// limit -1 keeps the trailing empty part.
			if (AbstractActivity.getSettingsBean().isShowCaseTitle()){
				holder.tvCaseTitle.setVisibility(View.VISIBLE);
				holder.lblCaseTitle.setVisibility(View.VISIBLE);
				if(AppUtils.isNotNull(item.getDistrictName()) && item.getDistrictName().contains(" ^ "))
					holder.tvCaseTitle.setText(item.getDistrictName().split(" \\^ ", -1)[1]);
				else
					holder.tvCaseTitle.setText("");
			}else {
				holder.tvCaseTitle.setVisibility(View.GONE);
				holder.lblCaseTitle.setVisibility(View.GONE);
			}
			// The serial number starts at one, so row 0 shows "1".
			holder.tvSerialNo.setText((row + 1) + "");
			holder.tvCourtName.setText(item.getCourtName());
			holder.tvCaseNo.setText(item.getCaseNoYr());
			holder.tvOnBehalf.setText(item.getOnbehalf());
			holder.tvPartyName.setText(item.getPartyName());
			holder.tvRespName.setText(item.getRespdantName());
			holder.tvContactNo.setText(item.getContactNo() == null ? "" : item.getContactNo());
			holder.tvStep.setText(item.getStepNote());
			holder.tvFiledt.setText(item.getFilingDate());
			holder.tvAdjDt.setText(item.getAdjurnDate());
			holder.lblRespName.setText(respondantLableTxt(item.getOnbehalf()));
			// The number can be tapped to call only when it is present. Otherwise the view stays
			// INVISIBLE, which keeps the row layout in place.
			if (AppUtils.isNotNull(item.getContactNo())) {
				holder.tvContactNo.setVisibility(View.VISIBLE);
				holder.tvContactNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						callContact(item.getContactNo().trim());
					}
				});
			}else {				
				holder.tvContactNo.setVisibility(View.INVISIBLE);
			}
			// Opens the case details by case index and then clears the search. Clearing fires the
			// watcher, so the list is queried again.
			viewItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.d(CaseListActivity.this.getClass().getName(), "change case Index to:"	+ item.getCIndex());
					Intent intentCaseDetails = new Intent(CaseListActivity.this, CaseDetailsActivity.class);
					intentCaseDetails.putExtra(Constant.EXTRAS_CASEINDEX, item.getCIndex());
					intentCaseDetails.putExtra(Constant.SELECTED_DATE, selDate);
					startActivity(intentCaseDetails);
					searchEditText.getText().clear();
				}
			});
			return viewItem;
		}

		/**
		 * Picks the label for the other party from the case's on-behalf value, matched against
		 * stringsOnbehalf entries 0 to 7. A value that matches none of them gets the first label
		 * again.
		 */
		private String respondantLableTxt(String onbehalf) {
			if (onbehalf.equals(stringsOnbehalf[0]))
				return getString(R.string.Respodant_name_no_newline);
			else if (onbehalf.equals(stringsOnbehalf[1]))
				return getString(R.string.Petitioner_name_no_newline);
			else if (onbehalf.equals(stringsOnbehalf[2]))
				return getString(R.string.Accused_name_no_newline);
			else if (onbehalf.equals(stringsOnbehalf[3]))
				return getString(R.string.Complainant_name_no_newline);
			else if (onbehalf.equals(stringsOnbehalf[4]))
				return getString(R.string.Defendant_name_no_newline);
			else if (onbehalf.equals(stringsOnbehalf[5]))
				return getString(R.string.Plaintiff_name_no_newline);
			else if (onbehalf.equals(stringsOnbehalf[6]))
				return getString(R.string.JDR_name);
			else if (onbehalf.equals(stringsOnbehalf[7]))
				return getString(R.string.DHR_name);
			return getString(R.string.Respodant_name_no_newline);
		}
	}

	/**
	 * Holds the row's views after the first lookup, so getView can refill a recycled row without
	 * searching the layout again.
	 */
	private static class ViewHolder {
		public TextView tvSerialNo;
		public TextView tvContactNo;
		public TextView tvPartyName;
		public TextView tvRespName;
		public TextView tvCaseNo;
		public TextView tvCourtName;
		public TextView tvCaseTitle;//<!--Case title-->
		public TextView lblRespName;
		public TextView tvOnBehalf;
		public TextView lblCaseTitle;//<!--Case title-->
		public TextView lblStep1;
		public TextView tvStep;
		public TextView lblFileDt;
		public TextView tvFiledt;
		public TextView lblAdjDt;
		public TextView tvAdjDt;
	}

	/**
	 * Set only by the date button, as the starting month of the calendar dialog.
	 */
	private GregorianCalendar month;

	/**
	 * Shares the PDF only when the file can be read; otherwise nothing happens. FileProvider gives
	 * a content URI under the authority package name plus ".provider", so other apps can open the
	 * file.
	 */
	private void sharePrintFile(String filepath) {
		File filePath = new File(filepath);
		if (filePath.canRead()) {
			final Uri u1 = FileProvider.getUriForFile(CaseListActivity.this, getApplicationContext().getPackageName() + ".provider", filePath);
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_STREAM, u1);
			share.putExtra(Intent.EXTRA_SUBJECT, "Cases List to Print " + DateUtil.getCurrentDate());
			share.putExtra(Intent.EXTRA_TEXT, "Hi, \n\nPlease find the attached Cases List Pdf file. \n\nThank you.");
			share.setType("application/pdf");
			startActivity(Intent.createChooser(share, getText(R.string.Select_app_toshare)));
		}
	}
	
	/**
	 * The header follows the same order as the list modes. A non-empty search gives "Cases Starts
	 * with " plus the text, and otherwise the header names the selected date.
	 */
	public void GeneratePDFToPrint(ArrayList<CaseData> items) throws IOException,
	COSVisitorException {
			String tableHeader = "";
			if (isShowAllBtnClicked) {
				tableHeader = "All Open Cases";
			} else if(isShowDisposeCases){
				tableHeader = "Disposal Cases";
			}else if(AppUtils.isNotNull(searchEditText.getEditableText().toString())){
				tableHeader = "Cases Starts with "+searchEditText.getEditableText().toString();
			}
			else {
				tableHeader = "Cases on date "+selDate;
			}
			PDFTableGenerator tableGenerator = new PDFTableGenerator();
			// The table is drawn with a TrueType font read from the app's assets and written to
			// printPdfFilename.
			tableGenerator.generatePDF(createContent(items), printPdfFilename, getAssets().open("helveticanormal.ttf"), tableHeader);
			Log.d("CaseListScreen", "Successfully wrote PDF to "+ printPdfFilename);
		}

		/**
		 * Builds eight columns whose widths add up to 685 points, with one row per case in list
		 * order. Serial numbers start at 1, and the last two columns are left blank.
		 */
		protected Table createContent(ArrayList<CaseData> items) {
			List<Column> columns = new ArrayList<Column>();
			columns.add(new Column("S.No", 40));
			columns.add(new Column("Court name", 180));
			columns.add(new Column("Case No.", 80));
			columns.add(new Column("Case Type", 100));
			columns.add(new Column("Party name", 200));
			columns.add(new Column("Prev. Dt", 50));
			columns.add(new Column("Next Dt", 30));
			columns.add(new Column("", 5));

			// The rows match items one for one. Print never calls this with an empty list.
			String[][] content = new String[items.size()][8];
			for (int i = 0; i < content.length; i++) {
				CaseData caseData = items.get(i);
				for (int j = 0; j < content[i].length; j++) {
					if (j == 0) 
					content[i][j] = (i + 1) + "";
					else if (j == 1)
					{
						// Line breaks become spaces so each cell stays on one line. A court name
						// longer than 30 characters keeps its first 30 plus "..", so one of 42
						// characters is printed as 32.
						String courtName = caseData.getCourtName().replace("\r\n"," ").replace("\n"," ");
						if(AppUtils.isNotNull(courtName) && courtName.length()>30)
							courtName = courtName.substring(0, 30)+"..";
						content[i][j] = courtName;
					}
					else if (j==2)
						content[i][j] = caseData.getCaseNoYr();
					else if (j==3) {
						// The case type is cut at 15 characters plus "..", so the 100-point column
						// is not overrun.
						String caseType = caseData.getCaseType().replace("\r\n"," ").replace("\n"," ");
						if(AppUtils.isNotNull(caseType) && caseType.length()>15)
							caseType = caseType.substring(0, 15)+"..";
						content[i][j] = caseType;
					}
					else if (j==4) {
						// The party name is cut at 35 characters plus "..".
						String partyName = caseData.getPartyName().replace("\r\n"," ").replace("\n"," ");
						if(AppUtils.isNotNull(partyName) && partyName.length()>35)
							partyName = partyName.substring(0, 35)+"..";
						content[i][j] = partyName;
					}
					else if (j==5) 
						content[i][j] = caseData.getFilingDate();
					else if (j==6) //Spaces for Next Date
						content[i][j] = 	"";
					else if (j==7)
						content[i][j] = 	"";
				}
			}

			float margin = MARGIN;
			// The width is the page width minus both margins and 80 more, so about 595 - (40 + 80)
			// gives about 475 points. The height is set to the same value.
			float tableWidth = PAGE_SIZE.getWidth() - (2 * margin + 80);
			float tableHeight = tableWidth;

			TableBuilder tableBuilder = new TableBuilder()
			.setCellMargin(CELL_MARGIN)
			.setColumns(columns)
			.setContent(content)
			.setHeight(tableHeight)
			.setNumberOfRows(content.length)
			.setRowHeight(ROW_HEIGHT)
			.setMargin(margin)
			.setPageSize(PAGE_SIZE)
			.setLandscape(IS_LANDSCAPE)
			.setFontSize(FONT_SIZE);

			return tableBuilder.build();
		}
}
