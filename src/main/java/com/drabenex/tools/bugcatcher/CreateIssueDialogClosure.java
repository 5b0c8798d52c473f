/*
 * Empty package-private class with no fields or methods.
 */
package com.drabenex.tools.bugcatcher;

class CreateIssueDialogClosure {
}
