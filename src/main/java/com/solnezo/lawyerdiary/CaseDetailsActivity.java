/*
 * Shows one stored case, looked up by the case index carried in the launching intent, and sends
 * its buttons and long-press menu to other screens or to delete and reopen confirmations. onCreate
 * reads the extras and wires every listener once. onResume reloads the case on each return, so
 * changes made in child screens appear. When dbHelper is still null, it first runs the cipher init
 * task and loads only after that task reports success. fillCaseData sets isCaseDisposed on each
 * load, and that flag then decides what the add-step, delete, tips and menu actions do. Delete and
 * reopen both end in an OK dialog that finishes the activity.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.solnezo.lawyerdiary.beans.CaseData;
import com.solnezo.lawyerdiary.beans.CaseNotes;
import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;

public class CaseDetailsActivity extends AbstractActivity {

    /**
     * lblRespName is a label whose caption changes with the side the case is for (see
     * respondantLableTxt); the share text reuses that caption.
     */
    private TextView tvCaseNo,tvCaseTitle, tvOnBehalf, tvPartyName,  tvContactNo,
            tvCourtName, tvRespName, lblRespName,tvCasetype, tvUnderSec, 
            tvStep, tvFiledt, tvAdjDt, tvAdvocateName, 
            tvAdvocateContact;

    private Button btnAddStep, btnEditCase, btnCaseHistory,
            btnMore, btnAddNotes, btnShare, btnDelete, btnTips;
    /**
     * Raw date string from the intent. It is formatted only for the header and is passed unchanged
     * to the edit and notes screens.
     */
    private String selDate;
    /**
     * True only while the long-press menu is open, so onBackPressed knows to restore the layout's
     * white background.
     */
    private boolean isDisplayedAlertDialog = false ;
    /**
     * Is -1 when the extra is absent. The same index is handed to every query and child screen.
     */
    private int caseIndex;
    /**
     * Set on every load by fillCaseData. Until the first load completes it stays false, so early
     * clicks act as if the case were open.
     */
    private boolean isCaseDisposed = false;
    /**
     * The order of this array matters, because respondantLableTxt compares against entries 0
     * through 7 by position.
     */
    private String[] stringsOnbehalf;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details);
        selDate = getIntent().getStringExtra(Constant.SELECTED_DATE);
        caseIndex = getIntent().getIntExtra(Constant.EXTRAS_CASEINDEX, -1);

        ((TextView)findViewById(R.id.tvDate)).setText(DateUtil.getDateinEEEddMMMYYYYFormat(selDate));
        // Must be loaded before any case is shown, because fillCaseData calls respondantLableTxt,
        // which reads this array.
        stringsOnbehalf=getResources().getStringArray(R.array.on_behalf);
        initViews();
        // A tap anywhere on the details area collapses the extra footer bar and resets the arrow,
        // the same as collapsing it through btnMore.
        findViewById(R.id.caseDetailsLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.footerBarMore).setVisibility(View.GONE);
				btnMore.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_arrow_up1, 0, 0);
			}
		});

        btnTips.setOnClickListener(new OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				Intent in = new Intent(CaseDetailsActivity.this, LdInfoActivity.class);
				// The tips screen gets a different screen key for disposed and open cases.
				if(isCaseDisposed)
					in.putExtra(Constant.EXTRAS_TIPS, Constant.VIEW_DISP_CASE_SCR);
				else
					in.putExtra(Constant.EXTRAS_TIPS, Constant.VIEW_CASE_SCR);
 				startActivity(in);
 			}
         });

        btnAddStep.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a disposed case this button is relabelled Delete Case by fillCaseData, so
                // the same click asks to delete the case instead of adding a step.
                if(isCaseDisposed)
                    showOkCancelModelDialogDelete(getString(R.string.delete_confirmation));
                else {
                    Intent in;
                    in = new Intent(CaseDetailsActivity.this, AddCaseStepNotesActivity.class);
                    in.putExtra(Constant.EXTRAS_CASEINDEX, caseIndex);
                    // The case number comes from the displayed text, so it matches the most recent
                    // load.
                    in.putExtra(Constant.EXTRAS_SELECTED_CASENO, tvCaseNo.getText().toString());
                    startActivity(in);
                }
            }
        });

        btnEditCase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(CaseDetailsActivity.this, CaseDetailsEditActivity.class);
                in.putExtra(Constant.EXTRAS_CASEINDEX, caseIndex);
                in.putExtra(Constant.SELECTED_DATE, selDate);
                in.putExtra(Constant.EXTRAS_FLAG, "edit");
                startActivity(in);
            }
        });

        btnCaseHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(CaseDetailsActivity.this, CaseHistoryActivity.class);
                in.putExtra(Constant.EXTRAS_CASEINDEX, caseIndex);
                in.putExtra(Constant.EXTRAS_IS_CASEDISPOSED, isCaseDisposed);
                in.putExtra(Constant.EXTRAS_SELECTED_CASENO, tvCaseNo.getText().toString());
                startActivity(in);
            }
        });

        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View footerMoreBar = (View) CaseDetailsActivity.this.findViewById(R.id.footerBarMore);
                // Collapsed shows the up arrow in the top drawable slot. Expanded moves a down
                // arrow to the bottom slot.
                if (footerMoreBar.getVisibility() == View.VISIBLE) {
                    footerMoreBar.setVisibility(View.GONE);
                    btnMore.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_arrow_up1, 0, 0);
                } else {
                    footerMoreBar.setVisibility(View.VISIBLE);
                    btnMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_arrow_down1);
                }
            }
        });

        btnShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                 shareCaseDetails();
            }
        });

        btnAddNotes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startCaseNotes();
            }
        });

        btnDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a disposed case this button reads Re-open Case, so the click asks for
                // confirmation before reopening. Otherwise it opens the dispose screen.
                if(isCaseDisposed) {
                    showOkCancelModelDialogReOpen(getString(R.string.reopen_confirmation));
                }else {
                    Intent in;
                    in = new Intent(CaseDetailsActivity.this, DisposeCaseActivity.class);
                    in.putExtra(Constant.EXTRAS_CASEINDEX, caseIndex);
                    in.putExtra(Constant.EXTRAS_SELECTED_CASENO, tvCaseNo.getText().toString());
                    startActivity(in);
                }
            }

        });
       
        // A long press tints the layout grey and offers a menu. The item at index 1 switches
        // between reopen and dispose with the case state. Returning true consumes the press, so
        // the plain click listener that collapses the footer does not also fire.
        findViewById(R.id.caseDetailsLayout).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
					isDisplayedAlertDialog = true;
					findViewById(R.id.caseDetailsLayout).setBackgroundResource(R.drawable.rounded_grey_fill_grey);
					final CharSequence[] options = 
							 (isCaseDisposed) ? new CharSequence[] {"Case Notes", "Re-Open Case", "Share Notes"}
							 :  new CharSequence[] {"Case Notes", "Dispose Case", "Share Notes"};
					AlertDialog.Builder builder = new AlertDialog.Builder(CaseDetailsActivity.this);
					builder.setTitle("Select An Option:");
					builder.setItems(options, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							Log.d("CaseDetailsActivity", "Selected option: "+ options[item]);
							// Items map by position: 0 opens notes, 1 reopens or disposes, and
							// anything else shares.
							if (item == 0) {
								startCaseNotes();
					        } else if(item == 1) {
					            if(isCaseDisposed) {
		                            showOkCancelModelDialogReOpen(getString(R.string.reopen_confirmation));
		                        }else {
		                            Intent in = new Intent(CaseDetailsActivity.this, DisposeCaseActivity.class);
		                            in.putExtra(Constant.EXTRAS_CASEINDEX, caseIndex);
		                            in.putExtra(Constant.EXTRAS_SELECTED_CASENO, tvCaseNo.getText().toString());
		                            startActivity(in);
		                        }
					        }else {
					        	shareCaseDetails();
                            }
							// Every choice restores the white background and clears the flag, just
							// as Cancel does.
							findViewById(R.id.caseDetailsLayout).setBackgroundResource(R.drawable.rounded_grey_fill_white);
							isDisplayedAlertDialog = false;
						}
					});
					

					builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				        	findViewById(R.id.caseDetailsLayout).setBackgroundResource(R.drawable.rounded_grey_fill_white);
				            isDisplayedAlertDialog = false;
				        }
				    });
					// With cancel disabled, back and outside taps cannot close the menu. Only an
					// item or Cancel can, and both reset the highlight.
					builder.setCancelable(false);
					builder.show();
					return true;
			}
        });
    }

	@Override
	protected void onResume() {
		// The footer is collapsed on every resume, including the return from a child screen.
		findViewById(R.id.footerBarMore).setVisibility(View.GONE);
		btnMore.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_arrow_up1, 0, 0);

		// A null dbHelper means the database is not ready yet. The loading dialog covers the init
		// task, and the case loads only when the result is true.
		if(dbHelper == null) {
			new ProcessDBCipherInitTask(this){
				@Override
				protected void onPreExecute() {
					getLoadingDialog().show();
				}
				@Override
				protected void onPostExecute(Boolean result) {
					if(result) {
						if(getLoadingDialog() != null && getLoadingDialog().isShowing())
							getLoadingDialog().dismiss();
						loadCaseDetails();
					}
				}
			}.execute();
		} else {
			loadCaseDetails();
		}
		
		super.onResume();
	}

	private void loadCaseDetails() {
		// Both the case row and its notes are fetched by the same index. The notes may come back
		// null, which fillCaseData allows for.
		CaseData casedata = dbHelper.queryCaseDatabyIndex(caseIndex);
        CaseNotes cNotesData = dbHelper.queryCaseNotesbyIndex(caseIndex);
        fillCaseData(casedata,cNotesData);
	}
	
    private void startCaseNotes() {
		Intent in = new Intent(this, AddCaseNotesActivity.class);
        in.putExtra(Constant.EXTRAS_CASEINDEX, caseIndex);
        in.putExtra(Constant.SELECTED_DATE, selDate);
        startActivity(in);
    }


	/**
	 * Shares a plain-text summary through the system chooser. The subject includes the displayed
	 * case number.
	 */
	private void shareCaseDetails() {
		Intent Sharingintent = new Intent();
		Sharingintent.setAction(Intent.ACTION_SEND);
		Sharingintent.putExtra(Intent.EXTRA_SUBJECT, "Hi, Please see the Case Details for Case No: " + tvCaseNo.getText().toString());
		Sharingintent.putExtra(Intent.EXTRA_TEXT, getCaseDetailsMessage());
		Sharingintent.setType("text/plain");
		Intent intent = Intent.createChooser(Sharingintent, getResources().getText(R.string.Select_app));
		startActivity(intent);
	}

	private String getCaseDetailsMessage() {
		// Every value is read from the views rather than the database, so the message matches the
		// screen. The opposing-party line takes its caption from lblRespName, for example "Accused
		// name: X" when the case is for the complainant side.
		return ("\n\nCaseNo: " + tvCaseNo.getText().toString()
				+ "\nCase Type: " + tvCasetype.getText().toString()
				+ "\nOnBehalf Of: " + tvOnBehalf.getText().toString()
				+ "\nParty Name: " + tvPartyName.getText().toString()
				+ "\n" + lblRespName.getText().toString() + ": " + tvRespName.getText().toString()
				+ "\nAdjourn Date: " + tvAdjDt.getText().toString()
				+ "\nU/Sec Or Nature Of Suit: " + tvUnderSec.getText().toString()
				+ "\n\n Thank you");
	}

	/**
	 * Binds the views once in onCreate. The case-title row and its label are shown or hidden
	 * together, following the saved setting.
	 */
	private void initViews(){
		tvCaseTitle=(TextView) findViewById(R.id.tvCaseTitle);
    	tvCaseNo = (TextView) findViewById(R.id.tvCaseNo);
    	tvOnBehalf = (TextView) findViewById(R.id.tvOnBehalf);
        tvPartyName=(TextView) findViewById(R.id.tvPartyName);
        tvContactNo=(TextView) findViewById(R.id.tvContactno);
        tvRespName=(TextView) findViewById(R.id.tvRespName);
        lblRespName=(TextView) findViewById(R.id.lblRespondName);
        tvCourtName=(TextView) findViewById(R.id.tvCourtName);
        tvCasetype=(TextView) findViewById(R.id.tvCasetype);
        tvUnderSec=(TextView) findViewById(R.id.tvUnderSec);
        tvStep=(TextView) findViewById(R.id.tvStep);
        tvFiledt=(TextView) findViewById(R.id.tvFiledt);
        tvAdjDt=(TextView) findViewById(R.id.tvAdjDt);
        tvAdvocateName=(TextView) findViewById(R.id.tvAdversePartyAdvocateName);
        tvAdvocateContact=(TextView) findViewById(R.id.tvAdvContactno);

        btnAddStep= (Button) findViewById(R.id.btnAddStep);
        btnEditCase=(Button) findViewById(R.id.btnEditCase);
        btnCaseHistory=(Button) findViewById(R.id.btnCaseHistory);
        btnMore=(Button) findViewById(R.id.btnMore);
        btnAddNotes=(Button) findViewById(R.id.btnAddNotes);
        btnShare=(Button) findViewById(R.id.btnShare);
        btnDelete=(Button) findViewById(R.id.btnDelete);
        btnTips=(Button) findViewById(R.id.tips);
        
        if(getSettingsBean().isShowCaseTitle()) {
			tvCaseTitle.setVisibility(View.VISIBLE);
			findViewById(R.id.lblCaseTitle).setVisibility(View.VISIBLE);
		}else {
			tvCaseTitle.setVisibility(View.GONE);
			findViewById(R.id.lblCaseTitle).setVisibility(View.GONE);
		}
	}

    /**
     * Switches the whole screen between disposed and open modes before filling the values. The
     * button captions and date labels set here define what the add-step and delete clicks mean.
     */
    private void fillCaseData(final CaseData cData, final CaseNotes cnData) {

        // For a disposed case, the adjourn-date row shows the disposal date and the step row shows
        // the nature of disposal. The filing date row is hidden.
        if (AppUtils.isTrue(cData.getIsCaseDisposed())) {
            isCaseDisposed = true;
            ((TextView)findViewById(R.id.title)).setText(getString(R.string.Disposed_Case_Details));
            btnAddStep.setText(R.string.Delete_Case);
            btnDelete.setText(R.string.Re_open_Case);
            ((TextView)findViewById(R.id.lblAdjDt)).setText(R.string.Disp_Date);
            ((TextView)findViewById(R.id.lblStep)).setText(R.string.nature_of_dispose_no_newline);
            findViewById(R.id.lblFileDt).setVisibility(View.GONE);
            findViewById(R.id.tvFiledt).setVisibility(View.GONE);
        } else {
            // Every relabelling is undone in this branch, so a case reopened elsewhere shows
            // correctly on the next resume.
            isCaseDisposed = false;
            ((TextView)findViewById(R.id.title)).setText(getString(R.string.Case_Details));
            btnAddStep.setText(R.string.add_step);
            btnDelete.setText(R.string.Dispose_Case);
            ((TextView)findViewById(R.id.lblAdjDt)).setText(getString(R.string.Adjur_Date));
            ((TextView)findViewById(R.id.lblStep)).setText(R.string.step);
            findViewById(R.id.lblFileDt).setVisibility(View.VISIBLE);
            findViewById(R.id.tvFiledt).setVisibility(View.VISIBLE);
        }
        
        tvCaseNo.setText(cData.getCaseNoYr());
		// The district field may carry a case title after a " ^ " separator. For example, "Pune ^
		// Smith v State" shows "Smith v State". The caret is escaped because split() takes a
		// regex, and the -1 keeps an empty title after it. Without the separator, the title view
		// is emptied.
		if (AppUtils.isNotNull(cData.getDistrictName()) && cData.getDistrictName().contains(" ^ ")) {
			tvCaseTitle.setText(cData.getDistrictName().split(" \\^ ", -1)[1]);
		} else {
			tvCaseTitle.setText("");
		}
        tvOnBehalf.setText(cData.getOnbehalf());
        tvPartyName.setText(cData.getPartyName());
        // A null contact number is shown as an empty string.
        tvContactNo.setText((cData.getContactNo() == null) ? "" : cData.getContactNo());
        lblRespName.setText(respondantLableTxt(cData.getOnbehalf()));
        tvRespName.setText(cData.getRespdantName());
        tvCourtName.setText(cData.getCourtName());
        tvCasetype.setText(cData.getCaseType());
        tvUnderSec.setText(cData.getUnderSection());
        tvStep.setText(cData.getStepNote());
        tvFiledt.setText(cData.getFilingDate());
        tvAdjDt.setText(cData.getAdjurnDate());

        // With a number present, tapping it calls the trimmed number. INVISIBLE, unlike GONE,
        // keeps the row's space in the layout.
        if (AppUtils.isNotNull(cData.getContactNo())) {
            tvContactNo.setVisibility(View.VISIBLE);
            tvContactNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callContact(cData.getContactNo().trim());
                }
            });
        } else {
            tvContactNo.setVisibility(View.INVISIBLE);
        }
        
        // The advocate name shows what is stored, empty included.
        tvAdvocateName.setText(cnData != null ? cnData.getCnAdverseAdvocateName() : "");
        
        // The advocate contact view is filled and made tappable only when a notes row exists and
        // holds a contact.
        if (cnData != null && AppUtils.isNotNull(cnData.getCnAdverseAdvContact())) {
            tvAdvocateContact.setVisibility(View.VISIBLE);
            tvAdvocateContact.setText(cnData.getCnAdverseAdvContact());
            tvAdvocateContact.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callContact(cnData.getCnAdverseAdvContact().trim());
                }
            });
        } else {
            tvAdvocateContact.setVisibility(View.INVISIBLE);
        }

	}

	/**
	 * Picks the caption for the opposing party by matching the stored side string against the
	 * on_behalf array. For example, a value equal to entry 1 gives the petitioner label. A value
	 * matching none of entries 0 to 7 falls back to the respondent label, the same as entry 0.
	 */
	private String respondantLableTxt(String onBehalf) {

        if (onBehalf.equals(stringsOnbehalf[0])) {
			return getString(R.string.Respodant_name_no_newline);
		} else if (onBehalf.equals(stringsOnbehalf[1])) {
			return getString(R.string.Petitioner_name_no_newline);
		} else if (onBehalf.equals(stringsOnbehalf[2])) {
			return getString(R.string.Accused_name_no_newline);
		} else if (onBehalf.equals(stringsOnbehalf[3])) {
			return getString(R.string.Complainant_name_no_newline);
		} else if (onBehalf.equals(stringsOnbehalf[4])) {
			return getString(R.string.Defendant_name_no_newline);
		} else if (onBehalf.equals(stringsOnbehalf[5])) {
			return getString(R.string.Plaintiff_name_no_newline);
		} else if (onBehalf.equals(stringsOnbehalf[6])) {
			return getString(R.string.JDR_name);
		}  else if (onBehalf.equals(stringsOnbehalf[7])) {
			return getString(R.string.DHR_name);
		} 
        return getString(R.string.Respodant_name_no_newline);
	}


    /**
     * Runs only while the activity is not finishing. Yes deletes the case by its index and then
     * shows a closing message that finishes the screen. No just closes the dialog.
     */
    public void showOkCancelModelDialogDelete(String msg) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dbHelper.deleteCaseDetailsByCaseno(caseIndex);
                            dialog.dismiss();
                            showModelDialogAndFinish(getString(R.string.case_details_deleted));
                        }
                    }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * Yes updates the disposal status for this index, then shows the closing message and finishes,
     * so the case is reloaded fresh wherever the user returns.
     */
    public void showOkCancelModelDialogReOpen(String msg) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dbHelper.updateCaseDetailsDisposeStatus(caseIndex);
                            dialog.dismiss();
                            showModelDialogAndFinish(getString(R.string.case_reopened));
                        }
                    }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * This OK dialog cannot be cancelled, so OK is the only way out, and it finishes the activity.
     */
    public void showModelDialogAndFinish(String msg) {
        if (!isFinishing()) {
            Dialog dialog = new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
                    .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            finish();
                        }
                    }).create();
            dialog.show();
            // The message view is looked up after show(), once the dialog's content exists, and
            // its text is then centred.
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);
        }
    }
	

    @Override
    public void onBackPressed() {
        // If back is pressed while the long-press menu flag is set, the highlight is cleared
        // before the default back handling runs.
        if (isDisplayedAlertDialog) {
            findViewById(R.id.caseDetailsLayout).setBackgroundResource(R.drawable.rounded_grey_fill_white);
            isDisplayedAlertDialog = false;
        }
        super.onBackPressed();
    }

}
