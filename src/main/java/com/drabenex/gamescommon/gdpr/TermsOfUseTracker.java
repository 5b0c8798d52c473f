/*
 * Callbacks the terms-of-use service invokes on popup creation, terms click and acceptance.
 */
package com.drabenex.gamescommon.gdpr;

public interface TermsOfUseTracker {

    void trackAcceptTerms();

    void trackShowPopup();

    void trackTermsClicked();
}
