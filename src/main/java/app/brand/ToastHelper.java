/*
 * Single null-guarded path that the screens use for every short message, including ones shown from
 * network callbacks.
 */
package app.brand;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastHelper {

    /** Shows a short toast; a null context (a detached fragment) shows nothing. */
    public static void show(Context context, String message) {
        if (context == null) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
