/*
 * Empty marker interface that declares no methods.
 */
package com.drabenex.chat.ui;

public interface Listable {

}
