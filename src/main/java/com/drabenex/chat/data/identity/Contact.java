package com.drabenex.chat.data.identity;

/**
 * This class doesn't have implementations, it only exists to be an additional class extending
 * BaseContact.
 */
public class Contact extends BaseContact {
}
