/*
 * Declares a package-private class that has no fields or methods.
 */
package com.drabenex.chat.ui.adapter;

class ConversationsAdapterClosure {


}
