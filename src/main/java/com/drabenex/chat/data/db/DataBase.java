/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.drabenex.chat.data.db;

public class DataBase {

}
