/*
 * Callback through which an implementer is handed the EditText to treat as the current one.
 */
package com.talviria.app.beautifulwords;

import android.widget.EditText;

public interface ChangeCurrentEditListener {
    void setCurrentEdit(EditText edit);
}
