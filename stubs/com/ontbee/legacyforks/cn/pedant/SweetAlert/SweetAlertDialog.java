// Stand-in for a fork of the SweetAlert dialog that is not served here: it hands on to the served
// cn.pedant.SweetAlert.SweetAlertDialog, whose types and setters it inherits.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.content.Context;

public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {

    public SweetAlertDialog(Context context) {
        super(context);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
