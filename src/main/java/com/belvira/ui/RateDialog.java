package com.belvira.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.belvira.R;
import com.belvira.util.Prefs;

/**
 * Asks the user to rate the app. Rating stores true under R.id.rated and opens the app's store page;
 * declining only closes the dialog.
 */
public class RateDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Prefs.setBooleanProperty(getActivity(), R.id.rated, true);
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + getActivity().getPackageName())));
					}
				})
				.setNegativeButton(R.string.rate_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
					}
				})
				.create();
	}
}
