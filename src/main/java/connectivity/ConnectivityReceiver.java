/*
 * Reacts to a broadcast by checking NetworkStatus.isConnected and, when the device is offline,
 * showing a non-cancelable white dialog built from the no-internet layout. Its retry button
 * dismisses the dialog and runs the same check again, so a new dialog appears each time the device
 * is still offline. While the device is connected, nothing happens.
 */
package connectivity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fendeno.emilocker.distributor.R;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        if(!NetworkStatus.isConnected(context)){
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.activity_no_internet);
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.WHITE));
            Button retry = dialog.findViewById(R.id.btn_retry);
            // The dialog is shown before setCancelable and the gravity are applied; after that,
            // back presses and outside taps do not dismiss it.
            dialog.show();
            // Set dialog non cancelable.
            dialog.setCancelable(false);
            // Get the window.
            Window window = dialog.getWindow();
            // Set the layout gravity.
            window.setGravity(Gravity.CENTER);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                  // Reuses the original context and intent, so the retry repeats exactly the check
                  // made on the first broadcast.
                  onReceive( context, intent);
                }
            });
        }

    }
}
