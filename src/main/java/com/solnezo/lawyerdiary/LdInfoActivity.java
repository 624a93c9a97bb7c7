/*
 * Shows either an about panel or a set of help tips, chosen by the EXTRAS_TIPS string extra that
 * the launching screen puts in its Intent. onCreate binds the views, then matches the extra
 * against the Constant screen flags in order. The about branch shows the version and a licenses
 * link; every other branch fills some of seven tip views through setTextAndVisibility. Tapping the
 * main layout or the close button finishes the activity, so the screen works as an overlay the
 * user dismisses.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solnezo.lawyerdiary.utils.Constant;

public class LdInfoActivity extends AbstractActivity
{
	/**
	 * Seven tip slots that each screen branch fills from the first slot onward. A branch that sets
	 * fewer leaves the remaining slots as the layout defines them, and titleTxt is changed only in
	 * the about branch.
	 */
	private TextView titleTxt, tipsTxt1, tipsTxt2, tipsTxt3, tipsTxt4,
			tipsTxt5, tipsTxt6, tipsTxt7, tvLicences;
	private String flagAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		titleTxt = (TextView) findViewById(R.id.titleTxt);
		tipsTxt1 = (TextView) findViewById(R.id.tipsTxt1);
		tipsTxt2 = (TextView) findViewById(R.id.tipsTxt2);
		tipsTxt3 = (TextView) findViewById(R.id.tipsTxt3);
		tipsTxt4 = (TextView) findViewById(R.id.tipsTxt4);
		tipsTxt5 = (TextView) findViewById(R.id.tipsTxt5);
		tipsTxt6 = (TextView) findViewById(R.id.tipsTxt6);
		tipsTxt7 = (TextView) findViewById(R.id.tipsTxt7);
		tvLicences = (TextView) findViewById(R.id.tvLicences);
		// The extra must be present, because getStringExtra returns null when it is missing and
		// the equals calls below would then throw. A value that matches none of the flags fills no
		// tips and only wires the dismiss listeners.
		flagAction = getIntent().getStringExtra(Constant.EXTRAS_TIPS);
		if (flagAction.equals(Constant.APP_INFO))
		{
			((TextView) findViewById(R.id.tvVersion)).setText("Version "
					+ getAppVersion());
			// In about mode the version table replaces the tip layout, and the title and close
			// button are hidden, so the mainLayout listener or the back key closes the screen.
			findViewById(R.id.appinfotbl).setVisibility(View.VISIBLE);
			titleTxt.setVisibility(View.GONE);
			findViewById(R.id.tipsLayout).setVisibility(View.GONE);
			findViewById(R.id.close).setVisibility(View.GONE);
			
			tvLicences.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Each tap inflates a new WebView with no parent and hands it to a new dialog.
					// The WebView shows the licenses page bundled in the app's assets folder.
					WebView webView = (WebView) LayoutInflater.from(LdInfoActivity.this)
							.inflate(R.layout.dialog_licenses, null);
					webView.loadUrl("file:///android_asset/open_source_licenses.html");
					new AlertDialog.Builder(LdInfoActivity.this)
							.setTitle(getString(R.string.action_licenses))
							.setView(webView)
							.setPositiveButton(android.R.string.ok, null)
							.show();
				}
			});
		}
		else if (flagAction.equals(Constant.MAIN_SCR))
		{
			setTextAndVisibility(getString(R.string.highlight_tip1), tipsTxt1);
			setTextAndVisibility(getString(R.string.highlight_tip2), tipsTxt2);
			setTextAndVisibility(getString(R.string.highlight_tip3), tipsTxt3);
			setTextAndVisibility(getString(R.string.highlight_tip4), tipsTxt4);
			setTextAndVisibility(getString(R.string.highlight_tip5), tipsTxt5);
		}
		else if (flagAction.equals(Constant.CASE_LIST_SCR))
		{
			setTextAndVisibility(getString(R.string.caselist_tip1), tipsTxt1);
			setTextAndVisibility(getString(R.string.caselist_tip2), tipsTxt2);
			setTextAndVisibility(getString(R.string.caselist_tip3), tipsTxt3);
			setTextAndVisibility(getString(R.string.caselist_tip4), tipsTxt4);
		}
		else if (flagAction.equals(Constant.VIEW_CASE_SCR))
		{
			setTextAndVisibility(getString(R.string.casedetails_tip1), tipsTxt1);
			setTextAndVisibility(getString(R.string.casedetails_tip2), tipsTxt2);
			setTextAndVisibility(getString(R.string.casedetails_tip3), tipsTxt3);
			setTextAndVisibility(getString(R.string.casedetails_tip4), tipsTxt4);
			setTextAndVisibility(getString(R.string.casedetails_tip5), tipsTxt5);
			setTextAndVisibility(getString(R.string.casedetails_tip8), tipsTxt6);
			setTextAndVisibility(getString(R.string.casedetails_tip7), tipsTxt7);
		}
		else if (flagAction.equals(Constant.ADD_CASE_SCR))
		{
			setTextAndVisibility(getString(R.string.addnewcase_tip1), tipsTxt1);
			setTextAndVisibility(getString(R.string.addnewcase_tip2), tipsTxt2);
			setTextAndVisibility(getString(R.string.addnewcase_tip3), tipsTxt3);
			setTextAndVisibility(getString(R.string.addnewcase_tip4), tipsTxt4);
			setTextAndVisibility(getString(R.string.addnewcase_tip5), tipsTxt5);
			setTextAndVisibility(getString(R.string.addnewcase_tip6), tipsTxt6);
		}
		else if (flagAction.equals(Constant.EDIT_CASE_SCR))
		{
			// Editing reuses the add-case tips for the first five slots and swaps only the sixth
			// slot for editnewcase_tip4.
			setTextAndVisibility(getString(R.string.addnewcase_tip1), tipsTxt1);
			setTextAndVisibility(getString(R.string.addnewcase_tip2), tipsTxt2);
			setTextAndVisibility(getString(R.string.addnewcase_tip3), tipsTxt3);
			setTextAndVisibility(getString(R.string.addnewcase_tip4), tipsTxt4);
			setTextAndVisibility(getString(R.string.addnewcase_tip5), tipsTxt5);
			setTextAndVisibility(getString(R.string.editnewcase_tip4), tipsTxt6);
		}
		else if (flagAction.equals(Constant.CASE_HISTORY_SCR))
		{
			setTextAndVisibility(getString(R.string.casehistory_tip1), tipsTxt1);
			setTextAndVisibility(getString(R.string.casehistory_tip2), tipsTxt2);
			// The history screen borrows casedetails_tip2 for its third slot.
			setTextAndVisibility(getString(R.string.casedetails_tip2), tipsTxt3);
			setTextAndVisibility(getString(R.string.casehistory_tip3), tipsTxt4);
		}
		else if (flagAction.equals(Constant.COURT_LST_SCR))
		{
			setTextAndVisibility(getString(R.string.courtnames_tip1), tipsTxt1);
			setTextAndVisibility(getString(R.string.courtnames_tip2), tipsTxt2);
			setTextAndVisibility(getString(R.string.courtnames_tip3), tipsTxt3);
			setTextAndVisibility(getString(R.string.courtnames_tip4), tipsTxt4);
		}
		else if (flagAction.equals(Constant.CASETYPE_LST_SCR))
		{
			setTextAndVisibility(getString(R.string.casetypes_tip1), tipsTxt1);
			setTextAndVisibility(getString(R.string.casetypes_tip2), tipsTxt2);
			setTextAndVisibility(getString(R.string.casetypes_tip3), tipsTxt3);
			setTextAndVisibility(getString(R.string.casetypes_tip4), tipsTxt4);
		}
		else if (flagAction.equals(Constant.DISP_CASE_LIST_SCR))
		{
			setTextAndVisibility(getString(R.string.disp_caselist_tip1), tipsTxt1);
			setTextAndVisibility(getString(R.string.disp_caselist_tip2), tipsTxt2);
		}
		else if (flagAction.equals(Constant.SEND_REMINDER_SCR))
		{
			setTextAndVisibility(getString(R.string.sendreminder_tip1), tipsTxt1);
			setTextAndVisibility(getString(R.string.sendreminder_tip2), tipsTxt2);
			setTextAndVisibility(getString(R.string.sendreminder_tip3), tipsTxt3);
			setTextAndVisibility(getString(R.string.sendreminder_tip4), tipsTxt4);
			setTextAndVisibility(getString(R.string.sendreminder_tip5), tipsTxt5);
		}
		else if (flagAction.equals(Constant.VIEW_DISP_CASE_SCR))
		{
			// Uses the same slots as VIEW_CASE_SCR except slot 2, which gets casedetails_tip6, and
			// slot 6, which gets casedetails_tip9.
			setTextAndVisibility(getString(R.string.casedetails_tip1), tipsTxt1);
			setTextAndVisibility(getString(R.string.casedetails_tip6), tipsTxt2);
			setTextAndVisibility(getString(R.string.casedetails_tip3), tipsTxt3);
			setTextAndVisibility(getString(R.string.casedetails_tip4), tipsTxt4);
			setTextAndVisibility(getString(R.string.casedetails_tip5), tipsTxt5);
			setTextAndVisibility(getString(R.string.casedetails_tip9), tipsTxt6);
			setTextAndVisibility(getString(R.string.casedetails_tip7), tipsTxt7);
			
		}
		
		// The background and the close button both just finish the activity. The close listener is
		// attached even in about mode, where that button is hidden.
		findViewById(R.id.mainLayout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	/**
	 * Makes the slot visible first, so it shows once filled whatever its initial visibility in the
	 * layout. The string resource is rendered as HTML, so tip strings can carry simple markup such
	 * as bold text.
	 */
	private void setTextAndVisibility(String text, TextView tv)
	{
		tv.setVisibility(View.VISIBLE);
		tv.setText(Html.fromHtml(text));
	}
}
