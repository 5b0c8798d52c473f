/*
 * Checked IOException subtype that LoadVersionsTask catches to attempt one relogin.
 */
package com.drabenex.tools.bugcatcher;

import java.io.IOException;

public class JiraAuthException extends IOException {

}
