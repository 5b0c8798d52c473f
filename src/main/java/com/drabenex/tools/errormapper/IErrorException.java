package com.drabenex.tools.errormapper;

/**
 * An exception that knows the message to show for it.
 */
public interface IErrorException {

    int getCode();

    /**
     * @return the string resource of the message for this error, or 0 when there is none
     */
    int getErrorMessage();

    /**
     * @return the string resource to show when {@link #getErrorMessage()} has none
     */
    int getDefaultErrorMessage();
}
