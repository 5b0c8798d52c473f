/*
 * A purchase to send to the server for confirmation.
 */
package com.drabenex.gamescommon.shop.dto;

import java.io.Serializable;

/**
 * Compra a confirmar con el servidor.
 */
public class TransactionInfo implements Serializable {

    private String store;
    private String transaction_id;
    private String user_id;
    private String purchase_token;

    /**
     * Google-style form: only store and transaction_id are set, and user_id and purchase_token
     * stay null.
     */
    public TransactionInfo(String store, String transactionId) {
        this.store = store;
        this.transaction_id = transactionId;
    }

    /**
     * User-and-token form: transaction_id stays null.
     */
    public TransactionInfo(String store, String userId, String purchaseToken) {
        this.store = store;
        this.user_id = userId;
        this.purchase_token = purchaseToken;
    }
}
