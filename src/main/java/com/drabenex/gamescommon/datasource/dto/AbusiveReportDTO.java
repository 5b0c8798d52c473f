/*
 * Holds one user's abuse report against another, filled through setters only. Reason gives each
 * report category a fixed numeric id. The reason field is a plain String, so the caller decides
 * how a Reason is written into it.
 */
package com.drabenex.gamescommon.datasource.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Denuncia de un usuario por otro.
 */
public class AbusiveReportDTO implements Serializable {

    public enum Reason {
        INAPPROPRIATE_PICTURE(1), CHAT_AGRESSION(2), CHEATER(3), OTHER(4);

        private final int mId;

        /**
         * Ids run from 1 to 4 in declaration order and are returned as given by getId, independent
         * of ordinal().
         */
        Reason(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }
    }

    private Long reporter_id;
    private Long abuser_id;
    private String reason;
    private String text;
    private Date date;

    public void setReporterId(Long reporterId) {
        this.reporter_id = reporterId;
    }

    public void setAbuserId(Long abuserId) {
        this.abuser_id = abuserId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
