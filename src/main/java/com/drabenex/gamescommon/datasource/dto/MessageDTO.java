/*
 * Carries one chat message, exposed read-only: the id, sender, text and date.
 */
package com.drabenex.gamescommon.datasource.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Un mensaje del historial de chat entre dos usuarios.
 */
public class MessageDTO implements Serializable {

    /**
     * A fixed id keeps earlier serialized forms readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long sender_id;
    private String text;
    private Date date;

    public Long getId() {
        return id;
    }

    public Long getSenderId() {
        return sender_id;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }
}
