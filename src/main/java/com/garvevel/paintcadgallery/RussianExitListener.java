/*
 * Handles the OK press on the Russian no-connection dialog by dismissing it and ending the whole
 * process.
 */
package com.garvevel.paintcadgallery;

import android.content.DialogInterface;

class RussianExitListener implements DialogInterface.OnClickListener {
final MainActivity activity;
RussianExitListener( MainActivity activity)
{ this.activity = activity; }
   @Override
   public void onClick(final DialogInterface dialog, int which) {
       dialog.dismiss();
       System.exit(0);
   }
}
