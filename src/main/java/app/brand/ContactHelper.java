/*
 * Shows a two-button dialog with the support number, read once from BrandManager. Call hands that
 * same number to the dialer as a tel: URI, which opens the dialer without placing the call.
 */
package app.brand;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class ContactHelper {

    /** Offers the brand's support number and dials it on request. */
    public static void show(final Context context) {
        final String number = BrandManager.getSupportNumber(context);
        // Close passes a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("Contact us")
                .setMessage("Support: " + number)
                .setPositiveButton("Call", (d, w) ->
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))))
                .setNegativeButton("Close", null)
                .show();
    }
}
