/*
 * Declares no members; every field and method comes from LocationBase.
 */
package com.chat.zeda.entity;

public class City extends LocationBase {

}
