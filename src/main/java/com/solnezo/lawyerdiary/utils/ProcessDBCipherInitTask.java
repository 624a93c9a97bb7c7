/*
 * Performs one-time setup off the main thread: if the shared AbstractActivity.dbHelper is null, it
 * loads the SQLCipher native libraries before creating DBHelperCipher, then initialises PDFBox
 * resources. It returns true on every path.
 */
package com.solnezo.lawyerdiary.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.solnezo.lawyerdiary.AbstractActivity;
import com.tom_roush.pdfbox.util.PDFBoxResourceLoader;

import net.sqlcipher.database.SQLiteDatabase;

public class ProcessDBCipherInitTask extends AsyncTask<Void,Void,Boolean> {

	private Context ctx;
	public ProcessDBCipherInitTask(Context ctx) {
		this.ctx = ctx;
	}
	@Override
	protected Boolean doInBackground(Void... voids) {
		if (AbstractActivity.dbHelper == null){
			SQLiteDatabase.loadLibs(ctx);
			AbstractActivity.dbHelper = new DBHelperCipher(ctx);
			PDFBoxResourceLoader.init(ctx);
		}
		return true;
	}
}
