package com.drabenex.apalabrados.dialog;

import java.io.Serializable;

public interface SkinExpiredDialogFragment$Callbacks extends Serializable {
    void onNegative();

    void onPositive();
}
