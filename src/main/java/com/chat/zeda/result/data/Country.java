/*
 * Declares an empty public class with no fields or methods.
 */
package com.chat.zeda.result.data;

public class Country {
}
