/*
 * Adds no members, so it holds only what Broadcaster declares, under its own type.
 */
package com.chat.zeda.entity;

public class Self extends Broadcaster {

}
