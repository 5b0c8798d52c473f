/*
 * Declares an empty package-private class with no members.
 */
package com.drabenex.chat.data.provider.xmpp;

class IQManagerClosure {}
