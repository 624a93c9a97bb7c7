/*
 * Screen for adding or editing one court record made of a state, a district and a court name.
 * onCreate reads the action flag, binds the views and, in edit mode, pre-fills the fields and
 * court index from the intent. The state and district buttons open list pickers for a result, and
 * onActivityResult writes the pick into its field. Save checks all three fields, then inserts or
 * updates through dbHelper and returns the court name to the caller once the dialog is confirmed.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnezo.lawyerdiary.beans.CourtData;
import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;
import com.solnezo.lawyerdiary.utils.RequiredFieldTextWatcher;

public class AddCourtActivity extends AbstractActivity
{
	private EditText etStateName;

	private EditText etDistrict;

	private EditText etCourtEst;

	private String[] stringStates;

	private ImageButton ibStates;

	private ImageButton ibDist;

	private RequiredFieldTextWatcher requiredFieldetStateName;

	private RequiredFieldTextWatcher requiredFieldDistrict;

	private RequiredFieldTextWatcher requiredFieldCourtEst;

	private String flagAction;

	private Button saveCourt;

	/**
	 * Stays -1 in add mode; initViews sets it only for the "edit" flag. loadCourtData picks the
	 * title from it, and updates pass it as the row index.
	 */
	private int courtIndex = -1;

	/**
	 * onActivityResult sets this before the returning onResume runs, and onResume clears it, so
	 * only that one resume skips loadCourtData.
	 */
	private boolean isSelectedFromList = false;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_court);
		// Both the save handler and initViews call equals on this value, so the caller must always
		// supply the flag extra.
		flagAction = getIntent().getStringExtra(Constant.EXTRAS_FLAG);
		stringStates = getResources().getStringArray(R.array.states);
		initViews();
		saveCourt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				if (isValidatedData())
				{
					CourtData courtData = prepareCourtDataObj();
					// Any flag other than "add" takes the update path with courtIndex.
					if (flagAction.equals("add"))
					{
						dbHelper.insertCourtData(courtData);
					}
					else
					{
						dbHelper.updateCourtData(courtData, courtIndex);
					}
					showModelDialogAndFinish(getString(R.string.Court_data_saved));
				}
				else
				{
					showModelDialog(getString(R.string.fields_mandatory));
				}
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				finish();

			}

		});
		ibStates.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				startActivityForResultString(stringStates, Constant.REQUESTCODE_STATENAMES, false);
			}
		});
		ibDist.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// The district choices come from the database, unlike the fixed state array, and
				// the field's current text is passed along with them.
				startActivityForResultString(dbHelper.queryDistricts(), Constant.REQUESTCODE_DISTRICTNAMES, etDistrict.getEditableText().toString());
			}
		});
	}

	@Override
	protected void onResume()
	{
		// When the database helper is not ready yet, it is set up in a background task behind a
		// loading dialog, and the title is set only if that setup reports success.
		if (dbHelper == null)
		{
			new ProcessDBCipherInitTask(AddCourtActivity.this)
			{
				@Override
				protected void onPreExecute()
				{
					getLoadingDialog().show();
				}

				@Override
				protected void onPostExecute( Boolean result )
				{
					if (result)
					{
						if (getLoadingDialog() != null && getLoadingDialog().isShowing())
						{
							getLoadingDialog().dismiss();
						}
						loadCourtData();
					}
				}
			}.execute();

		}
		else
		{
			// Skip reloading when returning from a list selection
			if (!isSelectedFromList)
			{
				loadCourtData();
			}
			isSelectedFromList = false;
		}
		super.onResume();
	}
	
	/**
	 * Sets only the title (-1 gives the add title, any other index the edit title); the field
	 * contents come from initViews.
	 */
	private void loadCourtData()
	{
		if(courtIndex == -1)
		{
			((TextView) findViewById(R.id.ContractsTitle)).setText(getString(R.string.AddCourt));
		}
		else
		{
			((TextView) findViewById(R.id.ContractsTitle)).setText(getString(R.string.EditCourt));
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		Log.d("AddCourtNamesActivity", "onActivityResult called ");
		if (resultCode == RESULT_OK)
		{
			// Only the list-picker request codes (states, districts) carry a picked
			// string.
			if (requestCode > Constant.REQUESTCODE_START)
			{
				// On RESULT_OK a picker must return an intent, since getStringExtra is called on
				// it without a null check.
				String strSelected = data.getStringExtra(Constant.REQUESTCODE_RESULT_STRING);
				if (requestCode == Constant.REQUESTCODE_STATENAMES)
				{
					etStateName.setText(strSelected);
					isSelectedFromList = true;
				}
				else if (requestCode == Constant.REQUESTCODE_DISTRICTNAMES)
				{
					isSelectedFromList = true;
					etDistrict.setText(strSelected);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private CourtData prepareCourtDataObj()
	{
		CourtData courtData = new CourtData();
		courtData.setCourtName(etCourtEst.getEditableText().toString());
		courtData.setStateName(etStateName.getEditableText().toString());
		courtData.setDistrictName(etDistrict.getEditableText().toString());
		courtData.setCIndex(courtIndex);
		return courtData;
	}

	private void initViews()
	{
		etStateName = (EditText) findViewById(R.id.etStateName);
		etDistrict = (EditText) findViewById(R.id.etDistrict);
		etCourtEst = (EditText) findViewById(R.id.etCourtEst);
		saveCourt = (Button) findViewById(R.id.saveCourt);
		ibStates = (ImageButton) findViewById(R.id.ibStates);
		ibDist = (ImageButton) findViewById(R.id.ibDist);
		requiredFieldetStateName = new RequiredFieldTextWatcher(findViewById(R.id.required_state));
		requiredFieldDistrict = new RequiredFieldTextWatcher(findViewById(R.id.required_dist));
		requiredFieldCourtEst = new RequiredFieldTextWatcher(findViewById(R.id.required_courtname));
		etStateName.addTextChangedListener(requiredFieldetStateName);
		etDistrict.addTextChangedListener(requiredFieldDistrict);
		etCourtEst.addTextChangedListener(requiredFieldCourtEst);
		if (flagAction.equals("edit"))
		{
			// Falls back to index 0 when the extra is absent.
			courtIndex = getIntent().getIntExtra(Constant.EXTRAS_COURT_INDEX, 0);
			etStateName.setText(getIntent().getStringExtra(Constant.EXTRAS_STATE));
			etDistrict.setText(getIntent().getStringExtra(Constant.EXTRAS_DIST));
			etCourtEst.setText(getIntent().getStringExtra(Constant.EXTRAS_COURTNAME));

		}
	}

	/**
	 * Every field is checked without stopping early, so all empty fields show their markers at
	 * once. For example, an empty state and an empty court name both become visible while the
	 * district passes. Emptiness is judged by AppUtils.isNotNull. Markers are only shown here;
	 * hiding them is left to the text watchers.
	 */
	private boolean isValidatedData()
	{
		boolean isValidated = true;
		if (!AppUtils.isNotNull(etStateName.getEditableText().toString()))
		{
			findViewById(R.id.required_state).setVisibility(View.VISIBLE);
			isValidated = false;
		}

		if (!AppUtils.isNotNull(etDistrict.getEditableText().toString()))
		{
			findViewById(R.id.required_dist).setVisibility(View.VISIBLE);
			isValidated = false;
		}

		if (!AppUtils.isNotNull(etCourtEst.getEditableText().toString()))
		{
			findViewById(R.id.required_courtname).setVisibility(View.VISIBLE);
			isValidated = false;
		}

		return isValidated;
	}

	/**
	 * Skipped when the activity is already finishing. The dialog can't be cancelled, so the result
	 * and finish happen only through OK.
	 */
	public void showModelDialogAndFinish( String message )
	{
		if (!isFinishing())
		{
			AlertDialog alert = new AlertDialog.Builder(this).setMessage(message).setCancelable(false).setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick( DialogInterface dialog, int id )
				{
					dialog.dismiss();
					Intent result = new Intent();
					// The caller receives the court name just saved as its result string.
					result.putExtra(Constant.REQUESTCODE_RESULT_STRING, etCourtEst.getEditableText().toString());
					setResult(RESULT_OK, result);
					finish();
				}
			}).create();
			alert.show();
			// The message view is looked up after show(), once the dialog has built its layout.
			TextView messageText = (TextView) alert.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);
		}
	}
}
